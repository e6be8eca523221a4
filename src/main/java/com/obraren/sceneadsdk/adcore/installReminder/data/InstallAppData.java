/*
 * Lombok generates getters, setters and field-wise equals, which InstallReminderManager uses for
 * its duplicate checks.
 */
package com.obraren.sceneadsdk.adcore.installReminder.data;

import lombok.Data;

/**
 * 待安装提醒的广告应用：包名、安装包路径与所属广告
 */
@Data
public class InstallAppData {
    private String packageName;
    private String filePath;
    private String adPlacement;
    private String adResourceId;
    private String adSource;
    private String adType;
}
