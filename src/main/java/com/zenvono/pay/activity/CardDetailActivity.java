/*
 * Shows one card passed in by CardActivity under the extra key "CardDetailActivity". onCreateView
 * finds the text and icon views, and initData, which BaseActivity runs afterwards, fills them;
 * without a card the views stay as inflated.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.entity.CardInfo;
import com.zenvono.pay.utils.ActivityStackUtil;
import com.zenvono.pay.utils.LogUtil;

import java.util.Locale;

public class CardDetailActivity extends BaseActivity {
	
	private ImageView stateIcon;
	private TextView sumText,gameText,ruleText,nameText,timeText,methodText;
	
	private CardInfo card;
	
	@Override
	public View onCreateView() {
		View root = inflateViewByXML("activity_card_detail");
		stateIcon = (ImageView) findViewByName(root, "iv_state");
		sumText = (TextView) findViewByName(root, "af_card_sum");
		gameText = (TextView) findViewByName(root, "af_card_game");
		ruleText = (TextView) findViewByName(root, "af_card_rule");
		nameText = (TextView) findViewByName(root, "af_card_name");
		timeText = (TextView) findViewByName(root, "af_card_time");
		methodText = (TextView) findViewByName(root, "af_card_method");
		return root;
	}

	@Override
	public String getAnfanTitle() {
		return ZenvoNoPaySdk.getResString("af_card_content1");
	}

	@Override
	protected void initData() {
		card = (CardInfo) getIntent().getSerializableExtra("CardDetailActivity");
		LogUtil.e("CardDetailActivity","卡券详情:"+card);
		if (card == null) return;
		// The date range is shown only for unexpired cards with both times set; a zero start or
		// end falls back to the generic text. Locale.ENGLISH keeps the formatted digits in ASCII.
		if (!card.isExpired() && card.getStartTime() != 0 && card.getEndTime() != 0) {
			timeText.setText(String.format(Locale.ENGLISH, ZenvoNoPaySdk.getResString("af_date_used"), ActivityStackUtil.formatDate(card.getStartTime()), ActivityStackUtil.formatDate(card.getEndTime())));
		} else {
			timeText.setText(ZenvoNoPaySdk.getResString("af_date_used2"));
		}
		// Type 1 names the gift and shows the state icon; type 2 names the game and shows the
		// rule; any other type leaves these views untouched.
		if (card.getType() == 1) {
			gameText.setText(ZenvoNoPaySdk.getResString("af_gift_game") + card.getGiftName());
			ruleText.setVisibility(View.GONE);
			stateIcon.setVisibility(View.VISIBLE);
		} else if (card.getType() == 2) {
			gameText.setText(ZenvoNoPaySdk.getResString("af_gift_game") + card.getGameName());
			ruleText.setVisibility(View.VISIBLE);
			stateIcon.setVisibility(View.GONE);
			ruleText.setText(card.getRule());
		}
		nameText.setText(card.getName());
		// The amount is rounded to a whole number, so 9.5 shows as ¥10.
		sumText.setText("\u00a5" + Math.round(card.getAmount()));
		methodText.setText(card.getMethod());
	}
	
}
