/*
 * Launches activities on devices that RomUtils reports as Xiaomi, adding a new-task flag when
 * needed and trying a reflective intent call first.
 */
package com.obraren.sceneadsdk.base.utils.rom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.RomUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Method;

public final class XiaomiRomAdapter implements RomAdapter {
    @Override
    public boolean matchRom() {
        return RomUtils.isXiaomi();
    }

    @Override
    public void startActivity(Context context, Intent intent) {
        // Without FLAG_ACTIVITY_NEW_TASK, startActivity from a non-Activity context throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try{
            // 下面方法时在做适配
            Class<?> clazz = intent.getClass();
            // If the method is missing or the call fails, the error is only logged and the launch
            // still goes ahead.
            Method method = clazz.getDeclaredMethod("addMiuiFlags",int.class);
            method.invoke(intent,2);
        }catch (Exception e){
            LogUtils.loge("wwww",e.getMessage());
        }
        context.startActivity(intent);
    }
}
