/*
 * Loads pictures and Lottie animations into views, choosing a loader from the URL's suffix: .json
 * and .zip URLs go to LottieAnimationView.setAnimationFromUrl and loop forever, while .gif and
 * every other URL go through Glide, with GIFs cached as raw data. The short overloads forward to
 * the full ones. autoLoadImageJson prefers a Lottie path, falls back to Glide, and reports to an
 * optional ImageLoadListener. Other helpers play a bundled asset, warm Lottie's cache for a URL,
 * or fetch a zip on a worker thread and pick a decoder by its content type. All methods are static
 * and keep no state of their own.
 */
package com.obraren.business.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

import thread.ThreadUtils;

/**
 * 图片加载工具类
 */
public class ImageLoadUtils {

    /**
     * Suffixes are matched against the lower-cased URL, so "Banner.GIF" also takes the GIF path.
     */
    private static final String GIF_SUFFIX = ".gif";
    private static final String ZIP_SUFFIX = ".zip";
    private static final String JSON_SUFFIX = ".json";

    /**
     * 自动加载图片，有Json配置优先加载json
     *
     * @param view     view
     * @param jsonPath json路径
     * @param errorUrl 图片路径
     */
    public static void autoLoadImageJson(LottieAnimationView view, String jsonPath, String errorUrl) {
        // A null listener means no callbacks at all. An empty jsonPath still loads errorUrl
        // through Glide.
        autoLoadImageJson(view, jsonPath, errorUrl, null);
    }

