/*
 * Customer-service screen with two entries, both handled in onMyClick after bindViews registers
 * this activity as the click listener for both layouts. One opens WebActivity on a service page
 * with the current user's token in the query; the other sends an ACTION_VIEW intent for a
 * Messenger conversation.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvono.pay.ZenvoNoPaySdk;

public class KefuActivity extends BaseActivity {
    private FrameLayout webServiceLayout;
    private FrameLayout messengerLayout;

    @Override
    public String getAnfanTitle() {
        return ZenvoNoPaySdk.getResString("af_custom_service");
    }

    @Override
    public View onCreateView() {
        View contentView = inflateViewByXML("activity_kefu");
        Log.e("KefuActivity" , "onCreateView");

        bindViews(contentView);
        return contentView;
    }

    private void bindViews(View contentView) {
        webServiceLayout = (FrameLayout) findViewByName(contentView, "fl_ss");
        messengerLayout = (FrameLayout) findViewByName(contentView, "fl_rg");

        webServiceLayout.setOnClickListener(this);
        messengerLayout.setOnClickListener(this);
    }

    @Override
    protected void onMyClick(View v) {
        super.onMyClick(v);
        if (v == webServiceLayout) {
            Intent serviceIntent = new Intent(this, WebActivity.class);
            // Reads the current user's token, so a user has to be logged in before this entry is
            // tapped.
            serviceIntent.putExtra("url", "https://pay.service.example/service/reply?token=" + ZenvoNoPaySdk.getInstance().getCurrentUser().getToken());
            startActivity(serviceIntent);
        } else if (v == messengerLayout) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb-messenger://user/YOUR_PAGE_ID/"));
            // With the package set, only the Messenger app can handle this view intent.
            intent.setPackage("com.facebook.orca");
            startActivity(intent);
        }
    }

}
