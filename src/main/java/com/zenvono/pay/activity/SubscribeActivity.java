/*
 * Offers the subscription as a free trial, or lets the user take ads instead. The free trial
 * builds an OrderInfo for the subscribe product and hands it to ZenvoNoPaySdk.pay; taking ads or
 * closing records the current time under ignore_time and finishes. Opening the screen and each
 * choice are reported to AdStatsManager with the current user.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.widget.Button;

import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.utils.ActivityRegistry;
import com.zenvono.pay.utils.AdStatsManager;
import com.zenvono.pay.utils.SpUtil;

/**
 * Subscription offer: a free trial of the Subscribe_ID product, or ads. Closing it or accepting
 * ads keeps it away for no_sub_t seconds (ignore_time, read by AdStatsManager.showSubscribeActivity).
 */
public class SubscribeActivity extends BaseActivity {
    private Button freeTrialButton;
    private Button acceptAdsButton;

    @Override
    public String getAnfanTitle() {
        return ZenvoNoPaySdk.getResString("subscribe_title");
    }

    @Override
    public View onCreateView() {
        View root = inflateViewByXML("activity_subscribe");
        freeTrialButton = (Button) findViewByName(root, "btn_free_trial");
        acceptAdsButton = (Button) findViewByName(root, "btn_accept_ads");
        setOnClickListeners(freeTrialButton, acceptAdsButton);
        return root;
    }

    @Override
    protected void initData() {
        // GamePayNoScreenActivity closes this screen once the subscription is paid
        ActivityRegistry.putActivity(this, "SubscribeActivity");
        AdStatsManager.trackSubscriptionWindow(ZenvoNoPaySdk.getInstance().getCurrentUser());
    }

    @Override
    public void onClick(View v) {
        // Clicks on the close button are handled here and are not passed to super.onClick; every
        // other click goes on to BaseActivity.
        if (v == getCloseButton()) {
            // the top-right close
            AdStatsManager.trackSubscriptionClosed(ZenvoNoPaySdk.getInstance().getCurrentUser());
            // Wall-clock milliseconds; the free-trial path leaves this value unchanged.
            SpUtil.putLong(this, "ignore_time", System.currentTimeMillis());
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onMyClick(View v) {
        if (v == freeTrialButton) {
            AdStatsManager.trackSubscriptionFreeTrial(ZenvoNoPaySdk.getInstance().getCurrentUser());
            OrderInfo orderInfo = new OrderInfo();
            // The order id is the letters sub followed by the current time in milliseconds.
            orderInfo.setOrderId("sub" + System.currentTimeMillis());
            orderInfo.setProductId(ZenvoNoPaySdk.getInstance().getSubscribeId());
            orderInfo.setGoodsName(getString("subscribe_title"));
            // Title and price both come from string resources, so the amount is text and is not
            // computed here.
            orderInfo.setPayAmount(getString("subscribe_price"));
            ZenvoNoPaySdk.getInstance().pay(this, orderInfo);
        } else if (v == acceptAdsButton) {
            AdStatsManager.trackSubscriptionAcceptAds(ZenvoNoPaySdk.getInstance().getCurrentUser());
            SpUtil.putLong(this, "ignore_time", System.currentTimeMillis());
            finish();
        }
    }
}
