// Stand-in for the Cocos2d-x engine's JS bridge: there is no game JS VM here, so each script handed to the engine is kept in order for the game side to take.
package org.cocos2dx.lib;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Cocos2dxJavascriptJavaBridge {

    private static final LinkedBlockingQueue<String> SCRIPTS = new LinkedBlockingQueue<>();

    public static int evalString(String value) {
        SCRIPTS.add(value);
        return 1;
    }

    /**
     * The next script the engine was given, waiting up to timeoutMillis; null if none came.
     */
    public static String takeScript(long timeoutMillis) throws InterruptedException {
        return SCRIPTS.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }
}
