// Stand-in for the Umeng share SDK's WeChat callback page: a plain Activity; the subclass handles WeChat's intent itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
