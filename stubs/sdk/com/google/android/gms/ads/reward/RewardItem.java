// Stand-in for Google AdMob's RewardItem: the reward a rewarded video grants (passed through only).
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount, unlike AdMob.
 */
public class RewardItem {
}
