/*
 * Turns a request failure into a short toast and reports whether the failure was a Volley error.
 * For a Volley error, the text depends on its subtype, and a backend server error uses its own
 * message. Any other input keeps the caller's message. A blank result falls back to the generic
 * network-error string. On the main thread the toast is shown directly; from any other thread it
 * is posted to the main thread.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.R;

import thread.ThreadUtils;
import toast.ToastUtils;

public class NetErrorHandler {

    /**
     * Anything that is not an Exception, including null, is passed on as null, so the toast shows
     * the generic network-error text and false is returned.
     */
    public static boolean handleNetError(Context context, Object error) {
        Exception e = null;
        if (error != null && error instanceof Exception) {
            e = (Exception) error;
        }
        return handleNetError(context, e);
    }

    public static boolean handleNetError(Context context, Exception error) {
        return handleNetError(context, error, null);
    }

    public static boolean handleNetError(final Context context, final Exception error, String errorMsg) {
        // Without a context no text can be resolved, so nothing is shown and false is returned.
        if (context == null) {
            return false;
        }
        boolean isNetError = false;
        if (error != null && error instanceof VolleyError) {
            isNetError = true;
            if (error instanceof StarbabaServerError) {

                // 处理服务器异常
                StarbabaServerError serverError = (StarbabaServerError) error;

                String errormessage = serverError.getMessage();

                // The caller's errorMsg is replaced even when the server message is null; the
                // blank check below then substitutes the generic text.
                errorMsg = errormessage;

            } else if (error instanceof TimeoutError) {

                errorMsg = context.getString(R.string.sceneAdSdk_network_error_timeout_tips);
            } else if (error instanceof ServerError) {
                errorMsg = context.getString(R.string.sceneAdSdk_network_error_server_error_tips);
            } else if (error instanceof ParseError) {
                errorMsg = context.getString(R.string.sceneAdSdk_network_error_parse_error_tips);
            } else if (error instanceof NetworkError) {
                errorMsg = context.getString(R.string.sceneAdSdk_net_work_error);
            } else if (error instanceof AuthFailureError) {
                errorMsg = context.getString(R.string.sceneAdSdk_net_work_error);
            } else {
                errorMsg = context.getString(R.string.sceneAdSdk_net_work_error);
            }

        }
        if (errorMsg == null || TextUtils.isEmpty(errorMsg.trim())) {
            errorMsg = context.getString(R.string.sceneAdSdk_net_work_error);
        }

        // The main-thread branch falls through to the direct toast below, and both paths return
        // the same flag.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 当在主线程时,直接显示去提示信息
        } else {
            // 当前不在主线程时,则需要抛到主线程去显示提示信息
            final String text = errorMsg;
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        ToastUtils.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return isNetError;
        }

        ToastUtils.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        return isNetError;
    }
}
