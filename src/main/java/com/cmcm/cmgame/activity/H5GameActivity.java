/*
 * Shows an H5 game in a WebView behind a loading layer with a progress bar and a loading ad. It
 * tells the host callbacks when the game is loading, when it is playing and when it has exited.
 * The game appears only when tryToEnterGame finds three things true: the page has finished, the
 * progress animation has ended, and no request failure is set. setPageFinished, setRequestFailed
 * and speedupAnimation are public so that other code can drive those conditions. Play time is
 * tracked through PlayStatTracker from onCreate, through touches and pauses, and its total goes to
 * the play-time callback in onDestroy.
 */
package com.cmcm.cmgame.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameExitInfoCallback;
import com.cmcm.cmgame.GamePlayTimeCallback;
import com.cmcm.cmgame.GameStateCallback;
import com.cmcm.cmgame.PlayStatTracker;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.SdkGlobals;
import com.cmcm.cmgame.utils.SystemWebViewModule;
import com.cmcm.cmgame.utils.ViewDragUtils;
import com.cmcm.cmgame.utils.WebViewModule;
import com.cmcm.cmgame.view.MoveView;
import com.cmcm.cmgame.view.RefreshNotifyView;
import com.google.gson.Gson;

/**
 * The game screen: the game page in a WebView under a loading screen (progress and the loading
 * ad), which goes away once the page has finished and the progress is full.
 */
public class H5GameActivity extends Activity {
    private static final String TAG = "gamesdk_H5GameActivity";
    /**
     * Extra holding the GameInfo as JSON; show writes it and onCreate reads it back.
     */
    private static final String EXTRA_GAME_INFO = "ext_game_info";

    /** Stages given to GameStateCallback. */
    public static final int STATE_LOADING = 1;
    /**
     * Stages go out through notifyGameState in a fixed order: loading in onCreate, playing once
     * the game is entered, exit in onDestroy.
     */
    public static final int STATE_PLAYING = 2;
    public static final int STATE_EXIT = 3;

    /**
     * Without a speedup the bar takes 5 seconds to go from 0 to 100, and the game cannot be
     * entered before it finishes.
     */
    private static final long LOADING_DURATION_MS = 5000;
    /**
     * Time given to fill the rest of the bar after speedupAnimation, e.g. from 40 to 100 in 0.3 s.
     */
    private static final long LOADING_SPEEDUP_MS = 300;

    private GameInfo gameInfo;
    private WebViewModule webViewModule;
    private View loadingLayout;
    private ProgressBar progressBar;
    private FrameLayout adContainer;
    private RefreshNotifyView refreshNotifyView;
    private ValueAnimator loadingAnimator;

    private boolean pageFinished;
    private boolean requestFailed;
    /**
     * Set in onCreate just before the URL is loaded and read through isHaveSetState.
     */
    private boolean haveSetState;
    private boolean animationDone;
    /**
     * Makes entry happen once; later calls to tryToEnterGame return true at once.
     */
    private boolean gameEntered;

