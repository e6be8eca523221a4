/*
 * Tracks ad apps after their download starts until they are installed or their package file is
 * ready. Each scan call queues the given entry, then walks every queued entry. An entry whose
 * package is already installed is dropped. An entry whose file exists is dropped after the install
 * screen is opened for it. Entries that match neither condition stay queued for the next scan,
 * which also registers the SDK's install receiver.
 */
package com.obraren.sceneadsdk.adcore.installReminder;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 安装提醒：记下开始下载的广告应用；安装包已下载好而应用还没安装时，提示安装
 */
public class InstallReminderManager {

    /**
     * The field is volatile for the double-checked lazy creation below, so other threads never see
     * a partly built instance.
     */
    private static volatile InstallReminderManager instance;

    private final List<InstallAppData> waitingApps = new ArrayList<>();

    public static InstallReminderManager getInstance() {
        if (instance == null) {
            synchronized (InstallReminderManager.class) {
                if (instance == null) {
                    instance = new InstallReminderManager();
                }
            }
        }
        return instance;
    }

    public synchronized void scan(InstallAppData data) {
        if (data == null) {
            return;
        }
        // contains relies on InstallAppData equality, which Lombok's @Data bases on all six
        // fields.
        if (!waitingApps.contains(data)) {
            waitingApps.add(data);
        }
        Context context = SceneAdSdk.getApplication();
        // Before preInit or init, the entry stays queued and nothing is checked.
        if (context == null) {
            return;
        }
        SceneAdSdk.registerInstallReceiver();
        List<InstallAppData> done = new ArrayList<>();
        for (InstallAppData app : waitingApps) {
            if (!TextUtils.isEmpty(app.getPackageName()) && AppUtils.isAppInstall(context, app.getPackageName())) {
                done.add(app);
            } else if (!TextUtils.isEmpty(app.getFilePath()) && new File(app.getFilePath()).isFile()) {
                done.add(app);
                AppUtils.gotoInstall(context, new File(app.getFilePath()));
            }
        }
        // Entries are removed after the loop, because removing them while iterating would throw
        // ConcurrentModificationException.
        waitingApps.removeAll(done);
    }
}
