/*
 * A centred vertical column that stands in for a list's content: a spinner and a message line,
 * both switched by an int state through changeEmptyViewState. The constructor builds both children
 * and starts in state 0 (loading). Each later state change sets the visibility of the whole view
 * and of the spinner, and picks the message. Taps anywhere on the view reach the registered
 * NetErrorClickListener, but only while the state is 1.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.pay.utils.ResourceUtil;

/**
 * 列表空视图。状态：0 加载中，1 网络错误（点击重试），2 隐藏，3 无数据
 */
public class EmptyView extends LinearLayout implements View.OnClickListener {

    private final ProgressBar progressBar;
    private final TextView messageText;
    /**
     * Used as the format argument of the no-data string in state 3. It is read only at the moment
     * state 3 is set, so it must be set before that call.
     */
    private String emptyText = "";
    /**
     * Kept so that onClick can tell whether a retry is allowed.
     */
    private int state;
    private NetErrorClickListener netErrorListener;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        addView(messageText);
        setOnClickListener(this);
        changeEmptyViewState(0);
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setNetErrorListener(NetErrorClickListener netErrorListener) {
        this.netErrorListener = netErrorListener;
    }

    /**
     * Any value other than 0, 1 and 3 leaves the message text as it was. State 2 makes the whole
     * view GONE, so it takes no space in the layout.
     */
    public void changeEmptyViewState(int state) {
        this.state = state;
        setVisibility(state == 2 ? GONE : VISIBLE);
        progressBar.setVisibility(state == 0 ? VISIBLE : GONE);
        if (state == 0) {
            messageText.setText(ResourceUtil.getStringId(getContext(), "empty_loading"));
        } else if (state == 1) {
            messageText.setText(ResourceUtil.getStringId(getContext(), "empty_net_error"));
        } else if (state == 3) {
            messageText.setText(getContext().getString(ResourceUtil.getStringId(getContext(), "empty_no_data"), emptyText));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the network-error state retries.
        if (state == 1 && netErrorListener != null) {
            netErrorListener.onNetErrorClick(v);
        }
    }

    public interface NetErrorClickListener {
        void onNetErrorClick(View v);
    }
}
