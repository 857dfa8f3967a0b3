/*
 * Validates the two typed passwords, sends them through ApiClient.changePassword, and on success
 * writes the new password into the current user and saves that user through UserStore, so stored
 * logins use it afterwards. A loading indicator covers the request: it is shown when the network
 * call begins and dismissed in both the result and the error path.
 */
package com.zenvono.pay.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.data.UserStore;
import com.zenvono.pay.entity.UserInfo;

/**
 * Changes the logged-in user's password (old and new, the new one 6 to 20 characters) and keeps
 * the stored account in step.
 */
public class RevisePasswordActivity extends BaseActivity {

    private EditText oldPasswordInput, newPasswordInput;
    private Button commitButton;

    @Override
    public String getAnfanTitle() {
        return getString("revise_password");
    }

    @Override
    public View onCreateView() {
        return inflateViewByXML("activity_revise_password");
    }

    @Override
    protected void initViews() {
        super.initViews();
        oldPasswordInput = (EditText) findViewByName("et_old_pwd");
        newPasswordInput = (EditText) findViewByName("et_new_pwd");
        commitButton = (Button) findViewByName("btn_commit");
        setOnClickListeners(commitButton);
    }

    @Override
    protected void onMyClick(View v) {
        if (v != commitButton)
            return;
        // Both fields are trimmed before any check, so spaces alone count as empty and the length
        // limit applies to the trimmed new password.
        String oldPassword = oldPasswordInput.getText().toString().trim();
        final String newPassword = newPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            showShortToast(getString("need_input_password"));
            return;
        }
        // Only the new password is length-checked: 5 characters is rejected, 6 and 20 pass, 21 is
        // rejected.
        if (newPassword.length() < 6 || newPassword.length() > 20) {
            showShortToast(getString("anfan_pwd_len"));
            return;
        }
        ApiClient.getInstance().changePassword(this, oldPassword, newPassword, new BaseRequestCallback(this) {
            @Override
            public void beginOnNetWork() {
                showLoading();
            }

            @Override
            public void onOtherResult(int code, String result) {
                dismissLoading();
                // Code 1 is success; any other code shows the server's text from result instead.
                if (code == 1) {
                    UserInfo user = ZenvoNoPaySdk.getInstance().getCurrentUser();
                    user.setPassword(newPassword);
                    // saveUser replaces the stored entry with the same account and moves it to the
                    // front of the list.
                    UserStore.getInstance(getActivity()).saveUser(user);
                    showShortToast(getString("revise_password_succ"));
                    finish();
                } else {
                    showShortToast(result);
                }
            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                dismissLoading();
                showShortToast(errorMsg);
            }
        });
    }
}
