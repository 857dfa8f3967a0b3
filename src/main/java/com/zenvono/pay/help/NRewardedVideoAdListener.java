/*
 * Callbacks for a rewarded video: opened, closed, failed to show with an error code, and the
 * reward itself.
 */
package com.zenvono.pay.help;

import com.google.android.gms.ads.reward.RewardItem;
import com.ironsource.mediationsdk.model.Placement;

/**
 * 说明：激励视频监听。奖励来自 AdMob 时有 rewardItem，来自 ironSource 时有 placement
 */
public interface NRewardedVideoAdListener {
    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdRewarded(RewardItem rewardItem, Placement placement);

    void onRewardedVideoAdShowFailed(int errorCode);
}
