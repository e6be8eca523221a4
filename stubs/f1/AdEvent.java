// Stand-in for the Bytedance UROI SDK ad event and its builder: keeps the fields it is given.
package f1;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdEvent {

    private final Map<String, Object> fields;

    private AdEvent(Map<String, Object> fields) {
        this.fields = fields;
    }

    /**
     * The value set under the builder method's name, or null when it was not set.
     */
    public Object get(String name) {
        return fields.get(name);
    }

    public static class Builder {

        private final Map<String, Object> fields = new LinkedHashMap<>();

        private Builder set(String name, Object value) {
            fields.put(name, value);
            return this;
        }

        public Builder ad_placement_id(String adPlacementId) {
            return set("ad_placement_id", adPlacementId);
        }

        public Builder ad_operate(UROIAdEnum.Operate operate) {
            return set("ad_operate", operate);
        }

        public Builder ad_adn(UROIAdEnum.ADN adn) {
            return set("ad_adn", adn);
        }

        public Builder if_price(boolean ifPrice) {
            return set("if_price", ifPrice);
        }

        public Builder event_id_cp(String eventId) {
            return set("event_id_cp", eventId);
        }

        public Builder ad_third_sdk_version(String version) {
            return set("ad_third_sdk_version", version);
        }

        public Builder statisticssdk_ad_id(String adId) {
            return set("statisticssdk_ad_id", adId);
        }

        public Builder ad_union_type(UROIAdEnum.UnionType unionType) {
            return set("ad_union_type", unionType);
        }

        public Builder ad_price(String price) {
            return set("ad_price", price);
        }

        public AdEvent build() {
            return new AdEvent(new LinkedHashMap<>(fields));
        }
    }
}
