/*
 * Lets Retrofit interface methods return ApiResponse. The factory matches a Call<ApiResponse<T>>
 * return type, and ResultCall wraps the real call. Every outcome, including HTTP errors and
 * exceptions, reaches the caller through onResponse as Success or Failure, never through
 * onFailure.
 */
package com.base.net.sandwich.handler

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 接口结果：成功带数据，失败带HTTP状态码（网络异常为-1）与信息；不抛异常
 */
sealed class ApiResponse<out T> {

    data class Success<T>(val data: T) : ApiResponse<T>()

    data class Failure(val code: Int, val message: String?) : ApiResponse<Nothing>()

    /**
     * 让 suspend 接口直接返回 [ApiResponse]：Retrofit 的 Call 结果在这里包成 Success 或 Failure
     */
    class CallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Return types that are not a parameterized Call are left to other adapter factories
            // by returning null.
            if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) {
                return null
            }
            // For Call<ApiResponse<User>>, resultType is ApiResponse<User> and dataType is User,
            // the type the converter parses the body into.
            val resultType = getParameterUpperBound(0, returnType)
            if (getRawType(resultType) != ApiResponse::class.java || resultType !is ParameterizedType) {
                return null
            }
            val dataType = getParameterUpperBound(0, resultType)
            return object : CallAdapter<Any, Call<ApiResponse<Any>>> {
                override fun responseType(): Type = dataType
                override fun adapt(call: Call<Any>): Call<ApiResponse<Any>> = ResultCall(call)
            }
        }
    }

    private class ResultCall<T : Any>(private val delegate: Call<T>) : Call<ApiResponse<T>> {

        override fun enqueue(callback: Callback<ApiResponse<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val body = response.body()
                    // A 2xx response without a body, such as 204, becomes Failure with that code,
                    // as does any non-2xx response, such as 404, with its status message.
                    val result = if (response.isSuccessful && body != null) Success(body) else Failure(response.code(), response.message())
                    // The result is always wrapped in a successful Response, so the caller's
                    // onFailure is never used.
                    callback.onResponse(this@ResultCall, Response.success(result))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Network and conversion exceptions map to code -1 with the exception message,
                    // which may be null.
                    callback.onResponse(this@ResultCall, Response.success(Failure(-1, t.message)))
                }
            })
        }

        /**
         * Only asynchronous use is supported; a synchronous execute always throws.
         */
        override fun execute(): Response<ApiResponse<T>> = throw UnsupportedOperationException("use enqueue")
        /**
         * Clones the delegate and wraps it again, so the copy keeps the same result mapping.
         */
        override fun clone(): Call<ApiResponse<T>> = ResultCall(delegate.clone())
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
