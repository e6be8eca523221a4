/*
 * Plays one reward video ad full-screen and reports its progress to a RewardAdEvents listener.
 * setAdData stores the plan, posts showAdContent and arms a 10-second load timeout. showAdContent
 * registers a surface callback, and its surfaceCreated calls prepareVideo, which takes a player
 * held by VideoCacheManager, a locally cached file or the network URL. onPrepared starts playback
 * and the controller's countdown, and the controller calls back into updateCountdown,
 * showSkipView, showCloseBtn and showResultView. The shared flags prepared, completed, loadTimeout
 * and windowVisible decide whether a late callback may start, pause or stop the player.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.MaterialDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed.RewardPage;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchHelper;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.common.ad.VideoController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import cache.VideoCacheManager;
import download.DownloadManager;
import reward.RewardAdEvents;
import thread.ThreadUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A full-screen reward video player. It drives a MediaPlayer on a SurfaceView, receives the
 * player's callbacks itself, and acts as the VideoController that the controller uses for countdown,
 * skip, close and result views.
 */
public class RewardVideoAdView extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        View.OnClickListener, VideoController, RewardCountdownView   {

    /**
     * Registered in createMediaPlayer; a size change has no effect on the layout here.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * May be null, so each callback below is checked before it is called.
     */
    private RewardAdEvents.Listener adListener;
    /**
     * Assigned only when setAdData receives usable data; onClick and showResultView read it
     * without a null check, so they depend on that call having succeeded.
     */
    private AdPlanDto adPlanDto;

    /**
     * Set in onCompletion and cleared in setAdData; while true, neither a visibility change nor a
     * recreated surface resumes the player.
     */
    private boolean completed;
    /**
     * Starts false, so if onPrepared runs before any visible-window callback, playVideo reports
     * onVideoPlay but leaves the player idle.
     */
    private boolean windowVisible;

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // 100 percent means the whole stream has been buffered; videoCached makes the cache
        // request happen at most once per view even if 100 is reported again.
        if (percent == 100 && !videoCached) {
            videoCached = true;
            if (!TextUtils.isEmpty(videoUrl)) {
                VideoCacheManager.getInstance(SceneAdSdk.getApplication()).cacheVideo(videoUrl);
            } else {
                LogUtils.logw(null, "cache video url is null or empty");
            }
        }
        LogUtils.logi(null, "onBufferingUpdate "+percent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The position label comes from the raw Y of the last touch, which the touch listener in
        // setAdData records, and the played time comes from the controller.
        if (adListener != null) {
            adListener.onAdClick(getClickPosition(), videoController.getPlayEdTime());
        }
        // For download ads that have a package name, the plan is recorded with DownloadManager and
        // an install check is queued, so the install can later be linked to this ad.
        if (adPlanDto.isDownload()) {
            if (adPlanDto.getResourceDto().getPackageName() != null) {
                DownloadManager.getInstance(getContext()).recordDownloadInfo(adPlanDto.getResourceDto().getPackageName(), adPlanDto);
                InstallAppData installAppData = new InstallAppData();
                installAppData.setPackageName(adPlanDto.getResourceDto().getPackageName());
                // Origin ad info is optional; without it the install data carries only the package
                // name. The placement is turned into a string by concatenation.
                if (adPlanDto.getOriginAdInfo() != null) {
                    installAppData.setAdType(adPlanDto.getOriginAdInfo().getAdType());
                    installAppData.setAdSource(adPlanDto.getOriginAdInfo().getAdSource());
                    installAppData.setAdResourceId(adPlanDto.getOriginAdInfo().getAd_source_id());
                    installAppData.setAdPlacement(adPlanDto.getOriginAdInfo().getAdPlacement() + "");
                }
                InstallReminderManager.getInstance().scan(installAppData);
            }
        }
        // Runs for every click, download ad or not.
        LaunchHelper.launch(getContext(), adPlanDto.getResourceDto().getLaunch());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        LogUtils.logi(null, "onCompletion====");
        // Requires a prepared player that has really stopped; completed then blocks later
        // visibility or surface callbacks from restarting it.
        if (prepared && !mediaPlayer.isPlaying()) {
            completed = true;
            LogUtils.logi(null, "onCompletion delay show end page ");
            if (adListener != null) {
                adListener.onVideoFinish();
            }
            // Runs before videoCompletion, so the final frame is requested while mediaPlayer still
            // reports the end position.
            captureLastFrame();
            videoController.videoCompletion();
        }
    }


