/*
 * Lets the user choose how to pay an order and opens that method's web page. The methods come from
 * the static map, in insertion order, and are shown as radio buttons. The previously selected
 * position is restored when it is still in range. Paying reports the order as underway and closes
 * the screen. Pressing back reports a cancel.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.PayMethod;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pay-method screen for orders paid outside Google Play: lists the order's methods (filled by
 * ZenvoNoPaySdk.createOrder, the first one chosen) and pays the chosen one on its web page.
 */
public class GamePayActivity extends BaseActivity {
    /**
     * Shared across screens; its insertion order sets the order of the buttons.
     */
    public static Map<String, PayMethod> payMethods = new LinkedHashMap<String, PayMethod>();
    public static PayMethod selectedPayMethod;
    /**
     * Static, so the chosen position survives between openings of the screen.
     */
    public static int selectedIndex;
    public static boolean payFlag;

    private OrderInfo orderInfo;
    private TextView goodsText, amountText;
    private RadioGroup methodGroup;
    private Button payButton;

    @Override
    public String getAnfanTitle() {
        return ZenvoNoPaySdk.getResString("pay_title");
    }

    @Override
    public View onCreateView() {
        View root = inflateViewByXML("activity_game_pay");
        goodsText = (TextView) findViewByName(root, "tv_goods_name");
        amountText = (TextView) findViewByName(root, "tv_pay_amount");
        methodGroup = (RadioGroup) findViewByName(root, "rg_pay_methods");
        payButton = (Button) findViewByName(root, "btn_pay");
        setOnClickListeners(payButton);
        return root;
    }

    @Override
    protected void initData() {
        // The order comes from the "orderInfo" extra that the launching code puts in the intent.
        orderInfo = getIntent().getParcelableExtra("orderInfo");
        goodsText.setText(orderInfo.getGoodsName());
        amountText.setText(orderInfo.getPayAmount());
        // A fixed snapshot, so a button's index always matches the same method in this list.
        final List<PayMethod> methods = new ArrayList<PayMethod>(payMethods.values());
        for (PayMethod method : methods) {
            RadioButton button = new RadioButton(this);
            button.setText(method.getType());
            methodGroup.addView(button);
        }
        // When the saved index is past the end, no button is checked at first.
        if (selectedIndex < methods.size()) {
            methodGroup.check(methodGroup.getChildAt(selectedIndex).getId());
        }
        methodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index of the checked child selects the method at the same position, e.g. the
                // second button selects methods.get(1).
                selectedIndex = group.indexOfChild(group.findViewById(checkedId));
                selectedPayMethod = methods.get(selectedIndex);
            }
        });
    }

    @Override
    protected void onMyClick(View v) {
        // Clicks do nothing until a method has been selected.
        if (v == payButton && selectedPayMethod != null) {
            // the method's page (its api, made for this order) takes the payment
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", selectedPayMethod.getApi());
            startActivity(intent);
            ZenvoNoSDKListener listener = ZenvoNoPaySdk.getInstance().getSdkListener();
            if (listener != null) {
                // The listener gets the generated order id, not the caller's order id, before the
                // screen closes.
                listener.onPayUnderway(orderInfo.getGenerateOrderId());
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        ZenvoNoSDKListener listener = ZenvoNoPaySdk.getInstance().getSdkListener();
        if (listener != null) {
            // The cancel is reported before the screen closes, so the listener hears it first.
            listener.onPayCancel();
        }
        super.onBackPressed();
    }
}
