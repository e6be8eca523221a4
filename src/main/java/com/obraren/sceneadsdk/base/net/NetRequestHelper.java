/*
 * Sends a JSON request through a BaseNetApi request builder and hands the caller a typed result
 * wrapped in an Optional. The request body comes from buildParams, and Gson maps the reply onto
 * the caller's BaseModel subclass. Each listener ends in exactly one callback call: a filled bean
 * on success, a bean holding only the error code for a backend server error, or an empty Optional
 * for any other failure.
 */
package com.obraren.sceneadsdk.base.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class NetRequestHelper {
    /**
     * Lets the caller fill a fresh JSONObject. An exception from the builder is printed and
     * swallowed, so the request still goes out with whatever fields were set before the exception.
     */
    private static JSONObject buildParams(@Nullable Lambdas.Consumer<JSONObject> builder) {
        JSONObject json = new JSONObject();
        if (builder == null) {
            return json;
        }
        try {
            builder.accept(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 向服务器发起请求
     * @param method 请求方法
     * @param path 请求接口地址
     * @param clazz 将接口返回的json串映射成的实体类
     * @param initializer 添加请求参数，可以传null
     * @param callback 请求结果回调，返回实体类封装的数据。
     */
    public static <T extends BaseModel> void request(
            BaseNetApi controller,
            Object obj,
            int method,
            String path,
            final Class<T> clazz,
            @Nullable Lambdas.Consumer<JSONObject> initializer,
            @NonNull Lambdas.Consumer<Optionals.Optional<T>> callback) {
            controller.requestBuilder().Url(controller.getUrl(path))
                    .Json(buildParams(initializer))
                    .Success(new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Optionals.Optional<T> result;
                            // A reply that Gson cannot map onto clazz becomes an empty Optional
                            // instead of reaching the caller as an exception.
                            try {
                                Gson gson = new GsonBuilder().create();
                                T bean = gson.fromJson(jsonObject.toString(), clazz);
                                // Overrides any success value present in the JSON.
                                bean.setSuccess(true);

                                result = Optionals.Optional.ofNullable(clazz.cast(bean));

                            } catch (Exception e) {
                                e.printStackTrace();
                                result = Optionals.Optional.empty();
                            }
                            callback.accept(result);
                        }
                    })
                    .Fail(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Needs a no-argument constructor on clazz; if instantiation fails,
                            // the code falls through to the empty result below. Callers can
                            // therefore tell a server rejection (success false, code set) from
                            // other failures (empty).
                            if (error instanceof StarbabaServerError) {
                                try {
                                    StarbabaServerError starbabaServerError = (StarbabaServerError) error;
                                    T bean = clazz.newInstance();
                                    bean.setCode(starbabaServerError.getErrorCode());
                                    bean.setSuccess(false);
                                    callback.accept(Optionals.Optional.ofNullable(clazz.cast(bean)));
                                    return;
                                } catch (InstantiationException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                            callback.accept(Optionals.Optional.empty());
                        }
                    })
                    .Method(method)
                    .build().request();
    }

    public static <T> void post(Object obj, String apiPath, final Class<T> clazz, Lambdas.Consumer<JSONObject> initializer, Lambdas.Consumer<Optionals.Optional<T>> callback) {
    }
}
