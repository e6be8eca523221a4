/*
 * Keeps debug-only key/value settings in a properties file on external storage, with every key
 * suffixed by the SDK's product id so several products can share the file. Reads and writes do
 * nothing unless the SDK is in debug mode and the matching storage permission is granted; reads
 * then return the default. writeProperties creates the folder and file, then storeProperty
 * rewrites the whole file with the new value. Both public methods are synchronized on the
 * singleton.
 */
package com.obraren.sceneadsdk.debug;

import android.Manifest;
import android.os.Environment;

import com.blankj.utilcode.util.PermissionUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 存储一些数据到Properties配置文件中。
 */

public class DebugProperties {

    public interface Keys {
        String TEMP_CHANNEL = "temp_channel";
    }


    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    private static final String DIR = Environment.getExternalStorageDirectory().toString() + "/xmscenesdk";
    private static final String FILE_PATH = DIR + File.separator + "common_use.txt";


    private DebugProperties() {
    }

    private void storeProperty(String path, String key, String value) {

        if (!SceneAdSdk.isDebug()) {
            return;
        }
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        Properties properties = new Properties();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The file must be loaded before the FileOutputStream opens, because opening it
            // truncates the file and every stored key would be lost. If loading throws, nothing is
            // written.
            inputStream = new FileInputStream(path);
            properties.load(inputStream);
            outputStream = new FileOutputStream(path);
            properties.setProperty(key, value);
            properties.store(outputStream, "Update '" + key + "' value");
        } catch (IOException e) {
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {

            }

        }
    }


    private static volatile DebugProperties instance;

    /**
     * 获取单例对象
     *
     * @return DebugProperties
     */
    public static DebugProperties getInstance() {
        if (instance == null) {
            synchronized (DebugProperties.class) {
                if (instance == null) {
                    instance = new DebugProperties();
                }
            }
        }

        return instance;
    }


    public synchronized String getProperties(String key, String defaultVal) {

        if (!SceneAdSdk.isDebug()) {
            return defaultVal;
        }
        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return defaultVal;
        }

        Properties properties = new Properties();
        try (
                InputStream inputStream = new FileInputStream(FILE_PATH);
        ) {
            properties.load(inputStream);
            // The key is looked up with the product id appended, e.g. temp_channel with product id
            // 123 reads temp_channel123; a missing file or key yields defaultVal.
            return properties.getProperty(key + SceneAdSdk.getPrdid(), defaultVal);
        } catch (Exception e) {
        }
        return defaultVal;
    }

    public synchronized void writeProperties(String key, String val) {
        if (!SceneAdSdk.isDebug()) {
            return;
        }
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        File file = new File(DIR);
        if (!file.exists()) {
            // mkdir creates only the last folder and relies on the storage root existing.
            file.mkdir();
        }

        File file2 = new File(FILE_PATH);
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
            }
        }


        storeProperty(FILE_PATH, key + SceneAdSdk.getPrdid(), val);
    }

}