    /**
     * Public teardown for the owner. Once the player is released and nulled, the pause, stop and
     * voice methods only log. Nulling redPacketView also ends the shake loop, because its end
     * listener reschedules only while that field is non-null.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (redPacketView != null) {
            redPacketView.clearAnimation();
            redPacketView = null;
        }
        if (openBtnView != null) {
            openBtnView.clearAnimation();
            openBtnView = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the player and removes the surface callback, so a surface created after detach
        // cannot prepare or resume the video.
        stopPlayback();
        if (rotateAnimFirst != null) {
            rotateAnimFirst.cancel();
        }
        if (rotateAnimSecond != null) {
            rotateAnimSecond.cancel();
        }
        if (rotateAnimThird != null) {
            rotateAnimThird.cancel();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        LogUtils.loge(null, "on media error : "+what+", "+extra);
        // Returning true keeps MediaPlayer from also calling onCompletion after an error, so an
        // error is never treated as the end of the video. The close button is shown instead, so
        // the page, which ignores back presses, can still be left without a reward.
        videoController.finishCountDown();
        showCloseBtn();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        LogUtils.logi(null, "onPrepared");
        // After the timeout has fired, the page already shows the close button, so a late prepare
        // neither plays nor reports onVideoLoaded.
        if (loadTimeout) {
            return;
        }
        // Set before playVideo so that loadTimeoutTask, if it runs later, sees the video as loaded
        // and does nothing.
        prepared = true;
        if (adListener != null) {
            adListener.onVideoLoaded();
        }
        playVideo();
        videoController.startCountDown();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == View.VISIBLE;
        // Hidden or already completed: a playing player is paused together with the controller's
        // countdown.
        if (!(visibility == View.VISIBLE) || completed) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                videoController.pauseCountdown();
            }
        } else {
            // Visible again: only the countdown is restarted here; surfaceCreated resumes the
            // player when the surface comes back.
            if (prepared && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                videoController.startCountDown();
            }
        }
    }



    /**
     * Part of VideoController; a player that is missing or not playing is only logged.
     */
    @Override
    public void pauseVideo() {
        if (this.mediaPlayer != null) {
            if (!this.mediaPlayer.isPlaying()) {
                LogUtils.loge(null, " media is not in playing");
            } else {
                this.mediaPlayer.pause();
            }
        } else {
            LogUtils.loge(null, "No media can play");
        }
    }

    /**
     * A ViewStub can inflate only once, so this flag keeps showResultView from inflating it a
     * second time.
     */
    boolean resultInflated = false;

    private View videoView;

