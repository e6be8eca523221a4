package com.obraren.business.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class ImageFileUtils {
    private ImageFileUtils() {

    }

    /**
     * 获取输出图片文件
     *
     * @param tempFolder
     * @param filename
     * @return
     */
    public static File getOutPutImageFile(String tempFolder, String filename) {
        // Creates any missing parent directories and then an empty file. Failures are only
        // printed, and the File is returned whether or not it exists.
        File f = new File(tempFolder + File.separator + filename);
        if (!f.exists()) {
            try {
                File parentFile = f.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                f.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    /**
     * 兼容7.0以上的fileProvider
     *
     * @param context
     * @param file
     * @return
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getUriForFileN(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }


    /**
     * 兼容7.0以上的fileProvider
     * 必须要在需要的manifest中申明VipgiftProvider
     *
     * @param context
     * @param file
     * @return
     */
    public static Uri getUriForFileN(Context context, File file) {
        // FileProvider throws if no provider with this authority is declared in the manifest, or
        // if the file lies outside its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".vipgiftprovider", file);
    }

    /**
     * 兼容7.0相机的权限
     *
     * @param context
     * @param intent
     * @param mimeType  例如image/*
     * @param file
     * @param needWrite 是否授予写入权限
     */
    public static void setIntentDataAndType(Context context, Intent intent, String mimeType, File file, boolean needWrite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(ImageFileUtils.getUriForFileN(context, file), mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (needWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), mimeType);
        }
    }

    /**
     * 兼容7.0相机的权限
     *
     * @param intent
     * @param needWrite 是否授予写入权限
     */
    public static void setIntentUriPermission(Intent intent, boolean needWrite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (needWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    /**
     * 兼容7.0相机的权限
     *
     * @param intent
     * @param mimeType
     * @param uri
     * @param needWrite 是否授予写入权限
     */
    public static void setIntentDataAndType(Intent intent, String mimeType, Uri uri, boolean needWrite) {
        // Unlike the File overload, this one takes the URI as given on every API level and only
        // varies the grant flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (needWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        intent.setDataAndType(uri, mimeType);
    }
}
