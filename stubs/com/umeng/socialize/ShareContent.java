// Stand-in for the Umeng share SDK: what one share carries (a media object or plain text).
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareContent {
    public BaseMediaObject mMedia;
    public String mText;
}
