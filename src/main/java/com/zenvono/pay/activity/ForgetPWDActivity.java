/*
 * Resets the password of a phone account. The user picks an area code, requests an SMS code, then
 * submits the code with a new password. The area code is prefixed to the phone number for both
 * requests, and it defaults to the first configured area. On success the screen returns result 2
 * to its caller and closes.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.AppInitializer;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.entity.AreaCode;
import com.zenvono.pay.utils.ActivityStackUtil;
import com.zenvono.pay.utils.CodeCountDown;
import com.zenvono.pay.utils.ToastUtil;

/**
 * 忘记密码：手机号收验证码后设置新密码，成功返回 2
 */
public class ForgetPWDActivity extends BaseActivity {

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private Button sendCodeButton;
    private Button resetButton;
    private TextView areaCodeText;

    /**
     * Replaced by the pick from ChoiceAreaCodeActivity; used for both the code request and the
     * reset.
     */
    private AreaCode area;
    private CodeCountDown countDown;

    @Override
    public String getAnfanTitle() {
        return getString("reset_pwd");
    }

    @Override
    public View onCreateView() {
        return inflateViewByXML("activity_forget_pwd");
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneInput = (EditText) findViewByName("et_phone");
        codeInput = (EditText) findViewByName("et_code");
        passwordInput = (EditText) findViewByName("et_new_pwd");
        sendCodeButton = (Button) findViewByName("btn_code");
        resetButton = (Button) findViewByName("btn_reset");
        areaCodeText = (TextView) findViewByName("tv_area");
        setOnClickListeners(sendCodeButton, resetButton, areaCodeText);

        // 手机号和绑定时一样带区号，默认第一个
        area = AppInitializer.areaCodes.get(0);
        // Shown with a leading "+", but the value sent to the server has no "+".
        areaCodeText.setText("+" + area.getCode());
        // The countdown is bound to the send button and starts only after a code is sent
        // successfully.
        countDown = new CodeCountDown(this, sendCodeButton);
    }

    @Override
    protected void onMyClick(View v) {
        // The phone is read on every click, but the area code click skips the check, so it works
        // with an empty field.
        String phone = phoneInput.getText().toString().trim();
        if (v == areaCodeText) {
            startActivityForResult(new Intent(this, ChoiceAreaCodeActivity.class), 10000);
        } else if (!ActivityStackUtil.isPhoneValid(phone)) {
            showShortToast(getString("need_input_phone"));
        } else if (v == sendCodeButton) {
            // The area code and number are joined with no separator, e.g. area "886" and
            // "912345678" send "886912345678".
            sendVerifyCode(area.getCode() + phone);
        } else if (v == resetButton) {
            String code = codeInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if (!ActivityStackUtil.isCodeValid(code)) {
                showShortToast(getString("need_input_correct_code"));
            } else if (password.length() < 6 || password.length() > 20) {
                showShortToast(getString("anfan_pwd_len"));
            } else {
                resetPassword(area.getCode() + phone, code, password);
            }
        }
    }

    private void sendVerifyCode(String phone) {
        ApiClient.getInstance().sendVerifyCode(this, phone, new BaseRequestCallback(this) {
            @Override
            public void beginOnNetWork() {
                showLoading();
                // The button stays disabled while the request runs. Both outcomes re-enable it,
                // which blocks double sends.
                sendCodeButton.setClickable(false);
            }

            @Override
            public void onOtherResult(int code, String result) {
                dismissLoading();
                sendCodeButton.setClickable(true);
                if (code == 1) {
                    ToastUtil.showToast(getActivity(), ActivityStackUtil.getSendSuccessTip());
                    countDown.start();
                } else {
                    // A non-1 code shows the server's text as given.
                    showShortToast(result);
                }
            }

            @Override
            public void failedOnError(int errCode, String errMsg) {
                dismissLoading();
                sendCodeButton.setClickable(true);
                // A network failure shows a fixed message instead of errMsg.
                showShortToast(getString("code_get_fail"));
            }
        });
    }

    private void resetPassword(String phone, String code, String password) {
        ApiClient.getInstance().resetPassword(this, phone, code, password, new BaseRequestCallback(this) {
            @Override
            public void beginOnNetWork() {
                showLoading();
                resetButton.setClickable(false);
            }

            @Override
            public void onOtherResult(int code, String result) {
                dismissLoading();
                resetButton.setClickable(true);
                if (code == 1) {
                    showShortToast(getString("reset_pwd_succ"));
                    // Result 2 tells the calling screen the reset succeeded.
                    setResult(2);
                    finish();
                } else {
                    showShortToast(result);
                }
            }

            @Override
            public void failedOnError(int errCode, String errMsg) {
                dismissLoading();
                resetButton.setClickable(true);
                showShortToast(errMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the countdown's finish handling as the screen is destroyed.
        countDown.onFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result code 10010 with the "get_area" extra is accepted; any other
        // result keeps the current area.
        if (requestCode == 10000 && resultCode == 10010) {
            area = (AreaCode) data.getSerializableExtra("get_area");
            areaCodeText.setText("+" + area.getCode());
        }
    }
}