    public static void show(Context context, GameInfo gameInfo, Bundle extras) {
        Intent intent = new Intent(context, H5GameActivity.class);
        // GameInfo goes through the intent as JSON text; any extras are added to the same intent.
        intent.putExtra(EXTRA_GAME_INFO, new Gson().toJson(gameInfo));
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null text, and Gson returns null for it, which the next check
        // handles.
        gameInfo = new Gson().fromJson(getIntent().getStringExtra(EXTRA_GAME_INFO), GameInfo.class);
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.getGameUrl())) {
            Log.e(TAG, "no game to open");
            // Finishing here leaves webViewModule null, so onResume, onPause and onDestroy skip
            // their WebView work.
            finish();
            return;
        }
        // The screen is kept on only when the SDK flag asks for it.
        if (SdkGlobals.isScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.cmgame_sdk_activity_h5_game);
        FrameLayout root = findViewById(R.id.cmgame_sdk_game_root);
        loadingLayout = findViewById(R.id.cmgame_sdk_loading_layout);
        progressBar = findViewById(R.id.cmgame_sdk_loading_progress);
        adContainer = findViewById(R.id.cmgame_sdk_ad_container);
        refreshNotifyView = findViewById(R.id.cmgame_sdk_refresh_notify_view);
        ((TextView) findViewById(R.id.cmgame_sdk_game_name)).setText(gameInfo.getName());
        // Tapping the error view hides it and reloads the page; requestFailed keeps its value
        // until setRequestFailed is called again.
        refreshNotifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrorArea(false);
                webViewModule.reload();
            }
        });

        // The WebView is created in code with this activity as its context and fills its
        // container.
        WebView webView = new WebView(this);
        ((FrameLayout) findViewById(R.id.cmgame_sdk_web_view_container)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewModule = new SystemWebViewModule(webView);
        webViewModule.initView(this);

        MoveView moveView = CmGameSdk.getMoveView();
        // A view can have only one parent and addView throws if it already has one, so the shared
        // floating view is attached only when it is free.
        if (moveView != null && moveView.getParent() == null) {
            root.addView(moveView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Dragging is bound with the root as the area the floating view moves within.
            ViewDragUtils.bindDragListener(moveView, root, null);
        }

        // Play tracking starts before the page begins to load.
        PlayStatTracker.getInstance().startPlay(getGameVersion(), getGameId());
        notifyGameState(STATE_LOADING);
        // Starts the 0-to-100 bar; its end is one of the three conditions for entering the game.
        startLoadingAnimation(0, LOADING_DURATION_MS);
        LoadingAdManager.getInstance().showAd(adContainer, getGameNameShow(), getGameId());

        // Set before loadUrl so that anything reacting to the load already sees it true.
        haveSetState = true;
        webViewModule.loadUrl(gameInfo.getGameUrl());
    }

    private void startLoadingAnimation(int from, long duration) {
        // Listeners are removed before cancel, because cancel also calls onAnimationEnd, which
        // would otherwise mark the bar done and try to enter early.
        if (loadingAnimator != null) {
            loadingAnimator.removeAllListeners();
            loadingAnimator.cancel();
        }
        loadingAnimator = ValueAnimator.ofInt(from, 100);
        loadingAnimator.setDuration(duration);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        loadingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached when the bar reaches 100; a replaced or destroyed animator has already
                // lost this listener.
                animationDone = true;
                tryToEnterGame();
            }
        });
        loadingAnimator.start();
    }

    /**
     * Shows the game once its page has finished and the progress is full. Returns whether the game
     * is shown.
     */
    public boolean tryToEnterGame() {
        if (gameEntered) {
            return true;
        }
        // Any unmet condition returns false; the animation end calls this again, and other code
        // may call it after setPageFinished.
        if (!pageFinished || !animationDone || requestFailed) {
            return false;
        }
        gameEntered = true;
        // The loading layer is hidden and the page shown before the ad is dismissed and playing is
        // reported.
        loadingLayout.setVisibility(View.GONE);
        webViewModule.setVisibility(View.VISIBLE);
        LoadingAdManager.getInstance().dismissAd();
        notifyGameState(STATE_PLAYING);
        return true;
    }

    /**
     * The page is ready before the progress is full: fill the rest quickly.
     */
    public void speedupAnimation() {
        // Only while the bar is still running; once it has ended the bar is already at 100 and
        // animationDone is set.
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            // Restarts from the current value so the bar does not jump back: at 37 it fills from
            // 37 to 100 in 300 ms.
            startLoadingAnimation(progressBar.getProgress(), LOADING_SPEEDUP_MS);
        }
    }

    public void setPageFinished(boolean pageFinished) {
        // This does not try to enter the game itself; the caller calls tryToEnterGame afterwards.
        this.pageFinished = pageFinished;
    }

    public void setRequestFailed(boolean requestFailed) {
        // While true, entry is blocked, even after the page and the bar are done.
        this.requestFailed = requestFailed;
    }

    public boolean isHaveSetState() {
        return haveSetState;
    }

    public void showErrorArea(boolean show) {
        refreshNotifyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public RefreshNotifyView getRefreshNotifyView() {
        return refreshNotifyView;
    }

    public String getGameVersion() {
        return gameInfo.getVersion();
    }

    public String getGameId() {
        return gameInfo.getGameId();
    }

    public String getGameNameShow() {
        return gameInfo.getName();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the tracker before normal dispatch, whether or not a view then
        // consumes it.
        PlayStatTracker.getInstance().onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webViewModule is null when onCreate finished early.
        if (webViewModule != null) {
            webViewModule.resumeWebview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webViewModule != null) {
            webViewModule.lowOnPause();
        }
        // A report is sent on each pause, so time played before the app went to the background is
        // recorded.
        PlayStatTracker.getInstance().reportNow();
    }

    @Override
    public void onBackPressed() {
        // Without the confirm flag, back leaves at once; with it, only the dialog's positive
        // button finishes the screen, and cancel just closes the dialog.
        if (!SdkGlobals.isQuitGameConfirmFlag()) {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.cmgame_sdk_quit_game_message)
                .setPositiveButton(R.string.cmgame_sdk_quit_game_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.cmgame_sdk_quit_game_cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that closed in onCreate before setup sends no play-time, exit or state
        // callbacks.
        if (gameInfo == null || webViewModule == null) {
            return;
        }
        // Listeners are removed before cancel so that cancelling does not call tryToEnterGame on a
        // destroyed screen.
        if (loadingAnimator != null) {
            loadingAnimator.removeAllListeners();
            loadingAnimator.cancel();
        }
        LoadingAdManager.getInstance().dismissAd();
        PlayStatTracker.getInstance().reportNow();
        int seconds = PlayStatTracker.getInstance().getTotalSeconds();
        // Each host callback is optional and called only when set: play time first, then exit
        // info, then the exit stage.
        GamePlayTimeCallback playTimeCallback = SdkGlobals.getGameInfoCallback();
        if (playTimeCallback != null) {
            playTimeCallback.gamePlayTimeCallback(getGameId(), seconds);
        }
        GameExitInfoCallback exitCallback = SdkGlobals.getGameSessionTracker();
        if (exitCallback != null) {
            exitCallback.gameExitInfoCallback(getGameId());
        }
        notifyGameState(STATE_EXIT);
        MoveView moveView = CmGameSdk.getMoveView();
        ViewGroup root = findViewById(R.id.cmgame_sdk_game_root);
        // The shared floating view is removed only if it still sits in this root, so a view
        // attached elsewhere is left alone.
        if (moveView != null && root != null && moveView.getParent() == root) {
            root.removeView(moveView);
        }
        // The WebView is destroyed last, after every callback has run.
        webViewModule.destroyWebView();
    }

    private void notifyGameState(int stage) {
        // The callback is looked up at each stage, so a callback set by the host later is used for
        // the stages that follow.
        GameStateCallback callback = SdkGlobals.getGameEventCallback();
        if (callback != null) {
            callback.gameStateCallback(stage);
        }
    }
}
