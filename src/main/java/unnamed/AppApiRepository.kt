package unnamed

import com.base.net.client.NetworkClient
import com.base.net.sandwich.handler.ApiResponse
import com.base.util.json.JsonUtils
import com.common.game.data.model.AuthResponse
import com.common.game.data.model.CommonFilterResponse
import com.common.game.data.model.ResponseData
import com.common.game.data.model.SystemConfigResponse
import com.google.gson.JsonObject

/**
 * Turns plain arguments into the JSON bodies the ApiService endpoints expect.
 */
class AppApiRepository {
    /**
     * The Retrofit proxy is created when this class is constructed, so NetworkClient must already
     * be set up by then.
     */
    private val apiHelper = NetworkClient.instance().retrofit().create(ApiService::class.java)

    suspend fun setDeviceInfo() = apiHelper.postSetDeviceInfo()

    suspend fun getShieldConfig() = apiHelper.postShieldConfig()

    suspend fun loginWeChat(
        unionId: String,
        nickName: String,
        appOpenId: String,
        sex: String,
        headImgUrl: String,
    ): ApiResponse<AuthResponse> {
        // Several JSON keys differ from the parameter names ("nickname", "appOpenid", "gender",
        // "avatarUrl"). Renaming a parameter must not change its key.
        val body = JsonUtils.newJsonObject().apply {
            addProperty("unionId", unionId)
            addProperty("nickname", nickName)
            addProperty("appOpenid", appOpenId)
            addProperty("gender", sex)
            addProperty("avatarUrl",headImgUrl)
        }
        return apiHelper.loginWeChat(body)
    }

    suspend fun saveAliPay(aliUserId:String):ApiResponse<ResponseData>{
        val body = JsonUtils.newJsonObject().apply {
            addProperty("aliUserId", aliUserId)
        }
        return apiHelper.saveAliPay(body)
    }

    suspend fun reportAdStat(ecpm:Double): ApiResponse<ResponseData> {
        val body = JsonUtils.newJsonObject().apply {
            addProperty("ecpm", ecpm)
            // Every report from this method is sent with type 1.
            addProperty("type", 1)
        }
        return apiHelper.reportAdStat(body)
    }

    suspend fun postOpenScreenEcpm(ecpm:Double):ApiResponse<ResponseData>{
        val body = JsonUtils.newJsonObject().apply {
            addProperty("ecpm", ecpm)
        }
        return apiHelper.postOpenScreenEcpm(body)
    }

    suspend fun postOpenEcpm(ecpm:Double): ApiResponse<ResponseData>{
        val body = JsonUtils.newJsonObject().apply{
            // This endpoint reads the value under "openEcpm", not "ecpm" as the other ECPM calls
            // do.
            addProperty("openEcpm",ecpm)
        }
        return apiHelper.postOpenEcpm(body)
    }

    suspend fun postFirstEcpmUpload(type: Int,ecpm:Double):ApiResponse<ResponseData>{
        val body = JsonUtils.newJsonObject().apply{
            addProperty("type",type)
            addProperty("ecpm",ecpm)
        }
        return apiHelper.postFirstEcpmUpload(body)
    }



    suspend fun feedback(content:String,contact: String): ApiResponse<ResponseData>{
        val body = JsonUtils.newJsonObject().apply {
            addProperty("content", content)
            addProperty("contact", contact)
        }
        return  apiHelper.feedback(body)
    }

    suspend fun checkUpdate() = apiHelper.checkUpdate()

    suspend fun postSystemConfig(
        supplier: JsonSupplier<JsonObject>,
    ): ApiResponse<SystemConfigResponse> = apiHelper.postSystemConfig(supplier.invoke())

    suspend fun postCommonFilter(type: Int): ApiResponse<CommonFilterResponse> {
        val body = JsonUtils.newJsonObject().apply {
            addProperty("type", type)
        }
        return apiHelper.postCommonFilter(body)
    }

    suspend fun updatePushStatus(pushStatus: Int): ApiResponse<ResponseData> {
        val body = JsonUtils.newJsonObject().apply {
            addProperty("pushStatus",pushStatus)
        }
        return apiHelper.updatePushStatus(body)
    }

    suspend fun getAdConfig(): ApiResponse<SystemConfigResponse> = apiHelper.postAdConfig()

}
