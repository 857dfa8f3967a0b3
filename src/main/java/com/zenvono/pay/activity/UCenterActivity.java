/*
 * Shows three entries and starts the account, card or customer-service activity for the one
 * tapped; this screen is not finished, so back returns to it.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.view.View;

/**
 * User center opened by the float ball: entries to the account, card and customer service screens.
 */
public class UCenterActivity extends BaseActivity {

    /**
     * Assigned in onCreateView and compared by identity in onMyClick.
     */
    private View accountEntry, cardEntry, kefuEntry;

    @Override
    public String getAnfanTitle() {
        return getString("user_center");
    }

    @Override
    public View onCreateView() {
        View view = inflateViewByXML("activity_ucenter");
        accountEntry = findViewByName(view, "rl_account");
        cardEntry = findViewByName(view, "rl_card");
        kefuEntry = findViewByName(view, "rl_kefu");
        setOnClickListeners(accountEntry, cardEntry, kefuEntry);
        return view;
    }

    @Override
    protected void onMyClick(View v) {
        // A click from any other view fails all three tests and does nothing.
        if (v == accountEntry)
            startActivity(new Intent(this, AccountActivity.class));
        else if (v == cardEntry)
            startActivity(new Intent(this, CardActivity.class));
        else if (v == kefuEntry)
            startActivity(new Intent(this, KefuActivity.class));
    }
}
