/*
 * Fetches the device OAID, first from the value cached in AppConfigManager and otherwise from the
 * MSA SDK. The result goes to the callback: OnOAIDAvalid with the id, or OnError with
 * ERROR_NOT_SUPPORT or the SDK's own init code.
 */
package oaid;

import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.obraren.base.utils.OaidUtils;
import com.obraren.business.utils.AppConfigManager;

import services.ServiceManager;

/**
 * 通过 MSA SDK 取 OAID，取到后存入 AppConfigManager
 */
public class OaidManager {

    /**
     * 设备不支持 OAID
     */
    public static final int ERROR_NOT_SUPPORT = -1;

    private static final OaidManager INSTANCE = new OaidManager();

    public static OaidManager getInstance() {
        return INSTANCE;
    }

    public void getOAID(final OaidUtils.OaidCallback callback) {
        String cached = AppConfigManager.getInstance().getOAID();
        // A cached id answers at once, without starting the SDK.
        if (!TextUtils.isEmpty(cached)) {
            callback.OnOAIDAvalid(cached);
            return;
        }
        int code = MdidSdkHelper.InitSdk(ServiceManager.getInstance().getAppBuildConfig().getApplicationContext(), false, (isSupport, supplier) -> {
            if (isSupport && supplier != null) {
                String oaid = supplier.getOAID();
                // The raw id is stored even if null, while the callback gets "" instead; a stored
                // null or empty id makes the next call ask the SDK again.
                AppConfigManager.getInstance().setOAID(oaid);
                callback.OnOAIDAvalid(oaid == null ? "" : oaid);
            } else {
                callback.OnError(ERROR_NOT_SUPPORT);
            }
        });
        // An init code other than INIT_OK is reported as the error code itself.
        if (code != MdidSdkHelper.INIT_OK) {
            callback.OnError(code);
        }
    }
}
