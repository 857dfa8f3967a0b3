package com.zenvono.commonapi.core;

import android.app.Activity;

import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StorageUtil;

/**
 * 说明：公共初始化，读完配置后执行；存储权限有结果后再执行一次
 */
public class CommonInit {

    /**
     * This can run more than once: the folder is created only while it is missing, and the ids are
     * logged on every run.
     */
    public static void start(Activity activity) {
        // the sdk folder needs the storage permission, so it may only appear on the second run
        if (!StorageUtil.sdkDir.exists()) {
            StorageUtil.initDir();
        }
        LogUtil.e("CommonInit", "appId:" + AppConfig.appId + " channelId:" + AppConfig.channelId);
    }
}
