/*
 * Parses a server response string as JSON with "code", "msg" and "data" keys, then chooses how to
 * report it. Codes 101 (frozen account), 102 (kicked offline) and 110 (real-name check required)
 * show a dialog and go to failedOnError. Code 1 passes "data" to onOtherResult, and any other code
 * passes "msg". Any JSON or cast failure while handling goes to failedOnError with code 0.
 * Subclasses decide what both callbacks do with the result.
 */
package com.zenvono.pay.callback2;

import android.app.Activity;
import android.content.Context;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.dialog.RealNameDialog;
import com.zenvono.pay.dialog.TipDialog;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResourceUtil;

import org.json.JSONObject;

/**
 * 说明：请求 Callback接口
 */

public abstract class BaseRequestCallback implements RequestCallback {
    public final String tag = getClass().getSimpleName();

    @Override
    public void succeedOnResult(Object result) {
        handleResponse((String) result);
    }

    @Override
    public abstract void failedOnError(int errorCode, String reason);

    public abstract void onOtherResult(int code, String data);

    private Context context;

    public BaseRequestCallback(Context context) {
        this.context = context;
    }

    public void handleResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            // getString throws when "code", "msg" or "data" is missing, so a response lacking any
            // of the three ends in failedOnError(0, ...) below.
            String data = jsonObject.getString("data");
            if (code == 101) {
                //账号被冻结
                Activity activity = ZenvoNoPaySdk.getInstance()
                        .getCurrentActivity();
                TipDialog tipDialog = new TipDialog(activity, ResourceUtil.getStringId(activity, "account_freeze"));
                if (activity != null && !activity.isFinishing()) {
                    tipDialog.show();
                }
                failedOnError(code, ZenvoNoPaySdk.getResString("af_account_frost"));
                return;
            } else if (code == 102) {
                //账号被挤下线
                if (isTokenChanged(data)) {
                    return;
                }
                Activity activity = ZenvoNoPaySdk.getInstance()
                        .getCurrentActivity();
                TipDialog tipDialog = new TipDialog(activity, ResourceUtil.getStringId(activity, "session_time_out"));
                if (activity != null && !activity.isFinishing()) {
                    tipDialog.show();
                }
                failedOnError(code, ZenvoNoPaySdk.getResString("af_session_out_data"));
                return;
            } else if (code == 110) {
                //需要实名认证
                RealNameDialog dialog = new RealNameDialog(context);
                // This cast needs the constructor's context to be an Activity; otherwise the
                // ClassCastException is caught below and reported as failedOnError(0, ...).
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                }
                failedOnError(code, ZenvoNoPaySdk.getResString("pay_fail_real_name_tip"));
                return;
            }

            // For example, {"code":5,"msg":"busy","data":"x"} gives onOtherResult(5, "busy"),
            // while code 1 would give onOtherResult(1, "x").
            if (code == 1) {
                onOtherResult(code, data);

            } else {
                onOtherResult(code, msg);
            }


        } catch (Exception e) {
            e.printStackTrace();
            failedOnError(0, ZenvoNoPaySdk.getResString("af_json_error"));
        }
    }


    /**
     * Reads "_token" from the data object and compares it with ApiClient's current token. Non-JSON
     * data or a missing "_token" throws, and handleResponse catches that as a code 0 failure.
     */
    private boolean isTokenChanged(String data) throws Exception {
        JSONObject jsonData = new JSONObject(data);
        String serverToken = jsonData.getString("_token");
        LogUtil.e(tag, "code=102,返回的token：***");
        return !serverToken.equals(ApiClient.getInstance().getToken());
    }

}
