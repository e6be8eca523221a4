// Stand-in for the Umeng share SDK's WeChat callback page: hands WeChat's answer to a waiting sign-in; the subclass handles WeChat's intent itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.get(this).handleWXAnswer(getIntent());
    }
}
