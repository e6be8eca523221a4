/*
 * Supplies a JSON object of request headers on demand.
 */
package com.obraren.sceneadsdk.adcore.core;

import org.json.JSONObject;

public interface RequestHeaderProvider {
    JSONObject getRequestHeader();
}
