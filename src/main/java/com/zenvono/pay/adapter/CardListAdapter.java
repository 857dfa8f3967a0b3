/*
 * Binds each CardInfo to the item_card row, showing its name and its amount rounded to a whole
 * number after a currency sign, e.g. 9.5 shows 10 and 12.4 shows 12.
 */
package com.zenvono.pay.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenvono.pay.entity.CardInfo;
import com.zenvono.pay.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the card list: name and amount, in list order.
 */
public class CardListAdapter extends ListBaseAdapter<CardInfo> {

    public CardListAdapter(Context context) {
        super(context, ResourceUtil.getLayoutId(context, "item_card"), new ArrayList<CardInfo>());
    }

    public void setCards(List<CardInfo> cards) {
        // The given list is used as it is, not copied; a null list shows no rows because getCount
        // returns 0 for null.
        list = cards;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, CardInfo card) {
        ((TextView) holder.getView(ResourceUtil.getId(context, "tv_card_name"))).setText(card.getName());
        ((TextView) holder.getView(ResourceUtil.getId(context, "tv_card_amount"))).setText("\u00a5" + Math.round(card.getAmount()));
    }
}
