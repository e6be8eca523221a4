/*
 * Shows a full-screen explanation of why the device identifier (phone) permission is requested. A
 * tap anywhere on the root view closes it.
 */
package com.obraren.sceneadsdk.standard;

import android.app.Activity;
import android.os.Bundle;

import com.obraren.sceneadsdk.R;

/**
 * 权限说明页：申请设备标识（电话）权限时，说明申请的原因，点击任意处关闭
 */
public class PermissionStatementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenesdk_activity_permission_statement);
        // The listener sits on the layout's root view, so a tap anywhere on the page finishes the
        // Activity.
        findViewById(R.id.scenesdk_permission_statement_root).setOnClickListener(v -> finish());
    }
}
