/*
 * Base activity that fixes the creation order for subclasses and lazily creates one loading
 * dialog, reused across show and hide calls.
 */
package com.obraren.business.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obraren.business.dialog.BaseLoadingDialog;

/**
 * 页面基类：先 initBeforeContentView()，再设置 layoutResID() 的布局，最后 initView()
 */
public abstract class BaseTitleBarActivity extends AppCompatActivity {

    private BaseLoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs even before super.onCreate, so a subclass can act before the activity and its
        // content are set up.
        initBeforeContentView();
        super.onCreate(savedInstanceState);
        setContentView(layoutResID());
        // Views exist only after setContentView, so initView comes last.
        initView();
    }

    protected void initBeforeContentView() {
    }

    protected abstract int layoutResID();

    protected abstract void initView();

    @Nullable
    protected abstract TitleBarOptions titleBarOptions();

    public void showLoadingDialog() {
        // The dialog is created on the first show and kept for the activity's lifetime.
        if (loadingDialog == null) {
            loadingDialog = new BaseLoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Hiding before any show does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
