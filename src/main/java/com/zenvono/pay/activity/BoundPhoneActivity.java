/*
 * Screen for binding or changing the user's phone: the user picks an area code, requests a
 * verification code, then submits phone and code. Both requests send the area code joined in front
 * of the typed number, and a successful bind stores that combined number on the cached user, saves
 * it and returns result 155 to the caller. The area code starts as the first list entry or comes
 * from ChoiceAreaCodeActivity through request code 10000.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.AppInitializer;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.data.UserStore;
import com.zenvono.pay.entity.AreaCode;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.ActivityStackUtil;
import com.zenvono.pay.utils.CodeCountDown;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.pay.view.ClearEditText;

public class BoundPhoneActivity extends BaseActivity {

	@Override
	public String getAnfanTitle() {
		return ZenvoNoPaySdk.getResString("bind_phone");
	}

	@Override
	public View onCreateView() {
		return inflateViewByXML("activity_bound_phone");
	}
	
	RelativeLayout areaLayout;
	ClearEditText phoneInput;
	EditText codeInput;
	Button sendCodeButton, confirmButton;
	TextView areaCodeText, hintText;
	
	AreaCode area;
	
	private CodeCountDown countDown;
	
	/**
	 * Read once when the screen object is built; bindPhone later writes the new phone into this
	 * same object.
	 */
	private UserInfo user = ZenvoNoPaySdk.getInstance().getCurrentUser();
	
	
	@Override
	protected void initViews() {
		super.initViews();
		areaLayout = (RelativeLayout) findViewByName("rl_area");
		
		phoneInput = (ClearEditText) findViewByName("et_phone");
		codeInput = (EditText) findViewByName("et_code");
		
		sendCodeButton = (Button) findViewByName("btn_code");
		confirmButton = (Button) findViewByName("btn_affirm");
		
		areaCodeText = (TextView) findViewByName("tv_area");
		hintText = (TextView) findViewByName("tv_hint");
		
		setOnClickListeners(areaLayout, sendCodeButton, confirmButton);
		
		// get(0) requires the area-code list to hold at least one entry by the time this screen
		// opens.
		area = AppInitializer.areaCodes.get(0);//默认使用第一个区号
		areaCodeText.setText("+" + area.getCode());
		
		countDown = new CodeCountDown(this, sendCodeButton);
		
		// When a phone is already bound, the screen switches to change mode: the masked old number
		// appears in the hint and the title set in onCreate is replaced.
		if(user != null && !TextUtils.isEmpty(user.phone)) {
			hintText.setText(String.format(getString("old_bind_phone_hint"), ActivityStackUtil.maskPhone(user.phone)));
			hintText.setVisibility(View.VISIBLE);
			
			setTitleText(getString("change_bind_phone"));
		}
	}
	
	@Override
	protected void onMyClick(View v) {
		if (v == confirmButton)
			onConfirmClick();
		else if (v == sendCodeButton)
			onSendCodeClick();
		else if (v == areaLayout)
			startActivityForResult(new Intent(this, ChoiceAreaCodeActivity.class), 10000);
	}

	private void onSendCodeClick() {
		// Only the phone is checked here; the code field is not needed to request a code.
		String phone = phoneInput.getText().toString().trim();
		if (!ActivityStackUtil.isPhoneValid(phone)) {
			showShortToast(getString("need_input_phone"));
			return;
		}
		sendVerifyCode(phone);
	}

	private void onConfirmClick() {
		String phone = phoneInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		if (!ActivityStackUtil.isPhoneValid(phone)) {
			showShortToast(getString("need_input_phone"));
			return;
		}
		if (!ActivityStackUtil.isCodeValid(code)) {
			showShortToast(getString("need_input_correct_code"));
			return;
		}
		bindPhone(phone, code);
	}

	private void sendVerifyCode(final String phone) {
		// No plus sign is sent: with area code 1 and input 5550100 the request carries 15550100,
		// while the label shows +1.
		ApiClient.getInstance().sendVerifyCode(this, area.getCode() + phone, new BaseRequestCallback(this) {

            @Override
            public void beginOnNetWork() {
                showLoading();
                // The button stays disabled until a result or an error arrives, which blocks
                // duplicate sends.
                sendCodeButton.setClickable(false);
            }

            @Override
            public void onOtherResult(int resultState, String resultString) {
                dismissLoading();
                sendCodeButton.setClickable(true);
                try {
                    // A state of 1 is success; any other state shows the server text. An exception
                    // in the success path is reported as a send failure.
                    if (resultState == 1) {
                    	ToastUtil.showToast(BoundPhoneActivity.this.getActivity(),
                                ActivityStackUtil.getSendSuccessTip());
                    	countDown.start();
                    } else {
                        showShortToast(resultString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failedOnError(0, "");
                }
            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                dismissLoading();
                showShortToast(getString("code_get_fail"));
                sendCodeButton.setClickable(true);
            }
        });
	}

	private void bindPhone(final String phone, String code) {
		ApiClient.getInstance().bindPhone(this, area.getCode()+phone, code, new BaseRequestCallback(this) {
			@Override
			public void beginOnNetWork() {
				showLoading();
				confirmButton.setClickable(false);
			}

			@Override
			public void onOtherResult(int resultState, String resultString) {
				dismissLoading();
				confirmButton.setClickable(true);
				if (resultState == 1){
					showShortToast(ZenvoNoPaySdk.getResString("af_bind_succ"));
					// The stored phone uses the same area-code-plus-number form that was sent to
					// the server.
					user.setPhone(area.getCode()+phone);
					UserStore.getInstance(getActivity()).saveUser(user);
					setResult(155);
					finish();
				}
				else
					showShortToast(resultString);
			}

			@Override
			public void failedOnError(int errorCode, String errorMsg) {
				// Network errors only restore the dialog and button; no message is shown here.
				dismissLoading();
				confirmButton.setClickable(true);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// countDown is built in initViews, which onCreate always runs, so it is set by the time
		// the screen is destroyed.
		countDown.onFinish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10000 && resultCode == 10010) {
			// The chosen code replaces the current one only when the extra is present; other
			// results leave it as is.
			AreaCode area = (AreaCode) data.getSerializableExtra("get_area");
			if(area != null){
				this.area = area;
				areaCodeText.setText("+" + this.area.getCode());
			}

		}
	}

}
