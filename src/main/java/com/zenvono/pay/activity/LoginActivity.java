/*
 * Password login screen built on the Facebook login base. initLoginViews inflates the layout,
 * fills the fields from intent extras or else from the first stored account, and routes clicks to
 * onMyClick. submitLogin validates the trimmed input before login calls the password API; a code-1
 * reply is stored as the current user and, unless the user backed out, closes all activities,
 * installs activity callbacks and reports success. A registration result coming back through
 * onActivityResult logs in at once with the returned credentials, and a back press sets cancelled
 * and reports a login cancel.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.AppInitializer;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.data.UserStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.AdStatsManager;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.view.ClearEditText;
import com.zenvono.pay.view.LoadingDialog;
import com.zenvono.pay.view.TitleView;

import java.util.List;

public class LoginActivity extends BaseFacebookLoginActivity implements TitleView.OnBackListener {
    static String TAG = LoginActivity.class.getSimpleName();
    Button loginButton;

    //忘记密码
    TextView resetPwdText;
    ClearEditText usernameInput;
    EditText passwordInput;

    String username;
    String password;

    List<UserInfo> accounts;
    LinearLayout loginLayout;
    LinearLayout normalLoginLayout;
    private LoadingDialog progressDialog;

    private TextView registerText;
    private LinearLayout facebookLayout;

    /**
     * Set by onBackPressed; the login callbacks check it so a reply arriving after the user left
     * reports nothing to the listener, though a successful account is still saved.
     */
    private boolean cancelled = false;

    /**
     * Result code 2 from ForgetPWDActivity clears the password field.
     */
    final private int forgotPwdRequestCode = 20;
    @SuppressWarnings("FieldCanBeLocal")
    private final int registerRequestCode = 10;

    ZenvoNoSDKListener loginListener = ZenvoNoPaySdk.getInstance().getSdkListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "onCreate");
        initLoginViews();
    }


    void initLoginViews() {
        View contentView = inflateViewByXML("activity_login");
        setContentView(contentView);

        // The back key can cancel the dialog but an outside touch cannot; cancelling re-enables
        // the login button through the listener set below.
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage(ZenvoNoPaySdk.getResString("af_submission"));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);

        loginLayout = (LinearLayout) findViewByName(contentView, "ll_login");
        usernameInput = (ClearEditText) findViewByName(contentView, "et_name");
        passwordInput = (EditText) findViewByName(contentView, "et_pwd");

        resetPwdText = (TextView) findViewByName(contentView, "tv_reset_Pwd");
        loginButton = (Button) findViewByName(contentView, "btn_login");

        facebookLayout = (LinearLayout) findViewByName(contentView, "ll_facebook");
        // INVISIBLE rather than GONE, so the Facebook entry keeps its space in the layout when
        // disabled.
        facebookLayout.setVisibility(AppInitializer.isFacebookLoginEnabled() ? View.VISIBLE : View.INVISIBLE);

        registerText = (TextView) findViewByName(contentView, "tv_register");


        //account
        accounts = UserStore.getInstance(this).getUsers();

        TitleView mTitleView = (TitleView) findViewByName(contentView, "title_view");
        mTitleView.setOnBackListener(this);
        //取消对话框的监听事件
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loginButton.setClickable(true);
            }
        });
        loginButton.setOnClickListener(this);
        resetPwdText.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        registerText.setOnClickListener(this);


        // Intent extras come first; if either extra is present, the stored-account fill below is
        // skipped because it needs both to be empty.
        String username = getIntent().getStringExtra("username");
        LogUtil.e(getTag(), "username:" + username);
        if (!TextUtils.isEmpty(username)) {
            usernameInput.setText(username);
        }

        String password = getIntent().getStringExtra("password");
        // The password value itself is never logged, only a mask when one is present.
        LogUtil.e(getTag(), "password:" + (TextUtils.isEmpty(password) ? "" : "******"));
        if (!TextUtils.isEmpty(password)) {
            passwordInput.setText(password);
        }


        //没有用户名和密码就用上次登录的那个账号作为初始化
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            // The first stored account fills the fields: its login name is preferred and its
            // username used when that is empty, and each field is set only if non-empty; for
            // example loginName "" and username "u123" puts u123 in the name field.
            if (!accounts.isEmpty()) {
                String login_account;
                if (!TextUtils.isEmpty(accounts.get(0).getLoginName())) {
                    login_account = accounts.get(0).getLoginName();
                } else {
                    login_account = accounts.get(0).getUsername();
                }
                String login_pwd = accounts.get(0).getPassword();
                if (!TextUtils.isEmpty(login_account)) {
                    usernameInput.setText(login_account);
                }
                if (!TextUtils.isEmpty(login_pwd)) {
                    passwordInput.setText(login_pwd);

                }
            }
        }


        //清空文本回调
        usernameInput.setClearTextListener(new ClearEditText.ClearTextListener() {
            @Override
            public void onTextClear() {
                // Clearing the user name with the clear control also empties the password field.
                passwordInput.setText("");
            }
        });

        normalLoginLayout = (LinearLayout) findViewByName(contentView, "ll_normal_login");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case forgotPwdRequestCode:
                if (resultCode == 2) {
                    if (passwordInput != null) {
                        passwordInput.getText().clear();
                    }

                }
                break;
            case registerRequestCode:

                // A successful registration fills both fields and logs in directly, without the
                // isLoginInputValid check.
                if (resultCode == RegisterActivity.registerSuccessCode && data != null) {
                    Bundle bundle = data.getExtras();
                    username = bundle.getString("username");
                    password = bundle.getString("pwd");


                    if (usernameInput != null && passwordInput != null) {
                        usernameInput.setText(username);
                        passwordInput.setText(password);
                    }

                    login(username, password);
                }

                break;
        }
    }


    @Override
    public void onMyClick(View v) {
        // The two if-chains are separate, but a view matches at most one branch.
        if (v == loginButton) {
            submitLogin();
        }
        else if (v == resetPwdText) {
            // The login window stays hidden while the reset screen is open; onResume makes it
            // visible again.
            setVisible(false);
            LogUtil.i(getTag(), "不可见");
            Intent intent = new Intent(this, ForgetPWDActivity.class);
            startActivityForResult(intent, forgotPwdRequestCode);
        }

        //facebook
        if (v == facebookLayout) {
            startFacebookLogin();
        } else if (v == registerText) {
            LogUtil.e(getTag(), "进入注册页面，将随机生成的账号密码并且截屏给用户,不可见");
            setVisible(false);
            // This activity finishes when registration opens, so it is not around to take a result
            // from it.
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(getTag(), "可见");
        setVisible(true);

    }


    @Override
    public void onBackPressed() {
        // The TitleView back button routes here too, so both paths set cancelled and report
        // onLoginCancel.
        super.onBackPressed();
        cancelled = true;
        if (loginListener != null) {
            loginListener.onLoginCancel();
        }

    }

    @SuppressWarnings("SameParameterValue")
    private boolean isLoginInputValid(String username, String password) {
        // Example: a five-character password is rejected, six to twenty characters are accepted,
        // and twenty-one are rejected; submitLogin trims both values before this check.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showShortToast(getString("need_username_and_password"));
            return false;
        }
        if (password.length() < 6 || password.length() > 20) {
            showShortToast(getString("anfan_pwd_len"));
            return false;
        }
        return true;
    }


    /**
     * 执行登录
     */
    private void login(String username, String password) {
        // beginOnNetWork disables the button and shows the dialog; both result callbacks dismiss
        // the dialog and re-enable the button before handling the reply.
        ApiClient.getInstance().loginWithPassword(this, username, password, new BaseRequestCallback(this) {
            @Override
            public void beginOnNetWork() {
                if (LoginActivity.this.loginButton != null) {
                    LoginActivity.this.loginButton.setClickable(false);
                }
                if (activityIsAvailable()) {
                    progressDialog.show();
                }

                LogUtil.i(getTag(), "开始登录");


            }

            @Override
            public void onOtherResult(int code, String result) {
                if (activityIsAvailable()) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }

                if (LoginActivity.this.loginButton != null) {
                    LoginActivity.this.loginButton.setClickable(true);
                }

                LogUtil.e(getTag(), "登录成功");
                // Code 1 with a parseable user succeeds, code 1 with unparseable text goes to
                // failedOnError with the raw text, and any other code only shows the text as a
                // toast without notifying the listener.
                if (code == 1) {
                    UserInfo accountInfo = UserInfo.fromJson(result);
                    if (accountInfo != null) {
                        ZenvoNoPaySdk.getInstance().setCurrentUser(accountInfo);
                        UserStore.getInstance(getActivity()).saveUser(accountInfo);

                        if (!cancelled) {
                            if (loginListener != null) {
                                // The activities are closed and callbacks installed before the
                                // listener hears of success, and all of it runs only when a
                                // listener exists.
                                finishAll();
                                ZenvoNoPaySdk.getInstance().setupActivityCallbacks();
                                AdStatsManager.trackRegisterOrLogin(accountInfo);

                                loginListener.onLoginSuccess(accountInfo.getUserId(), accountInfo.getToken());

                            }
                        }
                    } else {
                        failedOnError(code, result);
                    }

                } else {
                    showShortToast(result);
                }
            }

            @Override
            public void failedOnError(int errCode, String errMsg) {
                if (activityIsAvailable()) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
                if (LoginActivity.this.loginButton != null) {
                    LoginActivity.this.loginButton.setClickable(true);
                }
                LogUtil.i(getTag(), "登录失败");
                if (!cancelled) {
                    if (loginListener != null) {
                        loginListener.onLoginFailure(errMsg);
                    }
                }
            }
        });
    }

    private void submitLogin() {
        username = usernameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        if (isLoginInputValid(username, password)) {
            login(username, password);
        }
    }

    @Override
    public void onBackListener(View v) {
        onBackPressed();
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