    @Override
    public void  playVideo() {
        if (loadingBar != null) {
            loadingBar.setVisibility(GONE);
        }
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                LogUtils.logd(null, " media is playing");
            } else {
                // seekPosition is used once and reset to 0, so a later start does not jump back to
                // it.
                if (windowVisible) {
                    mediaPlayer.setDisplay(surfaceView.getHolder());
                    mediaPlayer.start();
                    mediaPlayer.seekTo(seekPosition);
                    seekPosition = 0;
                }
                // Reported whenever the player was not already playing, even if the window was
                // hidden and start was skipped.
                if (adListener != null) {
                    adListener.onVideoPlay();
                }
            }
        } else {
            LogUtils.loge(null, "No media can play");
        }
    }

    /**
     * Rewinds to 0 and starts the player if it is paused; unlike playVideo it ignores window
     * visibility.
     */
    @Override
    public void replay() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } else {
            LogUtils.loge(null, "No media can stop");
        }
    }

    /**
     * completed is cleared first so that a new plan can play even if the previous one finished.
     */
    public void setAdData(AdPlanDto data, RewardAdEvents.Listener callback) {
        this.adListener = callback;
        this.completed = false;
        // Without material, the failure is reported and the close button is shown, so the page can
        // still be left; adPlanDto keeps its previous value.
        if (data == null || data.getMaterialDto() == null) {
            LogUtils.loge(null, "Ad data is Null");
            if (adListener != null) {
                adListener.onVideoFail("视频材料数据为空");
            }
            showCloseBtn();
            return;
        }
        this.adPlanDto = data;
        this.materialDto = data.getMaterialDto();
        this.videoController.setData(data);
        videoUrl = materialDto.getVideo();
        setOnClickListener(this);
        // View.post queues the work until the view is attached and runs it on the UI thread, so
        // showAdContent and onAdShow come after this call returns.
        post(() -> {
            showAdContent();
            if (adListener != null) {
                adListener.onAdShow();
            }
        });
        // 10 * 1000 = 10000 ms for onPrepared to arrive before loadTimeoutTask gives up.
        ThreadUtils.runInUIThreadDelayed(loadTimeoutTask, 10 * 1000L);
        // Returning false leaves the event unconsumed, so the click listener still fires after
        // touchY has been recorded.
        setOnTouchListener((View v, MotionEvent event) -> {
            touchY = event.getRawY();
            return false;
        });
    }

    /**
     * If the video is not prepared in time, marks the load as timed out and shows the close
     * button. stopPlayback stops nothing here, since prepared is false, but it still removes the
     * surface callback.
     */
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (prepared) {
                return;
            }
            loadTimeout = true;
            stopPlayback();
            restoreCloseBtn();
        }
    };

    /**
     * Each call replaces the click listener. Closing asks the owning RewardPage, if any, to close,
     * and then destroys the controller.
     */
    @Override
    public void showCloseBtn() {
        closeView.setVisibility(VISIBLE);
        closeView.setOnClickListener((View v) -> {
            if (feedAdView != null) {
                feedAdView.closePage();
            }
            if (videoController != null) {
                videoController.destroy();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private View redPacketView;
    private View openBtnView;

    /**
     * The extension bar is hidden, and the result stub is inflated and animated only on the first
     * call; logo, title and money are refreshed on every call.
     */
    @Override
    public void showResultView() {
        videoExtView.setVisibility(GONE);
        if (!resultInflated) {
            ViewStub viewStub = findViewById(R.id.view_stub_result);
            viewStub.inflate();
            resultInflated = true;
            redPacketView = findViewById(R.id.video_result_redpacket);
            openBtnView = findViewById(R.id.video_result_open_btn);
            startScaleAnimation(openBtnView);
            startShakeAnimation(redPacketView);
        }
        ImageView logo = findViewById(R.id.video_result_logo);
        Glide.with(logo).load(materialDto.getIcons()).into(logo);
        if (!TextUtils.isEmpty(materialDto.getLabel())) {
            TextView title = findViewById(R.id.video_result_title);
            title.setText(materialDto.getLabel());
        } else {
            findViewById(R.id.video_result_title).setVisibility(GONE);
        }
        // The money text is set only when the amount is positive; otherwise the layout's own text
        // stays.
        if (adPlanDto.getResultRewardMoney() > 0) {
            TextView money = findViewById(R.id.video_result_money);
            money.setText("发来"+adPlanDto.getResultRewardMoney()+"元红包");
        }
    }

    @Override
    public void showSkipView() {
        if ("跳过".equals(countdownText.getText())) {
            return;
        }
        countdownText.setVisibility(VISIBLE);
        countdownText.setText("跳过");
        countdownText.setBackgroundResource(R.drawable.scenesdk_zhike_reward_video_skip_bg);
        // The countdown label is resized to 55 x 30 dp, converted to pixels with PxUtils, to fit
        // the skip background.
        ViewGroup.LayoutParams params = countdownText.getLayoutParams();
        if (params != null) {
            params.width = PxUtils.dip2px(55);
            params.height = PxUtils.dip2px(30);
            countdownText.setLayoutParams(params);
        }
        // Skipping stops playback, shows the close button and ends the countdown before onAdSkip
        // is reported, and then shows the result view if the plan asks for it.
        countdownText.setOnClickListener((View v) -> {
            countdownText.setVisibility(GONE);
            stopPlayback();
            showCloseBtn();
            videoController.finishCountDown();
            if (adListener != null) {
                adListener.onAdSkip();
            }
            if (adPlanDto.isShowResultView()) {
                showResultView();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * After stop() a MediaPlayer must be prepared again before start can succeed.
     */
    @Override
    public void stopVideo() {
        if (this.mediaPlayer != null) {
            if (!this.mediaPlayer.isPlaying()) {
                LogUtils.loge(null, " media is not in playing");
            } else {
                this.mediaPlayer.stop();
            }
        } else {
            LogUtils.loge(null, "No media can stop");
        }
    }

    /**
     * A positive value is shown as text, for example 5 becomes "5"; zero or a negative value hides
     * the label.
     */
    @Override
    public void updateCountdown(int time) {
        if (time > 0) {
            countdownText.setVisibility(VISIBLE);
            countdownText.setText(time+"");
        } else {
            countdownText.setVisibility(GONE);
        }
    }

    /**
     * Volume 1.0 plays at full level and 0.0 mutes both channels; playback continues either way.
     */
    @Override
    public void voice(boolean enabled) {
        if (this.mediaPlayer != null) {
            if (enabled) {
                this.mediaPlayer.setVolume(1.0F, 1.0F);
            } else {
                this.mediaPlayer.setVolume(0.0F, 0.0F);
            }
        } else {
            LogUtils.loge(null, "No media");
        }
    }

    /**
     * Cancelled in onDetachedFromWindow whenever they are set.
     */
    private RotateAnimation rotateAnimFirst;
    private RotateAnimation rotateAnimSecond;
    private RotateAnimation rotateAnimThird;
    /**
     * Shows the captured final frame over the surface once the video has completed.
     */
    private ImageView endPageImage;

    /**
     * Raw screen Y of the last touch, read by getClickPosition.
     */
    private float touchY;

    /**
     * Scales the view between 0.8 and 1.2 around its center; with REVERSE and INFINITE, each 200
     * ms grow is followed by a 200 ms shrink, with no end.
     */
    private void startScaleAnimation(final View btnImgView) {
        ScaleAnimation scaleAnim = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        //设置插值器,是开始和结束慢中间快
        scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnim.setDuration(200);
        btnImgView.setAnimation(scaleAnim);
        scaleAnim.start();
    }

    /**
     * getAndSet returns true on any later call, so the frame is captured at most once per view
     * even if completion is reported twice.
     */
    private void captureLastFrame() {
        boolean captured = lastFrameCaptured.getAndSet(true);
        if (captured) {
            return;
        }
        LogUtils.logi(null, "开始捕获最后一帧的画面 " + playingUrl);
        // Read on the UI thread before the task starts, so the background thread never touches the
        // MediaPlayer.
        final int positionMs = mediaPlayer.getCurrentPosition();
        // Decodes the frame off the UI thread from playingUrl, which is the network URL, the local
        // cached path, or the URL of a player taken from the cache.
        new AsyncTask<String, Integer, Bitmap>() {

            @Override
            protected Bitmap doInBackground(String... params) {
                String path = params[0];
                LogUtils.logi(null, "开始捕获最后一帧的画面 " + path);
                if (TextUtils.isEmpty(path)) {
                    return null;
                }
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    try {
                        mmr.setDataSource(path);
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                        return null;
                    }
                    // Milliseconds are converted to microseconds: 15000 ms becomes 15,000,000 us.
                    // OPTION_CLOSEST picks the frame nearest that time rather than the nearest
                    // sync frame.
                    return mmr.getFrameAtTime(positionMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST); //unit in microsecond
                } finally {
                    try {
                        mmr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Runs on the UI thread; when decoding fails, the surface is left as it is and
                // only the error is logged.
                if (bitmap != null) {
                    LogUtils.logi(null, "成功捕获最后一帧图片");
                    endPageImage.setImageBitmap(bitmap);
                    endPageImage.setVisibility(VISIBLE);
                } else {
                    LogUtils.loge(null, "捕获最后一帧图片失败");
                }
            }
        }.execute(playingUrl);
    }

    /**
     * Stops only a prepared, playing player. The surface callback is always removed, so a later
     * surface cannot prepare or resume the video.
     */
    private void stopPlayback() {
        if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        surfaceView.getHolder().removeCallback(surfaceCallback);
    }

    /**
     * Created in the constructor around this view; it receives the player through setMediaPlayer
     * in createMediaPlayer.
     */
    private RewardVideoController videoController;


    /**
     * Clears prepared and shows the loading bar; playback starts only once the surface registered
     * by initSurfaceHolder is created.
     */
    private void showAdContent() {
        videoExtView.setVisibility(VISIBLE);
        LogUtils.logi(null, "视频链接：" + materialDto.getVideo());
        loadingBar.setVisibility(VISIBLE);
        prepared = false;
        surfaceView.setVisibility(VISIBLE);
        initSurfaceHolder();
        Glide.with(logoView).load(materialDto.getIcons()).into(logoView);
        if (!TextUtils.isEmpty(materialDto.getLabel())) {
            titleText.setText(materialDto.getLabel());
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }

        // An empty button text keeps the layout's default label.
        if (!TextUtils.isEmpty(materialDto.getButton())) {
            btnText.setText(materialDto.getButton());
        }

        if (!TextUtils.isEmpty(materialDto.getDetail())) {
            subTitleText.setText(materialDto.getDetail());
            subTitleText.setVisibility(VISIBLE);
        } else {
            subTitleText.setVisibility(GONE);
        }

    }

    /**
     * Volatile because the timeout runnable sets it and onPrepared reads it.
     */
    private volatile boolean loadTimeout = false;
    private String videoUrl;
    private TextView countdownText;
    private View videoExtView;
    private ImageView logoView;
    private TextView subTitleText;
    private TextView titleText;
    private TextView btnText;
    private View closeView;
    private ProgressBar loadingBar;
    /**
     * True from onPrepared on; it gates completion handling, resuming and stopping.
     */
    private boolean prepared;
    private MaterialDto materialDto;
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    /**
     * Ensures cacheVideo is requested at most once per view.
     */
    private boolean videoCached = false;
    /**
     * The source actually given to the player, reused to capture the last frame.
     */
    private String playingUrl;
    private AtomicBoolean lastFrameCaptured = new AtomicBoolean(false);


    private void initSurfaceHolder() {
        holder = surfaceView.getHolder();
        // Keeps the screen on while this surface is shown.
        holder.setKeepScreenOn(true);
        holder.addCallback(surfaceCallback);
    }

    private SurfaceHolder.Callback2 surfaceCallback = new SurfaceHolder.Callback2() {

        @Override
        public void surfaceRedrawNeeded(@NonNull SurfaceHolder surfaceHolder) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            LogUtils.logd(null,"surfaceCreated");
            try {
                // The first surface prepares the video. If a player already exists, is prepared,
                // paused and not completed, the surface was recreated, so the display is attached
                // again and playback resumes.
                if (RewardVideoAdView.this.mediaPlayer == null) {
                    if (!prepared) {
                        RewardVideoAdView.this.prepareVideo();
                    }
                } else if (prepared && !RewardVideoAdView.this.mediaPlayer.isPlaying() && !completed) {
                    mediaPlayer.setDisplay(surfaceView.getHolder());//start之前设置
                    mediaPlayer.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (adListener != null) {
                    adListener.onVideoFail(e.getMessage());
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        }

        // Only logs; the player keeps its display until surfaceCreated sets it again.
        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            LogUtils.logd(null, "surfaceDestroyed====");
        }
    };

    private int seekPosition = 0;


    /**
     * Tries three sources in order: a player kept by the cache, a locally cached file, then the
     * network URL. With an empty URL only onVideoLoading is reported, and the 10-second timeout
     * then shows the close button.
     */
    private void prepareVideo() throws IOException {
        if (adListener != null) {
            adListener.onVideoLoading();
        }
        if (TextUtils.isEmpty(videoUrl)) {
            LogUtils.loge(null, "视频连接为空");
            return;
        }
        VideoCacheManager cacheManager = VideoCacheManager.getInstance(getContext());
        if (cacheManager.isMediaPlayerCached(videoUrl)) {
            LogUtils.logi(null, "peed mediaPlayer from cache "+videoUrl);
            // This branch returns without calling prepareAsync and hands the cached player to the
            // controller as it is.
            createMediaPlayer(true);
            playingUrl = videoUrl;
            return;
        } else  if (cacheManager.isVideoCached(videoUrl)) {
            String localVideo = cacheManager.getCachedVideo(videoUrl);
            // The local cache path is parsed as a Uri and read through the Context.
            Uri uri = Uri.parse(localVideo);
            LogUtils.logi(null, "load video from local cache");
            createMediaPlayer(false);
            mediaPlayer.setDataSource(getContext(), uri);
            playingUrl = localVideo;
        } else {
            LogUtils.logi(null, "load video from net by init :"+videoUrl);
            createMediaPlayer(false);
            mediaPlayer.setDataSource(videoUrl);
            playingUrl = videoUrl;
        }
        // Preparation is asynchronous; onPrepared, or onError, continues the flow.
        mediaPlayer.prepareAsync();
    }

    /**
     * Does nothing if a player already exists. A cached player is used when asked for and
     * available; otherwise a new one on the music stream is made. In both cases this view is
     * attached as every listener.
     */
    private void createMediaPlayer(boolean useCached) {
        if (mediaPlayer == null) {
            LogUtils.logi(null, "createPlayer usecache "+useCached);
            if (useCached) {
                mediaPlayer = VideoCacheManager.getInstance(getContext()).peekCachedMediaPlayer(videoUrl);
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                if (useCached) {
                    //如果使用缓存mediaPlayer但是该mediaPlayer为空
                    LogUtils.logw(null, "peek from cache mediaplayer is null");
                }
            }
            videoController.setMediaPlayer(mediaPlayer);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        }
    }

    /**
     * Splits the screen by the last touch Y: above 80 dp is the first zone, above the top of the
     * extension bar the second, and anything lower the third. At density 3, 80 dp is 240 px, so a
     * touch at Y 100 falls in the first zone.
     */
    private String getClickPosition() {
        if (PxUtils.dip2px(80) > touchY) {
            return "视频顶部";
        } else if (videoExtView.getTop() > touchY) {
            return "视频中下部";
        } else {
            return "底部导航信息栏";
        }
    }

    /**
     * Set to false in the constructor.
     */
    boolean ready;

    /**
     * Needs layout params, so the view must already have been given them, for example by being
     * added to a parent, or getLayoutParams returns null.
     */
    private void fillParentLayout() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        requestLayout();
    }

    /**
     * Set only by the RewardPage constructor; with the other constructors the close button only
     * destroys the controller.
     */
    private RewardPage feedAdView;

    /**
     * Chains to the XML constructor, so the layout and the controller exist before the page is
     * stored.
     */
    public RewardVideoAdView(RewardPage feedView) {
        this(feedView.getContext(), null);
        this.feedAdView = feedView;


    }

    public RewardVideoAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs before the controller is created, so all child views are bound by the time the
     * controller holds this view.
     */
    public RewardVideoAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        ready = false;
        this.videoController = new RewardVideoPresenter(this);
    }

    /**
     * Inflates the layout into this FrameLayout; each lookup below depends on that layout's ids.
     */
    private void initView(@NonNull Context context) {
        inflate(context, R.layout.scenesdk_zhike_reward_video_view, this);
        surfaceView = findViewById(R.id.surfaceView);
        loadingBar = findViewById(R.id.loading);
        countdownText = findViewById(R.id.countdown_tv);
        videoView = findViewById(R.id.video );
        videoExtView = findViewById(R.id.video_ext);
        logoView = findViewById(R.id.video_logo);
        subTitleText = findViewById(R.id.video_sub_title);
        titleText = findViewById(R.id.video_title);
        btnText = findViewById(R.id.tv_btn);
        closeView = findViewById(R.id.tv_close);
        endPageImage = findViewById(R.id.iv_end_page);
    }


    /**
     * Used by the load timeout to offer the close button.
     */
    private void restoreCloseBtn() {
        showCloseBtn();
    }

    /**
     * Rotates through 0, -10, 0, 10, 0, -10, 0 degrees in 300 ms, six segments of 50 ms each. It
     * then waits 2000 ms and repeats until redPacketView is nulled.
     */
    private void startShakeAnimation(View redPacketView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(redPacketView, "rotation", new float[]{0.0F, -10F, 0.0F, 10F, 0.0F, -10F,0});
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (RewardVideoAdView.this.redPacketView != null) {
                    RewardVideoAdView.this.redPacketView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startShakeAnimation(RewardVideoAdView.this.redPacketView);
                        }
                    }, 2000);
                }
            }
        });
        animator.start();
    }

    /**
     * Swings the view around its center: 0 to 5 degrees in 300 ms, 5 to -5 in 600 ms, then -5 to 0
     * in 300 ms, each step started when the previous one ends.
     */
    private void startSwingAnimation(final View target) {
        RotateAnimation anim1 = new RotateAnimation(0, 5, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        RotateAnimation anim2 = new RotateAnimation(5, -5, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation anim3 = new RotateAnimation(-5, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim3.setDuration(300);
        anim3.setRepeatCount(0);
        anim2.setDuration(600);
        anim2.setRepeatCount(0);
        anim1.setRepeatCount(0);
        anim1.setDuration(300);
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.startAnimation(anim3);
                // anim1 is queued 2000 ms after anim2 ends, while anim3 still takes 300 ms, so the
                // view rests about 1700 ms between swings; startAnimation replaces any animation
                // still running.
                target.postDelayed(()-> target.startAnimation(anim1), 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        target.startAnimation(anim1);

    }
}
