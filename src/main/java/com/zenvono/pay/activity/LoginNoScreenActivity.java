/*
 * Logs in anonymously without any UI: onCreate at once sends a random eight-digit name to
 * loginAnonymous. A code-1 reply that parses into a user is tracked as a one-key registration and
 * a login, stored as the current and saved user, and reported as success after activity callbacks
 * are installed, then all activities close. Any other outcome reports onLoginFailure with the
 * message and closes all activities.
 */
package com.zenvono.pay.activity;

import android.os.Bundle;
import android.view.View;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.data.UserStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.AdStatsManager;
import com.zenvono.pay.utils.LogUtil;

public class LoginNoScreenActivity extends BaseActivity {

    private UserInfo accountInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        autoLogin();
    }

    /**
     * Appends one random digit from 0 to 9 per pass, so n = 3 can give "047" with leading zeros
     * kept, and n <= 0 gives "".
     */
    private String generateRandomDigits(int n) {
        String str = "";
        for (int i = 0; i < n; i++) {
            str += (int) (Math.random() * 10);
        }
        return str;
    }


    private void autoLogin() {
        //注册
        final String userName = generateRandomDigits(8);
        ApiClient.getInstance().loginAnonymous(this, userName, new BaseRequestCallback(this) {
            @Override
            public void beginOnNetWork() {
                LogUtil.i(getTag(), "开始登录");
            }


            @Override
            public void onOtherResult(int code, String result) {
                LogUtil.e(getTag(), "登录成功");
                if (code == 1) {
                    accountInfo = UserInfo.fromJson(result);

                    if (accountInfo != null) {
                        AdStatsManager.trackOneKeyRegister(accountInfo);
                        AdStatsManager.trackRegisterOrLogin(accountInfo);
                        onAutoLoginSuccess();
                    } else {
                        // A code-1 reply that cannot be parsed goes to failure with the raw reply
                        // text as the message.
                        failedOnError(code, result);
                    }

                } else {
                    failedOnError(code, result);
                }
            }

            @Override
            public void failedOnError(int errCode, String errMsg) {
                LogUtil.i(getTag(), "failedOnError:" + errMsg);
                ZenvoNoPaySdk.getInstance().getSdkListener().onLoginFailure(errMsg);
                finishAll();
            }
        });
    }

    private void onAutoLoginSuccess() {
        if (accountInfo != null) {
            ZenvoNoPaySdk.getInstance().setCurrentUser(accountInfo);
            UserStore.getInstance(getActivity()).saveUser(accountInfo);
            // Callbacks are installed before the listener is told of success, and finishAll runs
            // last.
            ZenvoNoPaySdk.getInstance().setupActivityCallbacks();

            ZenvoNoPaySdk.getInstance().getSdkListener().onLoginSuccess(accountInfo.getUserId(), accountInfo.getToken());
            finishAll();
        }
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        return null;
    }
}
