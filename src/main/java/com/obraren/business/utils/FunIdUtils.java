/*
 * Returns the text after the first "funid=" in a URL string, up to the next ampersand or the end
 * of the string, or null when "funid=" does not occur.
 */
package com.obraren.business.utils;

public class FunIdUtils {

    /**
     * 获取url路由中的funid值
     */
    public static String
    getFunID( String urlStr ) {
        String funid = null;

        int start = urlStr.indexOf( "funid=" );
        if ( start != -1 ) {
            int valueStart = start + 6;
            // 只查找funid值之后的分隔符
            int end = urlStr.indexOf( "&", valueStart );
            // The search starts at valueStart, so "a?funid=42&b=1" gives "42" and "funid=&" gives
            // an empty string.
            if ( end != -1 ) {
                if ( valueStart <= end ) {
                    funid = urlStr.substring( valueStart, end );
                    return funid;
                }
                else {
                    end = urlStr.lastIndexOf( "&" );
                    if ( end != -1 ) {
                        if ( valueStart < end ) {
                            funid = urlStr.substring( valueStart, end );
                            return funid;
                        }
                    }
                }
            }

            // No ampersand follows, so "a?funid=42" yields "42".
            start += 6;
            funid = urlStr.substring( start );
        }
        return funid;
    }

}
