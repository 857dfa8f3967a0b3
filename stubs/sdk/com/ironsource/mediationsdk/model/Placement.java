// Stand-in for ironSource's Placement: where a rewarded video was shown and what it rewards.
package com.ironsource.mediationsdk.model;

/**
 * Reward name only; ironSource's also has an amount.
 */
public class Placement {
    private final String rewardName;

    public Placement(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getRewardName() {
        return rewardName;
    }
}
