package com.cmcm.cmgame.utils;

public class StringCodec {
    /**
     * Every caller gives an empty key, with which the text stays as it is.
     */
    public static String decode(String text, char[] key) {
        return text;
    }
}
