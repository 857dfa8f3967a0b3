/*
 * Paged list of the user's cards: onCreateView wires the list and empty view and fires the first
 * request, and each load-more or retry asks for the page at pageIndex with pageSize 5. Pages are
 * appended to one accumulated list, pageIndex advances only on a non-empty page, and a page
 * shorter than pageSize turns load-more off. Tapping a row opens CardDetailActivity with that card
 * as a serializable extra.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.adapter.CardListAdapter;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.entity.CardInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.ActivityStackUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class CardActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, EmptyView.NetErrorClickListener,
		XListView.IXListViewListener {
	
	UserInfo user = ZenvoNoPaySdk.getInstance().getCurrentUser();

	private CardListAdapter adapter;
	private XListView listView;
	EmptyView emptyView;
	private List<CardInfo> cards;
	
	private int pageIndex = 1;
	private final int pageSize = 5;

	@Override
	public String getAnfanTitle() {
		return ZenvoNoPaySdk.getResString("af_card");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView() {
		View view = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this,"activity_card"), null);
		listView = view.findViewById(ResourceUtil.getId(this,"anfan_list"));
		listView.setXListViewListener(this);
		emptyView = view.findViewById(ResourceUtil.getId(this,"empty_view"));
		emptyView.setEmptyText(getAnfanTitle());
		emptyView.setNetErrorListener(this);
		listView.setEmptyView(emptyView);
		// Pull-to-refresh is off, so the empty onRefresh is never needed.
		listView.setPullRefreshEnable(false);
		emptyView.changeEmptyViewState(0);
		adapter = new CardListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		cards = new ArrayList<CardInfo>();
		// The first page is requested during onCreate, before initViews runs.
		loadCards();
		return view;
	}

	@Override
	protected void initViews() {
		super.initViews();
	}

	@Override
	protected void onMyClick(View v) {
		super.onMyClick(v);
	}
	
	@Override
	public void onRefresh() {
	}
	
	protected void loadCards() {
		ApiClient.getInstance().getCards(this, pageIndex, pageSize, new BaseRequestCallback(this) {

			@Override
			public void beginOnNetWork() {
			}

			@Override
			public void onOtherResult(int resultState, String resultString) {
				listView.stopLoadMore();
				try {
					if (resultState == 1) {
						
						List<CardInfo> list = CardInfo.parseCards(resultState, resultString);
						// Example with 12 cards: pages 1 and 2 return 5 each and pageIndex reaches
						// 3; page 3 returns 2, fewer than 5, so load-more is disabled and the
						// footer moves to state 4.
						if (list != null && list.size() > 0) {
							emptyView.changeEmptyViewState(2);
							cards.addAll(list);
							adapter.setCards(cards);
							pageIndex++;
							if (list.size() < pageSize) {
								listView.setPullLoadEnable(false);
								listView.getFooterView().setState(4);
							}
						} else {
							// An empty first page shows empty state 3; an empty later page keeps
							// the list and stops paging.
							if (pageIndex == 1)
								emptyView.changeEmptyViewState(3);
							else {
								emptyView.changeEmptyViewState(2);
								listView.setPullLoadEnable(false);
								listView.getFooterView().setState(4);
							}
						}
					} else {
						// pageIndex is not advanced on failure, so the next load-more or retry
						// asks for the same page.
						if (pageIndex == 1)
							emptyView.changeEmptyViewState(3);
						else
							listView.getFooterView().setState(3);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failedOnError(int errorCode, String errorMsg) {
				LogUtil.i(tag,"s----没有消息数据");
				if (pageIndex == 1){
					// On the first page the empty view shows a different state depending on
					// whether the network is reachable.
					if (ActivityStackUtil.isNetworkAvailable(CardActivity.this))
						emptyView.changeEmptyViewState(3);
					else emptyView.changeEmptyViewState(1);
				}
				else
					listView.getFooterView().setState(3);
			}
		});
	}

	@Override
	public void onLoadMore() {
		emptyView.changeEmptyViewState(0);
		loadCards();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (cards != null && cards.size()>0) {
			// Rows are offset by one, so position 1 opens the first card; the extra key must match
			// what CardDetailActivity reads.
			CardInfo card = cards.get(position-1);
			Intent intent = new Intent(CardActivity.this,CardDetailActivity.class);
			intent.putExtra("CardDetailActivity",card);
			startActivity(intent);
		}
	}

	@Override
	public void onNetErrorClick(View v) {
		// Resets the empty view and retries the page that failed.
		emptyView.changeEmptyViewState(0);
		loadCards();
	}
}
