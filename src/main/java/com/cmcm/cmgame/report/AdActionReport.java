/*
 * Builds one ad-event row for the gamemoneysdk_sdk_ad_action table on top of BaseReport's field
 * map. The constructor gives every field a default, such as posid app_h5, version 1 and empty
 * strings, and the fluent setters each replace one field and return this for chaining. reportAd
 * refreshes the network type, sets the per-event fields and sends the row.
 */
package com.cmcm.cmgame.report;

import com.cmcm.cmgame.utils.ContextHolder;

public class AdActionReport extends BaseReport {
    public AdActionReport() {
        super("gamemoneysdk_sdk_ad_action");
        setDefaults();
    }

    private void setDefaults() {
        markImmediate();
        setNetworkType();
        setPosId("app_h5");
        setRawId("");
        setAdTitle("");
        setApName("");
        setPosition((byte) 0);
        setVersion((byte) 1);
        setAction(0);
        setErrCode(0);
        setPageType("");
        setPageName("");
        setAdStyle("");
        setAdChannel("");
        setSdkVer("");
    }

    public AdActionReport setAdStyle(String adStyle) {
        set("adstyle", adStyle);
        return this;
    }

    public AdActionReport setAdChannel(String adChannel) {
        set("adchannel", adChannel);
        return this;
    }

    public AdActionReport setSdkVer(String sdkVer) {
        set("sdk_ver", sdkVer);
        return this;
    }

    /**
     * Stores the current time in whole seconds under uptime2, so 5,999 ms truncates to 5; it is
     * set only in the constructor, so reusing one instance keeps the first timestamp.
     */
    public AdActionReport markImmediate() {
        set("uptime2", System.currentTimeMillis() / 1000L);
        return this;
    }

    public AdActionReport setAdTitle(String adTitle) {
        set("adtitle", adTitle);
        return this;
    }

    public AdActionReport setRawId(String rawId) {
        set("rawid", rawId);
        return this;
    }

    public AdActionReport setApName(String apName) {
        set("apname", apName);
        return this;
    }

    public AdActionReport setPageType(String pageType) {
        set("pagetype", pageType);
        return this;
    }


    public AdActionReport setPageName(String pageName) {
        set("pagename", pageName);
        return this;
    }

    public AdActionReport setPosId(String posId) {
        set("posid", posId);
        return this;
    }

    public AdActionReport setVersion(byte version) {
        set("version", version);
        return this;
    }

    public AdActionReport setPosition(byte position) {
        set("position", position);
        return this;
    }

    public AdActionReport setErrCode(int errcode) {
        set("errcode", errcode);
        return this;
    }

    public AdActionReport setAction(int action) {
        set("action", action);
        return this;
    }

    /**
     * Reads the network type at call time, which is why reportAd calls it again instead of relying
     * on the constructor's value.
     */
    public AdActionReport setNetworkType() {
        set("network", com.cmcm.cmgame.utils.NetworkUtils.getNetworkType(ContextHolder.getContext()));
        return this;
    }

    /**
     * Fields not passed here, such as posid, position, version, errcode and sdk_ver, keep their
     * defaults or earlier setter values; the byte action widens to int, and a null string argument
     * leaves that field's previous value.
     */
    public void reportAd(String apName, String rawId, String adTitle, byte action, String pageType, String pageName, String adStyle, String adChannel) {
        setNetworkType().setApName(apName).setRawId(rawId).setAdTitle(adTitle).setAction(action).setPageType(pageType)
                .setPageName(pageName).setAdStyle(adStyle).setAdChannel(adChannel).report();
    }


}
