/*
 * Base activity that, on creation, injects router-supplied fields into itself and makes the status
 * bar translucent when a subclass opts in.
 */
package com.obraren.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 业务界面的基类：注入路由参数（@Autowired）
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super, so a subclass sees the fields in its own onCreate once
        // super has returned.
        ARouter.getInstance().inject(this);
        if (isNeedTranslateBar()) {
            // The flag is added during creation, before any content a subclass sets afterwards.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 为 true 的界面使用透明状态栏
     */
    protected boolean isNeedTranslateBar() {
        return false;
    }
}
