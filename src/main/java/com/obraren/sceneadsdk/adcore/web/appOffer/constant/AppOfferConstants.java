/*
 * Holds the request parameter key strings (action, package name, url, app) as interface constants.
 */
package com.obraren.sceneadsdk.adcore.web.appOffer.constant;

public interface AppOfferConstants {
    interface Params {
        String paramAction = "action";
        String paramPackName = "packName";
        String paramUrl = "url";
        String paramApp = "app";
    }
}
