/*
 * Percent-encodes text as UTF-8 the way URLEncoder does, for example a space becomes "+", and maps
 * null to "".
 */
package com.cmcm.cmgame.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtils {
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
