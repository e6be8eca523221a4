// Stand-in for the Huawei HMS agent: init, connect and the push switches, reporting their result codes.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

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

        public static void getToken(ResultHandler handler) {
            handler.onResult(connected ? AGENT_SUCCESS : AGENT_NOT_INIT);
        }

        public static void enableReceiveNormalMsg(boolean enable, ResultHandler handler) {
            handler.onResult(connected ? AGENT_SUCCESS : AGENT_NOT_INIT);
        }

        public static void enableReceiveNotifyMsg(boolean enable, ResultHandler handler) {
            handler.onResult(connected ? AGENT_SUCCESS : AGENT_NOT_INIT);
        }
    }
}
