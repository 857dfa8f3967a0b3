package com.zenvono.commonapi.net;

/**
 * 说明：请求的执行方式
 */
public class NetSettings {

    // requests run side by side on the thread pool, so a slow one does not hold up the others
    public static boolean isParallel() {
        // This is constant, so every request takes the parallel path.
        return true;
    }
}
