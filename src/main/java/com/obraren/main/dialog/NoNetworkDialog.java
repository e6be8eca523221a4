/*
 * Non-cancellable dialog shown when there is no network; tapping its refresh image notifies an
 * optional callback and then closes the dialog. showNoNetworkDialog builds and shows the dialog in
 * one call, and init wires up the refresh click.
 */
package com.obraren.main.dialog;

import callback.INoNetworkCallBack;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obraren.business.dialog.AnimationDialog;
import com.obraren.main.R;

/**
 * @Description : 无网络时弹框
 */
public class NoNetworkDialog extends AnimationDialog {

    private INoNetworkCallBack iNoNetworkCallBack;

    public NoNetworkDialog(@NonNull Context context, INoNetworkCallBack iNoNetworkCallBack) {
        super(context);
        // Back press and touches outside do not close it, so the user has to tap refresh to leave.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.iNoNetworkCallBack = iNoNetworkCallBack;
    }

    public static void showNoNetworkDialog(Context context, INoNetworkCallBack iNoNetworkCallBack){
        NoNetworkDialog noNetworkDialog = new NoNetworkDialog(context, iNoNetworkCallBack);
        noNetworkDialog.show();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_no_network_dialog;
    }

    @Override
    protected void init() {
        // The dialog is dismissed even when no callback was given, so a null listener still lets
        // the user close it.
        findViewById(R.id.iv_refresh).setOnClickListener(v -> {
            if (iNoNetworkCallBack != null){
                iNoNetworkCallBack.onClickRefresh();
            }
            dismiss();
        });
    }
}
