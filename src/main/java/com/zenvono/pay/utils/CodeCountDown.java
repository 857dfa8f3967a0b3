package com.zenvono.pay.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 说明：验证码重发倒计时（60 秒），期间按钮不可点
 */
public class CodeCountDown extends CountDownTimer {
    private final Button button;
    private final CharSequence text;

    public CodeCountDown(Context context, Button button) {
        super(60 * 1000, 1000);
        this.button = button;
        // The label captured at construction is what onFinish restores.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Seconds are truncated: 59,400 ms left shows "59s".
        button.setText((millisUntilFinished / 1000) + "s");
    }

    // also called to stop the countdown early (screen closed), so it cancels as well
    @Override
    public void onFinish() {
        cancel();
        button.setEnabled(true);
        button.setText(text);
    }
}
