/*
 * Receives ad event results from VideoAdSupport as a JSON string.
 */
package com.obraren.business.cocos.feed_display_support;

public interface ResultCallback {
    void call(String result);
}
