/*
 * Contract through which UnityPlayerActivity passes lifecycle callbacks and game requests (ads,
 * events, upgrades, permission results) to an SDK bridge. Each method matches one activity hook or
 * one game-facing call.
 */
package com.evratra.haoku;

import android.app.Activity;

public interface ISDKCommonActivity {
    /**
     * Shared log tag; UnityPlayerActivity reuses it as its own TAG.
     */
    String TAG = "UnityPlayerActivity";

    void ActivityOnCreate(Activity mActivity);

    void ActivityOnBackPressed(Activity mActivity);

    void ActivityShowRewardVideoAd(int state, Activity mActivity);

    void ActivityShowInteractionAd();

    void ActivitySendEvent(String params, Activity mActivity);

    void ActivityRoleUpgradeTurret(int level, Activity mActivity);

    void ActivityRoleUpgradeRank(int level, Activity mActivity);

    void ActivityGetUniqueUser();

    void ActivityOnPause();

    void ActivityOnResume();

    void ActivityOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
