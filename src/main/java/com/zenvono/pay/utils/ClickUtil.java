package com.zenvono.pay.utils;

/**
 * 说明：防止快速重复点击
 */
public class ClickUtil {
    private static final long FAST_CLICK_MS = 1000;
    private static long lastClickTime;

    // true when the last click was less than a second ago
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        // The time is updated even for a fast click, so repeated taps keep restarting the
        // one-second window.
        lastClickTime = now;
        return fast;
    }
}
