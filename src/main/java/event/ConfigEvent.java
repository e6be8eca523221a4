/*
 * Carries a ConfigBean through the MessageEvent base, with what as the event code.
 */
package event;

import com.obraren.sceneadsdk.adcore.config.data.ConfigBean;
import com.obraren.sceneadsdk.base.common.MessageEvent;

/**
 * SDK配置事件：what 为 1 时表示取得了新的配置
 */
public class ConfigEvent extends MessageEvent<ConfigBean> {

    public ConfigEvent(int what, ConfigBean data) {
        super(what, data);
    }
}
