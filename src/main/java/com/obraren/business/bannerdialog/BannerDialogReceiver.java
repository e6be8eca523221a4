/*
 * Tracks screen lock in a shared static flag: screen-off sets it, and user-present clears it and
 * then notifies BannerDialogManager.
 */
package com.obraren.business.bannerdialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 屏幕解锁与灭屏广播：灭屏时记为锁屏，解锁时交给 BannerDialogManager 补做锁屏期间错过的展示
 */
public class BannerDialogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            BannerDialogConfig.bIsScreenLocked = true;
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            // The flag is cleared before the manager is called, so the manager sees the screen as
            // unlocked.
            BannerDialogConfig.bIsScreenLocked = false;
            BannerDialogManager.onScreenUnlock();
        }
    }
}
