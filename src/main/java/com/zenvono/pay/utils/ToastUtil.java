/*
 * Shows a short toast with the given text.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 说明：Toast 提示
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
