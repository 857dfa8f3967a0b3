package com.zenvono.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResourceUtil;

/**
 * Tells of a new version; "update" opens the download address. A forced update cannot be put
 * off: no "later", and back or an outside touch do not close it.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final String downUrl;
    private final boolean forceUpdate;
    private final View updateButton;

    public UpdateDialog(Activity activity, String downUrl, String version, boolean forceUpdate) {
        super(activity);
        this.activity = activity;
        this.downUrl = downUrl;
        this.forceUpdate = forceUpdate;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = ResourceUtil.inflateLayout(activity, "dialog_update");
        TextView message = (TextView) ResourceUtil.findViewByName(activity, view, "tv_update_msg");
        // version is the format argument of the update_new_version string.
        message.setText(activity.getString(ResourceUtil.getStringId(activity, "update_new_version"), version));
        updateButton = ResourceUtil.findViewByName(activity, view, "btn_update");
        updateButton.setOnClickListener(this);
        View laterButton = ResourceUtil.findViewByName(activity, view, "btn_later");
        laterButton.setOnClickListener(this);
        if (forceUpdate) {
            laterButton.setVisibility(View.GONE);
        }
        // Cancelable false makes back and outside touches do nothing.
        setCancelable(!forceUpdate);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        // Registered after it is shown, so DialogManager.dismissAll closes even a forced update.
        DialogManager.add(this);
    }

    @Override
    public void onClick(View v) {
        if (v == updateButton) {
            LogUtil.i("UpdateDialog", "download:" + downUrl);
            // The address is handed to whatever app handles it. This dialog does no download
            // itself.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl)));
            // A forced update stays on screen until the new version is installed.
            if (forceUpdate) {
                return;
            }
        }
        // Reached by "later" and by "update" when not forced. Both close the dialog.
        dismiss();
    }
}
