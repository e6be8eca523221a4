/*
 * One Retrofit instance, created lazily, for the app's API interfaces.
 */
package com.base.net.client

import com.base.net.sandwich.handler.ApiResponse
import com.obraren.business.net.ApiHelper
import debugconfig.DebugConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 应用接口的Retrofit：地址取应用当前的服务器（调试时为测试服设置），结果包成 [ApiResponse]
 */
class NetworkClient private constructor() {

    /**
     * Built on first use, so the host chosen from the debug setting at that moment stays fixed;
     * changing the setting later does not move it.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(ApiHelper.getHost(DebugConfig.isDebug()))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ApiResponse.CallAdapterFactory())
            .build()
    }

    fun retrofit(): Retrofit = retrofit

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still get one
         * instance.
         */
        private val INSTANCE by lazy { NetworkClient() }

        @JvmStatic
        fun instance(): NetworkClient = INSTANCE
    }
}
