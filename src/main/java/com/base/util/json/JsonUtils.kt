/*
 * Creates an empty Gson JsonObject; @JvmStatic lets Java code call it as a plain static method.
 */
package com.base.util.json

import com.google.gson.JsonObject

object JsonUtils {

    @JvmStatic
    fun newJsonObject(): JsonObject = JsonObject()
}
