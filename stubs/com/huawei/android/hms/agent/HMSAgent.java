// Stand-in for the Huawei HMS agent: init, connect and the push switches, reporting their result codes; the token goes to the app's push receiver.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

public final class HMSAgent {

    public static final int AGENT_SUCCESS = 0;
    public static final int AGENT_NOT_INIT = -1000;

    private static Application application;
    private static boolean connected;

    public interface ConnectHandler {
        void onConnect(int rst);
    }

    public interface ResultHandler {
        void onResult(int rtnCode);
    }

    public static boolean init(Application app) {
        application = app;
        return app != null;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        connected = application != null && activity != null;
        handler.onConnect(connected ? AGENT_SUCCESS : AGENT_NOT_INIT);
    }

    public static final class Push {

        /**
         * Once connected, HMS hands this install's token to the app's push receiver.
         */
        public static void getToken(ResultHandler handler) {
            if (connected) {
                SharedPreferences prefs = application.getSharedPreferences("hms_push", Application.MODE_PRIVATE);
                if (prefs.getString("token", null) == null) {
                    prefs.edit().putString("token", "hms_" + UUID.randomUUID().toString().replace("-", "")).commit();
                }
                PushReceiver.sendToken(application, prefs.getString("token", null));
            }
            handler.onResult(connected ? AGENT_SUCCESS : AGENT_NOT_INIT);
        }

        /**
         * The enable flag is ignored and only the connect state sets the code, while the real
         * agent turns receipt of pass-through messages on or off.
         */
        public static void enableReceiveNormalMsg(boolean enable, ResultHandler handler) {
            handler.onResult(connected ? AGENT_SUCCESS : AGENT_NOT_INIT);
        }

        /**
         * The flag is ignored here too, unlike the real agent.
         */
        public static void enableReceiveNotifyMsg(boolean enable, ResultHandler handler) {
            handler.onResult(connected ? AGENT_SUCCESS : AGENT_NOT_INIT);
        }
    }
}
