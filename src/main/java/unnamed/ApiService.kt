package unnamed

import com.base.net.sandwich.handler.ApiResponse
import com.base.util.json.JsonUtils
import com.common.game.data.model.AuthResponse
import com.common.game.data.model.CheckUpdateData
import com.common.game.data.model.CommonFilterResponse
import com.common.game.data.model.ResponseData
import com.common.game.data.model.ShieldConfigResponse
import com.common.game.data.model.SystemConfigResponse
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit builds this interface, and every call is a suspend function, so it must be called from
 * a coroutine. Each path starts with "/", so it resolves from the host root and any path on the
 * base URL is ignored.
 */
interface ApiService {

    @POST("/idiom-account/api/user/login/weChat")
    suspend fun loginWeChat(@Body body: JsonObject): ApiResponse<AuthResponse>

    @POST("/callshow-account/api/user/feedback")
    suspend fun feedback(@Body body: JsonObject): ApiResponse<ResponseData>

    @POST("/energize-account/api/aliPay/save")
    suspend fun saveAliPay(@Body body: JsonObject): ApiResponse<AuthResponse>

    @POST("/amuse-account/api/watchAdVideo/adStat")
    suspend fun reportAdStat(@Body body: JsonObject): ApiResponse<ResponseData>

    @POST("/callshow-account/api/user/openScreenECPM")
    suspend fun postOpenScreenEcpm(@Body body: JsonObject): ApiResponse<ResponseData>

    /**
     * Callers may omit the body; an empty object from JsonUtils is then sent, keeping the request
     * a POST with a body.
     */
    @POST("/callshow-account/api/user/middleGround/setDeviceInfo")
    suspend fun postSetDeviceInfo(@Body body: JsonObject = JsonUtils.newJsonObject()): ApiResponse<ResponseData>

    @POST("/callshow-account/api/common_filter")
    suspend fun postCommonFilter(@Body body: JsonObject): ApiResponse<CommonFilterResponse>

    @POST("/callshow-account/api/sys/app/update")
    suspend fun checkUpdate(@Body body: JsonObject = JsonUtils.newJsonObject()): ApiResponse<CheckUpdateData>

    /**
     * The caller must supply the body here; it has no default, unlike the config calls around it.
     */
    @POST("/callshow-account/api/sys/confList")
    suspend fun postSystemConfig(@Body body: JsonObject): ApiResponse<SystemConfigResponse>

    @POST("/idiom-account/api/user/loadAdSpace")
    suspend fun postAdConfig(@Body body: JsonObject = JsonUtils.newJsonObject()): ApiResponse<SystemConfigResponse>

    @POST("/callshow-account/api/user/updatePushStatus")
    suspend fun updatePushStatus(@Body body: JsonObject): ApiResponse<ResponseData>

    @POST("/callshow-account/api/feature/shieldConfig")
    suspend fun postShieldConfig(@Body body: JsonObject = JsonUtils.newJsonObject()): ApiResponse<ShieldConfigResponse>

    @POST("/idiom-account/api/user/firstEcpmUpload")
    suspend fun postFirstEcpmUpload(@Body body: JsonObject): ApiResponse<ResponseData>

    @POST("/idiom-account/api/user/openEcpm")
    suspend fun postOpenEcpm(@Body body: JsonObject): ApiResponse<ResponseData>

}
