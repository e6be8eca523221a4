package com.cmcm.cmgame.activity;

import android.webkit.JavascriptInterface;

/**
 * The "GameJs" bridge of the game page.
 */
public class GameJs {
    private final H5GameActivity activity;

    public GameJs(H5GameActivity activity) {
        this.activity = activity;
    }

    public class GameJsInterface {

        @JavascriptInterface
        public String getGameId() {
            return activity.getGameId();
        }

        /**
         * The page leaves the game, as the back key would.
         */
        @JavascriptInterface
        public void quitGame() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
