/*
 * An EditText that shows a clear icon as its right compound drawable while it is focused and
 * non-empty, and empties itself when that icon is tapped. It watches both its own text and its
 * focus, and both paths call updateClearIcon, so the icon follows every edit. A listener set by
 * the screen hears each clear.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zenvono.pay.utils.ResourceUtil;

/**
 * 带清除按钮的输入框：有焦点且有文字时右侧显示清除图标，点击清空并通知 ClearTextListener
 */
public class ClearEditText extends EditText implements TextWatcher {

    private final Drawable clearDrawable;
    private ClearTextListener clearTextListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A misspelled drawable name gives id 0, and getDrawable then throws, so the view cannot
        // be created.
        clearDrawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ic_clear"), null);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they must be
        // set here first.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // The view watches its own text, so afterTextChanged refreshes the icon after every edit.
        addTextChangedListener(this);
    }

    public void setClearTextListener(ClearTextListener clearTextListener) {
        this.clearTextListener = clearTextListener;
    }

    // Only the right drawable is replaced, so a left icon set by the screen stays.
    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = isFocused() && length() > 0 ? clearDrawable : null;
        // The icon is reset only when it changes, which avoids a relayout on each keystroke.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap counts as a clear only on release, only while the icon shows, and only within
        // the right padding, which includes the icon's width.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Setting empty text fires afterTextChanged, which hides the icon again.
            setText("");
            if (clearTextListener != null) {
                clearTextListener.onTextClear();
            }
            // The event is consumed, so the tap does not also move the cursor.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearIcon();
    }

    public interface ClearTextListener {
        void onTextClear();
    }
}
