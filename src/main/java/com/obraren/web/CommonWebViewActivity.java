/*
 * Shows a web page in a full-screen activity. ARouter injects the title and URL, the title goes on
 * the window, and a fragment from the /web/CommonWebViewFragment route is placed in the content
 * view and gets first claim on the back key.
 */
package com.obraren.web;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.business.fragment.BaseFragment;

/**
 * 通用网页页面：以 title、htmlUrl 打开，页面内容是通用网页 Fragment
 */
@Route(path = "/web/CommonWebViewActivity")
public class CommonWebViewActivity extends AppCompatActivity {

    /**
     * 以 extra 或路由 URL 的参数传入
     */
    @Autowired
    String title;

    @Autowired
    String htmlUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before setTitle and the URL hand-off, or both fields are still null.
        ARouter.getInstance().inject(this);
        setTitle(title);
        // After recreation the fragment manager restores the earlier fragment, so adding one again
        // would stack a second page.
        if (savedInstanceState == null) {
            Fragment fragment = (Fragment) ARouter.getInstance().build("/web/CommonWebViewFragment")
                    .withString("htmlUrl", htmlUrl)
                    .navigation();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * 返回键先交给网页，网页不处理才关闭
     */
    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Anything that is not a BaseFragment, including no fragment at all, gets the default back
        // handling.
        if (!(page instanceof BaseFragment) || !((BaseFragment) page).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
