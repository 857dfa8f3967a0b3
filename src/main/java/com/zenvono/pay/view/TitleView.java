/*
 * A title bar whose content is inflated from a layout resource looked up by name. A tap on its
 * back image is handed to the OnBackListener, and nothing happens when no listener is set.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvono.pay.utils.ResourceUtil;

/**
 * 标题栏：返回按钮交给 OnBackListener
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {

    private OnBackListener onBackListener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, ResourceUtil.getLayoutId(context, "view_title"), this);
        // Only the back image gets this click listener, so onClick has no need to check which view
        // was tapped.
        ResourceUtil.findViewByName(context, this, "iv_title_back").setOnClickListener(this);
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    @Override
    public void onClick(View v) {
        if (onBackListener != null) {
            onBackListener.onBackListener(v);
        }
    }

    public interface OnBackListener {
        void onBackListener(View v);
    }
}
