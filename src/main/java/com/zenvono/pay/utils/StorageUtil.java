package com.zenvono.pay.utils;

import android.os.Environment;

import java.io.File;

/**
 * 说明：SDK 在外部存储上的目录（放 LogUtil.en / debug.en 开关文件）
 */
public class StorageUtil {
    /**
     * Resolved once, when the class loads, under the root of external storage.
     */
    public static File sdkDir = new File(Environment.getExternalStorageDirectory(), "zenvono_sdk");

    // creates the folder; without the storage permission it simply stays missing
    public static void initDir() {
        try {
            sdkDir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
