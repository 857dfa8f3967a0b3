/*
 * Hooks that mirror the game activity's lifecycle, including saving state into the given Bundle.
 */
package com.zenvono.pay.inter;

import android.os.Bundle;

/**
 * 说明：游戏 Activity 的生命周期回调
 */
public interface ActivityCallback {
    void onCreate(Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle bundle);
}
