/*
 * Shows the user's payments in pages, appending each page to one shared list behind an adapter.
 * loadRecords requests the current pageIndex. A parsed page is added, the empty view state is
 * updated, and the index moves forward. A page shorter than pageSize turns off load-more. Errors
 * on the first page go to the empty view, and later errors go to the list footer.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.widget.TextView;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.adapter.ListBaseAdapter;
import com.zenvono.pay.adapter.ViewHolder;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.utils.ActivityStackUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's payments, pageSize at a time with load-more, like CardActivity.
 */
public class PayRecordActivity extends BaseActivity implements EmptyView.NetErrorClickListener,
        XListView.IXListViewListener {

    private XListView listView;
    private EmptyView emptyView;
    private ListBaseAdapter<JSONObject> adapter;
    /**
     * Grows across pages and is never cleared here, so load-more appends.
     */
    private final List<JSONObject> records = new ArrayList<JSONObject>();

    /**
     * The page index starts at 1 and advances only after a page parses, so a retry asks for the
     * same page again.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    @Override
    public String getAnfanTitle() {
        return getString("pay_record");
    }

    @Override
    public View onCreateView() {
        // Same list + empty view layout as the card list.
        View view = inflateViewByXML("activity_card");
        listView = (XListView) findViewByName(view, "anfan_list");
        emptyView = (EmptyView) findViewByName(view, "empty_view");
        emptyView.setEmptyText(getAnfanTitle());
        emptyView.setNetErrorListener(this);
        listView.setEmptyView(emptyView);
        // Pull-to-refresh is off, which is why onRefresh does nothing.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        adapter = new ListBaseAdapter<JSONObject>(this, ResourceUtil.getLayoutId(this, "item_pay_record"), records) {
            @Override
            public void convert(ViewHolder holder, JSONObject record) {
                ((TextView) holder.getView(ResourceUtil.getId(context, "tv_order_name"))).setText(record.optString("order_name"));
                ((TextView) holder.getView(ResourceUtil.getId(context, "tv_fee"))).setText(record.optString("fee"));
                ((TextView) holder.getView(ResourceUtil.getId(context, "tv_time"))).setText(ActivityStackUtil.formatDate(record.optLong("time") * 1000));
            }
        };
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initData() {
        loadRecords();
    }

    private void loadRecords() {
        // Each load resets the empty view to state 0 before the request.
        emptyView.changeEmptyViewState(0);
        ApiClient.getInstance().getPayRecords(this, pageIndex, pageSize, new BaseRequestCallback(this) {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void onOtherResult(int code, String result) {
                listView.stopLoadMore();
                if (code != 1) {
                    // A non-1 code goes through the failure path, with the server's text as the
                    // message.
                    failedOnError(code, result);
                    return;
                }
                JSONArray page;
                try {
                    page = new JSONArray(result);
                    for (int i = 0; i < page.length(); i++) {
                        records.add(page.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON array of objects fails with code 0 and the JSON
                    // error text.
                    failedOnError(0, getString("af_json_error"));
                    return;
                }
                adapter.notifyDataSetChanged();
                // State 3 when there are still no records, state 2 when the list has entries.
                emptyView.changeEmptyViewState(records.isEmpty() ? 3 : 2);
                pageIndex++;
                // A short page is the last one.
                if (page.length() < pageSize) {
                    // With pageSize 10, a page of 7 stops loading. A full last page of 10 leads to
                    // one more request, which returns 0 rows and then stops.
                    listView.setPullLoadEnable(false);
                    listView.getFooterView().setState(4);
                }
            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                // Page 1 uses the empty view (network error only when offline), later pages the footer.
                if (pageIndex == 1)
                    emptyView.changeEmptyViewState(ActivityStackUtil.isNetworkAvailable(getActivity()) ? 3 : 1);
                else
                    listView.getFooterView().setState(3);
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // pageIndex already points at the next page, so this fetches it.
        loadRecords();
    }

    @Override
    public void onNetErrorClick(View v) {
        // A retry repeats the page that failed.
        loadRecords();
    }
}
