/*
 * Collects a name and ID number, sends them with ApiClient.realName, and closes only on code 1,
 * then passes the server data to the SDK listener if one is set. Any other code, or a network
 * error, shows a toast and leaves the dialog open for another try. show registers it with
 * DialogManager, so dismissAll can close it.
 */
package com.zenvono.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.ToastUtil;

/**
 * Real-name verification the server asks for (answer code 110): sends the name and ID number and
 * reports the server's answer through the listener's onRealNameRegister.
 */
public class RealNameDialog extends Dialog implements View.OnClickListener {
    /**
     * The context given to the constructor, used for the toasts and for the request and its
     * callback.
     */
    private final Context activityContext;
    private final EditText nameEdit;
    private final EditText idNumberEdit;

    public RealNameDialog(Context context) {
        super(context);
        activityContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = ResourceUtil.inflateLayout(context, "dialog_real_name");
        nameEdit = (EditText) ResourceUtil.findViewByName(context, view, "et_real_name");
        idNumberEdit = (EditText) ResourceUtil.findViewByName(context, view, "et_id_number");
        ResourceUtil.findViewByName(context, view, "btn_real_name_submit").setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        // Registration comes after super.show, while the dialog is showing; DialogManager.add
        // replaces any on-dismiss listener already set on it.
        DialogManager.add(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        String idNumber = idNumberEdit.getText().toString().trim();
        // Both fields are trimmed first, so blanks count as empty and no request is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            ToastUtil.showToast(activityContext, ZenvoNoPaySdk.getResString("real_name_need_input"));
            return;
        }
        ApiClient.getInstance().realName(activityContext, name, idNumber, new BaseRequestCallback(activityContext) {
            // Nothing is shown while the request runs.
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void onOtherResult(int code, String data) {
                LogUtil.i(tag, "realName---" + code);
                if (code != 1) {
                    // The dialog stays open so the user can correct the entry.
                    ToastUtil.showToast(activityContext, data);
                    return;
                }
                // Dismissing first means the listener runs with the dialog already closed and out
                // of DialogManager's list.
                dismiss();
                ZenvoNoSDKListener listener = ZenvoNoPaySdk.getInstance().getSdkListener();
                if (listener != null) {
                    listener.onRealNameRegister(data);
                }
            }

            @Override
            public void failedOnError(int errorCode, String reason) {
                ToastUtil.showToast(activityContext, reason);
            }
        });
    }
}