    /**
     * 从assets加载Lottie动画
     *
     * @param imageView         view
     * @param mJsonFileAssetUrl json路径
     */
    public static void loadImageAsset(LottieAnimationView imageView, String mJsonFileAssetUrl) {
        try {
            // Parsing runs on the calling thread, so playback can start right after it returns.
            // Any exception is printed and leaves the view unchanged.
            LottieComposition result = (LottieComposition) LottieCompositionFactory
                    .fromAssetSync(AppContextUtils.getApplicationContext(), mJsonFileAssetUrl).getValue();
            imageView.setComposition(result);
            imageView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载网络Lottie动画
     *
     * @param imageView view
     * @param url       json路径
     */
    public static void loadImageJson(LottieAnimationView imageView, String url) {
        // No listeners are passed, so success listeners left on the view by an earlier call are
        // not cleared and may still fire.
        loadImageJson(imageView, url, null, null);
    }

    public static void loadImageOrGif(Context context, ImageView view, String url) {
        // A width and height of 0 skip the override, so Glide sizes the image to the view.
        loadImageOrGif(context, view, url, 0, 0);
    }

    /**
     * 加载json配置
     *
     * @param context   context
     * @param imageView view
     * @param url       网络图片地址 支持json zip gif基础的几个格式
     */
    public static void loadImageOrGifOrJson(Context context, LottieAnimationView imageView, String url) {
        // A null or empty URL, or a null view, returns without touching the view, and no
        // placeholder is set.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // The json and zip branches are identical because setAnimationFromUrl accepts both
        // formats. For example, "a/anim.ZIP" lower-cases to "a/anim.zip" and is played by Lottie.
        if (url.toLowerCase().endsWith(JSON_SUFFIX)) {
            imageView.setAnimationFromUrl(url);
            imageView.setRepeatCount(ValueAnimator.INFINITE);
            imageView.playAnimation();
        } else if (url.toLowerCase().endsWith(ZIP_SUFFIX)) {
            imageView.setAnimationFromUrl(url);
            imageView.setRepeatCount(ValueAnimator.INFINITE);
            imageView.playAnimation();
        } else {
            // Everything else, GIFs included, goes to Glide. LottieAnimationView is an ImageView,
            // so Glide can draw into it.
            loadImageOrGif(context, imageView, url);
        }
    }

    public static void loadImageOrGifWithError(Context context, ImageView view, String url, int resId) {
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        // This branch sets no error or fallback drawable, so resId only applies to URLs that are
        // not GIFs.
        if (url.toLowerCase().endsWith(GIF_SUFFIX)) {
            // DATA stores the downloaded GIF bytes instead of transformed frames.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(view);
        } else {
            // The error drawable shows when the request fails, for example on a network error or
            // undecodable data.
            RequestOptions options = new RequestOptions().error(resId).fallback(resId);
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(view);
        }
    }

    /**
     * preloadLottie json or zip
     *
     * @param lottiePath 网络图片地址 支持json  zip 格式
     */
    public static void preloadLottieJsonORZip(String lottiePath) {
        // The returned task is ignored. The call only starts the download and parse, so a later
        // Lottie load of the same URL can reuse the cached composition.
        LottieCompositionFactory.fromUrl(AppContextUtils.getApplicationContext(), lottiePath);
    }

    /**
     * 自动加载图片，有Json配置优先加载json
     *
     * @param view         view
     * @param jsonPath     json路径
     * @param httpImageUrl 图片路径
     */
    public static void autoLoadImageJson(LottieAnimationView view, String jsonPath, String httpImageUrl, ImageLoadListener listener) {
        // The choice depends only on jsonPath. If the Lottie load fails, httpImageUrl is never
        // tried; only listener.error() is called.
        if (!TextUtils.isEmpty(jsonPath)) {
            loadImageJson(view, jsonPath, composition -> {
                if (listener != null) {
                    listener.success();
                }
            }, new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable result) {
                    if (listener != null) {
                        listener.error();
                    }
                }
            });
        } else {
            // The view must be non-null here because its context is read.
            Glide.with(view.getContext())
                    .load(httpImageUrl)
                    .priority(Priority.IMMEDIATE)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.error();
                            }
                            // Returning false lets Glide go on with its default handling, which
                            // sets any error drawable on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.success();
                            }
                            // Returning false lets Glide put the drawable into the view itself.
                            return false;
                        }
                    })
                    .into(view);

        }
    }

    /**
     * 加载网络Lottie动画，可设置加载成功与失败监听
     *
     * @param view     view
     * @param jsonPath json路径
     */
    public static void loadImageJson(LottieAnimationView view, String jsonPath, LottieOnCompositionLoadedListener successListener, LottieListener<Throwable> failureListener) {
        // An early return notifies neither listener.
        if (TextUtils.isEmpty(jsonPath) || view == null) {
            return;
        }
        view.setAnimationFromUrl(jsonPath);
        if (failureListener != null) {
            // This replaces any failure listener already set on the view.
            view.setFailureListener(failureListener);
        }
        if (successListener != null) {
            // Earlier success listeners are cleared first so that a reused view does not fire
            // stale callbacks. This happens only when a new listener is supplied.
            view.removeAllLottieOnCompositionLoadedListener();
            view.addLottieOnCompositionLoadedListener(successListener);
        }
        // Playback is requested before the composition arrives, and Lottie starts it once loading
        // finishes.
        view.setRepeatCount(ValueAnimator.INFINITE);
        view.playAnimation();
    }


    public static void loadImageOrGif(Context context, ImageView view, String url, int width, int height) {
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        if (url.toLowerCase().endsWith(GIF_SUFFIX)) {
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            // The override needs both sides to be positive. For example, 200×0 is ignored and the
            // natural size is used.
            if (width > 0 && height > 0) {
                requestOptions = requestOptions.override(width, height);
            }
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(view);
        } else {
            RequestOptions requestOptions = new RequestOptions();
            if (width > 0 && height > 0) {
                requestOptions = requestOptions.override(width, height);
            }
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(view);
        }
    }

    /**
     * The network work runs on a global worker via ThreadUtils. The view calls below come from
     * that thread or from Lottie's result callback.
     */
    private static void loadZipFromUrl(LottieAnimationView view, String urlPath) {
        ThreadUtils.runInGlobalWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlPath);
                    final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    // 检查响应码
                    if (connection.getErrorStream() != null || connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        // An error stream or any status other than 200 ends the attempt silently
                        // and leaves the view unchanged.
                        return;
                    }
                    String mimeType = connection.getContentType();
                    if (mimeType.contains("application/x-zip-compressed")) {
                        // 获取输入流并解压文件
                        final InputStream inputStream = connection.getInputStream();
                        ZipInputStream actualInputStream = new ZipInputStream(inputStream);
                        // A null cache key means the parsed composition is not cached. The streams
                        // and connection are closed only after the result arrives.
                        LottieCompositionFactory.fromZipStream(actualInputStream, null).addListener(new LottieListener<LottieComposition>() {
                            @Override
                            public void onResult(LottieComposition result) {
                                view.setComposition(result);
                                view.setRepeatCount(ValueAnimator.INFINITE);
                                view.playAnimation();
                                try {
                                    actualInputStream.close();
                                    inputStream.close();
                                    connection.disconnect();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (mimeType.contains("application/zip")) {
                        // For this content type the connection is used only to learn the type.
                        // Lottie downloads the URL again on its own.
                        view.setAnimationFromUrl(urlPath);
                        view.setRepeatCount(ValueAnimator.INFINITE);
                        view.playAnimation();
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // IO failures are only printed, so the view keeps whatever it showed before.
                    e.printStackTrace();
                }
            }
        });
    }
}
