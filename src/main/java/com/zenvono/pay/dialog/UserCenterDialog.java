/*
 * Both buttons dismiss the dialog; only the leave button then calls ZenvoNoPaySdk.logout. show
 * registers it with DialogManager.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.utils.ResourceUtil;

/**
 * Shown by the back key: leave the game (logout, which ends in onLogout) or stay.
 */
public class UserCenterDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept to tell the leave button from the stay button, which is not stored.
     */
    private final View leaveButton;

    public UserCenterDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = ResourceUtil.inflateLayout(activity, "dialog_user_center");
        leaveButton = ResourceUtil.findViewByName(activity, view, "btn_leave");
        leaveButton.setOnClickListener(this);
        ResourceUtil.findViewByName(activity, view, "btn_stay").setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        DialogManager.add(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so it is already off screen and out of DialogManager's list when logout
        // runs.
        dismiss();
        if (v == leaveButton) {
            ZenvoNoPaySdk.getInstance().logout();
        }
    }
}
