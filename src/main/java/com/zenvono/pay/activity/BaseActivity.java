/*
 * Base for SDK screens: onCreate inflates a shared shell of title bar plus container, asks the
 * subclass for its content through onCreateView, inserts it below the title and only then calls
 * initViews and initData, so those hooks can look views up in the activity. Every instance
 * registers itself in a static list on create and leaves it on destroy, which lets the close
 * button finish the whole stack at once. Clicks on the back and close buttons are handled here,
 * and any other click registered through setOnClickListeners is forwarded to onMyClick.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.FloatBallManager;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rootLayout;
	private View titleBar;
	private TextView titleText;
	private ImageView backButton;
	private ImageView closeButton;
	private LinearLayout container;
	
	private Toast toast;
	
	private LoadingDialog loadingDialog;
	
	//管理全部的Activity
	public static List<BaseActivity> sListActivitys = new ArrayList<BaseActivity>();
	
	/**
	 * 通知所有activity结束
	 */
	public static void finishAll() {
		// finish() only schedules destruction, so onDestroy does not run inside this loop and the
		// index walk sees an unchanged list; the later onDestroy removals find nothing after the
		// clear below.
		for (int i = 0; i < sListActivitys.size(); i++) {
			Activity activity = sListActivitys.get(i);
			if (activity != null) {
				// A user-center screen refreshes the floating ball's red point before it closes.
				if (activity instanceof UCenterActivity) {
					FloatBallManager.getInstance().refreshRedPoint();
				}
				activity.finish();
			}
		}
		sListActivitys.clear();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which happens further down; requesting a window feature
		// after content is set throws.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);//去掉标题栏
		sListActivitys.add(this);
		// Layout and view ids are looked up by name at run time through ResourceUtil.
		rootLayout = (RelativeLayout) View.inflate(this, ResourceUtil.getLayoutId(this, "activity_container"), null);
		titleBar = rootLayout.findViewById(ResourceUtil.getId(this, "anfan_title"));
		titleText = titleBar.findViewById(ResourceUtil.getId(this, "anfan_title_tv"));
		backButton = titleBar.findViewById(ResourceUtil.getId(this, "iv_back"));
		backButton.setOnClickListener(this);
		closeButton = titleBar.findViewById(ResourceUtil.getId(this, "iv_close"));
		closeButton.setOnClickListener(this);
		// The title is read from the subclass before its content view exists, so getAnfanTitle
		// must not depend on fields set in onCreateView or initViews.
		titleText.setText(getAnfanTitle());
		container = rootLayout.findViewById(ResourceUtil.getId(this, "anfan_container"));

		View view = onCreateView();
		// Content is shown only when the subclass returns a view; with null, setContentView is
		// never called. Weight 1 gives the content the space left over along the container.
		if (view != null) {
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			parms.weight = 1;
			container.addView(view, 1, parms);//默认在第0个位置是标题栏
			setContentView(rootLayout);
		}
		
		// Created for every screen; showLoading and dismissLoading both act on this one dialog.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(ZenvoNoPaySdk.getResString("af_submission"));
		loadingDialog.setCanceledOnTouchOutside(true);
		// These run after setContentView, so subclasses may use findViewByName(String) on the
		// whole activity here.
		initViews();
        initData();
	}
	
	/**
	 * Index 1 is the slot where onCreate placed the subclass content, so this recolors that view;
	 * nothing happens if no content was added.
	 */
	public void setContainerBackgroundWhite() {
		if(container.getChildAt(1) != null) {
			container.getChildAt(1).setBackgroundResource(ResourceUtil.getDrawableId(this,"af_charge_bg"));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps the registry from holding destroyed screens; after finishAll's clear this removal
		// finds nothing.
		sListActivitys.remove(this);
	}

	@Override
	public void onClick(View v) {
		// Back goes through onBackPressed, so the toast is cancelled first; close ends every
		// registered screen, not only this one.
		if (v == backButton)
			onBackPressed();
		else if (v == closeButton)
			finishAll();
		else
			onMyClick(v);
	}
	
	protected void onMyClick(View v) {
		
	}
	
	public LinearLayout getContainer() {
		return container;
	}
	
	protected ImageView getBackButton() {
		return backButton;
	}
	
	protected ImageView getCloseButton() {
		return closeButton;
	}

	/**
	 * Null entries are skipped, so optional views can be passed unchecked; every listener set here
	 * routes back through onClick to onMyClick.
	 */
	protected void setOnClickListeners(final View...views) {
		for (int i = 0; i < views.length; i++) {
			View view = views[i];
			if (view != null)
				view.setOnClickListener(this);
		}
	}

	public void setAnfanTitleVisibility(boolean visible){
		titleBar.setVisibility(visible ? View.VISIBLE  : View.GONE);
	}
	
	public void setAnfanBackGameVisibility(boolean visible){
		closeButton.setVisibility(visible ? View.VISIBLE  : View.GONE);
	}
	
	/**
	 * 简化findViewById()方法，
	 * 参数是为了子类view外面多包一层的情况
	 */
	public View findViewByName(View parentView, String idString) {
		// Resolves the id by name and searches only below parentView, so it works on a view not
		// yet attached to the activity.
		return parentView.findViewById(ResourceUtil.getId(getActivity(), idString));
	}
	
	/**
	 * 便捷的从xml中创建view方法
	 */
	public View inflateViewByXML(String layoutName){
		return View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), layoutName), null);
	}
	
	public int getStringId(String stringName) {
		return ResourceUtil.getStringId(getActivity(), stringName);
	}
	
	public String getString(String stringName) {
		// Name-based counterpart of Activity.getString(int); the looked-up id goes straight to the
		// resources.
		return getResources().getString(getStringId(stringName));
	}
	
	public void setTitleText(String titleText){
		// An empty string or a missing title view leaves the current title untouched.
		if(!TextUtils.isEmpty(titleText) && this.titleText != null){
			this.titleText.setText(titleText);
		}
	}
	
	public void setTitleText(int titleId){
		// Zero is treated as no resource and ignored; otherwise the id goes to
		// Activity.getString(int).
		if(titleId != 0 && this.titleText != null){
			this.titleText.setText(getString(titleId));
		}
	}

	/** 创建放入容器中的内容view */
	public abstract View onCreateView();
	
	public abstract String getAnfanTitle();//获取标题栏文字
	
	protected void initViews() {};
	
	protected void initData() {};
	
	public String getTag() {
    	return getClass().getSimpleName();
    }
	
	/**
	 * 方便使用的Toast
	 * @param msg
	 */
	public void showToast(String msg) {
		if (TextUtils.isEmpty(msg))
			return;
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	public void showShortToast(String msg) { 
		if (TextUtils.isEmpty(msg))
			return;
		
		// One Toast is reused, so repeated calls replace the visible text instead of queueing a
		// new toast each time; cancelToast relies on this single instance.
		if (toast == null) {
			toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}

		toast.show();
	}

	public void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}
	
	@Override
	public void onBackPressed() {
		cancelToast();
		super.onBackPressed();
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);//无动画
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(0, 0);//无动画
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(0, 0);//无动画
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	public boolean activityIsAvailable() {
		// getActivity returns this, so this reduces to a not-finishing check; it keeps the dialog
		// from being shown on a closing screen.
		return getActivity() !=null && !getActivity().isFinishing();
	}
	
	public BaseActivity getActivity(){
		return this;
	}
	
	public View findViewByName(String idString) {
		// Uses the SDK's id lookup and searches the activity's content view, so it only finds
		// views after setContentView in onCreate.
		return findViewById(ZenvoNoPaySdk.getResId(idString));
	}
	
	public void showLoading() {
		if (activityIsAvailable() && loadingDialog!=null)
			loadingDialog.show();
	}

	public void dismissLoading() {
		if (activityIsAvailable() && loadingDialog.isShowing() && loadingDialog!=null)
			loadingDialog.dismiss();
	}
}
