package com.obraren.sceneadsdk.base;

import android.app.Activity;

/**
 * SDK界面的基类
 */
public class BaseActivity extends Activity {
}
