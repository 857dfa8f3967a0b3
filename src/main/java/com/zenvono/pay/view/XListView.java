/*
 * A list view with a tappable refresh row as its header and a text footer that drives paging. A
 * tap on the header calls onRefresh. A footer tap, or scrolling that stops with the last position
 * visible, goes through startLoadMore, which puts the footer into its loading state and calls
 * onLoadMore. The caller ends the load with stopLoadMore or by setting another footer state. Until
 * then, the loading state blocks any further onLoadMore calls.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvono.pay.utils.DensityUtil;
import com.zenvono.pay.utils.ResourceUtil;

/**
 * ListView with a refresh row at position 0 (the header) and a load-more footer. Load-more is on by
 * default: scrolling to the end or tapping the footer calls onLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    private final TextView headerText;
    private final FooterView footerView;
    /**
     * When false, startLoadMore does nothing, but the footer stays on screen.
     */
    private boolean pullLoadEnable = true;
    private IXListViewListener listener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text sits in a frame so that hiding it leaves no blank row.
        FrameLayout header = new FrameLayout(context);
        int padding = DensityUtil.dpToPx(context, 12);
        headerText = new TextView(context);
        headerText.setPadding(padding, padding, padding, padding);
        headerText.setGravity(Gravity.CENTER);
        headerText.setText(ResourceUtil.getStringId(context, "xlist_refresh"));
        headerText.setOnClickListener(this);
        header.addView(headerText);
        // The header and footer are added as not selectable, so the list's item clicks do not fire
        // for them; they rely on their own click listeners.
        addHeaderView(header, null, false);
        footerView = new FooterView(context);
        footerView.setOnClickListener(this);
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        headerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * Resets only from loading (2) to idle (0). States 3 and 4, set by the caller, are left as
     * they are.
     */
    public void stopLoadMore() {
        if (footerView.state == 2) {
            footerView.setState(0);
        }
    }

    public FooterView getFooterView() {
        return footerView;
    }

    private void startLoadMore() {
        // State 2 guards against a second onLoadMore while one is still running, for example a
        // footer tap arriving as a scroll settles. A listener is also required.
        if (pullLoadEnable && footerView.state != 2 && listener != null) {
            footerView.setState(2);
            listener.onLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view that reaches here is the header text, the only other view given this
        // listener.
        if (v == footerView) {
            startLoadMore();
        } else if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and the footer, so the last position is the footer itself:
        // a load starts only when the footer is on screen as scrolling stops. With no items, the
        // footer is visible at once, so any scroll that ends idle starts a load.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 底部栏。状态：0 加载更多，2 加载中，3 加载失败（点击重试），4 没有更多
     */
    public static class FooterView extends TextView {
        private int state;

        public FooterView(Context context) {
            super(context);
            int padding = DensityUtil.dpToPx(context, 12);
            setPadding(padding, padding, padding, padding);
            setGravity(Gravity.CENTER);
            setState(0);
        }

        public void setState(int state) {
            this.state = state;
            // The text comes from a string resource named by the state number, so every state
            // value passed in needs a resource with that number in its name.
            setText(ResourceUtil.getStringId(getContext(), "xlist_footer_" + state));
        }
    }
}
