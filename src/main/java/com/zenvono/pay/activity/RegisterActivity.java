/*
 * Registers a new account with credentials the screen makes up itself. A random username and
 * password are generated once as the views are built, shown to the user, and sent on register. On
 * success the account is tracked and the login screen opens with the same pair in its extras.
 * Server errors and failures re-enable the button and show a message.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.AdStatsManager;
import com.zenvono.pay.utils.LogUtil;

import java.security.SecureRandom;

/**
 * 注册：随机生成账号密码展示给用户，注册成功后带着账号密码回到登录页
 */
public class RegisterActivity extends BaseActivity {

    static int registerSuccessCode = 11;

    /**
     * A 32-character alphabet that leaves out l, o, 0 and 1.
     */
    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";

    private Button registerButton;
    private String username;
    private String password;

    @Override
    public String getAnfanTitle() {
        return getString("register");
    }

    @Override
    public View onCreateView() {
        return inflateViewByXML("activity_register");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The username is "zv" plus 8 characters, 10 in all. Both values are fixed for the life of
        // this screen, so a retry sends the same pair.
        username = "zv" + randomText(8);
        password = randomText(8);
        ((TextView) findViewByName("tv_account")).setText(String.format(getString("register_account"), username));
        ((TextView) findViewByName("tv_password")).setText(String.format(getString("register_password"), password));
        registerButton = (Button) findViewByName("btn_register");
        setOnClickListeners(registerButton);
    }

    private String randomText(int length) {
        // Each character is an independent uniform pick from CHARS.
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    @Override
    protected void onMyClick(View v) {
        if (v == registerButton) {
            register();
        }
    }

    private void register() {
        ApiClient.getInstance().register(this, username, password, new BaseRequestCallback(this) {
            @Override
            public void beginOnNetWork() {
                showLoading();
                registerButton.setClickable(false);
            }

            @Override
            public void onOtherResult(int code, String result) {
                dismissLoading();
                registerButton.setClickable(true);
                // A non-1 code shows the server's text, and the user stays on this screen.
                if (code != 1) {
                    showShortToast(result);
                    return;
                }
                UserInfo user = UserInfo.fromJson(result);
                // A body that fromJson cannot turn into a user is treated as a failure with the
                // JSON error text.
                if (user == null) {
                    failedOnError(code, ZenvoNoPaySdk.getResString("af_json_error"));
                    return;
                }
                LogUtil.i(getTag(), "注册成功");
                AdStatsManager.trackAccountRegister(user);
                // 回到登录页，账号密码已填好
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                // The login screen receives the generated pair under the "username" and "password"
                // extras.
                intent.putExtra("username", username);
                intent.putExtra("password", password);
                startActivity(intent);
                finish();
            }

            @Override
            public void failedOnError(int errCode, String errMsg) {
                dismissLoading();
                registerButton.setClickable(true);
                showShortToast(errMsg);
            }
        });
    }
}
