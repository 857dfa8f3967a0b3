/*
 * Runs one Google Play purchase without a screen of its own. onCreate reads the order extras and,
 * when the Play Store package is installed, starts billing setup; a successful setup calls
 * queryInventory. The inventory callback either consumes a leftover one-time purchase of the same
 * product or launches a subscription or one-time purchase flow, and the flow's result comes back
 * through onActivityResult into the helper and then purchaseFinishedListener. Purchases end in
 * verifyPurchase, which asks the server to check the purchase token and reports success or failure
 * to the SDK listener; productId, mHelper and billingReady are shared along this chain.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.googleplay.billing.BillingHelper;
import com.zenvono.pay.googleplay.billing.BillingResult;
import com.zenvono.pay.googleplay.billing.Inventory;
import com.zenvono.pay.googleplay.billing.Purchase;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.ActivityRegistry;
import com.zenvono.pay.utils.AdStatsManager;
import com.zenvono.pay.utils.AppLaunchUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.SpUtil;
import com.zenvono.pay.utils.ToastUtil;

import org.json.JSONObject;

public class GamePayNoScreenActivity extends BaseActivity {

    /**
     * Taken from the SDK singleton when the instance is built; every report method checks it for
     * null, so outcomes go nowhere if no listener was registered before launch.
     */
    ZenvoNoSDKListener sdkListener;
    private String orderResponse;
    private String notifyUrl;
    private int orientation;
    private OrderInfo orderInfo;
    private boolean orderSiap = false;

    /**
     * Starts empty rather than null so the equals and contains checks below never see null; it is
     * filled only by queryInventory from orderResponse.
     */
    private String productId = "";

    public GamePayNoScreenActivity() {
        sdkListener = ZenvoNoPaySdk.getInstance().getSdkListener();
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this, "activity_noscreen_background"));

        Intent intent = getIntent();
        orientation = getResources().getConfiguration().orientation;
        orderSiap = intent.getBooleanExtra("order_siap", false);
        orderInfo = intent.getParcelableExtra("orderInfo");

        notifyUrl = intent.getStringExtra("notifyUrl");
        // JSON text from the order request: queryInventory reads product_id from it and
        // verifyPurchase reads order_id, so both fields are needed for the flow to finish.
        orderResponse = intent.getStringExtra("orderResponse");

        Log.e("GamePayNoScreenActivity", "onCreateView: " + orderResponse);

        //检查google 商店app 是否安装
        if (AppLaunchUtil.isPackageInstalled(GamePayNoScreenActivity.this, "com.android.vending")) {
            setupBilling();
        } else {
            // On this path no listener method is called, so the caller gets neither a cancel nor a
            // failure callback.
            ToastUtil.showToast(this, ZenvoNoPaySdk.getResString("google_play_not_install_tip"));
            finishAll();
        }
    }

    private void reportPaySuccess() {
        if (sdkListener != null) {
            // The order id comes from the orderInfo intent extra, and productId is the value
            // parsed in queryInventory.
            sdkListener.onPaySuccess(this.orderInfo.getGenerateOrderId(), productId);
        }
    }

    public void notifyPayCancel() {
        if (sdkListener != null) {
            sdkListener.onPayCancel();
        }
    }

    private void notifyPayFailure() {
        if (sdkListener != null) {
            sdkListener.onPayFailure(this.orderInfo.getGenerateOrderId());
        }
    }

    private void setupBilling() {

        try {
            // The helper's key is read from the application's manifest meta-data under google_key;
            // any exception here is only printed, so billing never starts and the activity stays
            // open.
            Bundle bundle = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            mHelper = new BillingHelper(this, bundle.getString("google_key"));

            mHelper.enableDebugLogging(true);
            // Setup is asynchronous; only a successful result sets billingReady and moves on to
            // queryInventory.
            mHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        billingReady = false;
                        ToastUtil.showToast(GamePayNoScreenActivity.this, ZenvoNoPaySdk.getResString("google_play_not_install_tip"));
                        Log.d("GamePayNoScreenActivity", "In-app Billing setup failed: " + result);
                    } else {
                        billingReady = true;
                        Log.d("GamePayNoScreenActivity", "In-app Billing is set up OK");
                        queryInventory();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written only by the setup callback and checked at the start of queryInventory.
     */
    private boolean billingReady = false;
    private BillingHelper mHelper;

    private void queryInventory() {
        if (!billingReady) {
            ToastUtil.showToast(this, ZenvoNoPaySdk.getResString("google_play_not_install_tip"));
            return;
        }
        try {
            JSONObject orderJson = new JSONObject(orderResponse);
            if (orderJson.has("product_id")) {
                productId = orderJson.getString("product_id");
            }

            // An order without product_id leaves productId empty, so a toast is shown and no
            // inventory query or purchase starts.
            if (productId.equals("")) {
                ToastUtil.showToast(this, ZenvoNoPaySdk.getResString("google_play_no_product"));
                return;
            }

            // The result goes to inventoryListener, which chooses between consuming an owned
            // purchase and starting a new flow.
            mHelper.queryInventoryAsync(inventoryListener);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, ZenvoNoPaySdk.getResString("google_play_not_install_tip"));
        }
    }

    /**
     * Sends the server order id from orderResponse together with the Play purchase token; the
     * server's JSON answer decides success, and an error callback closes all activities before
     * reporting failure.
     */
    private void verifyPurchase(final Purchase info) {
        try {
            JSONObject jsonObject = new JSONObject(orderResponse);
            String orderId = jsonObject.getString("order_id");

            ApiClient.getInstance().verifyOrder(this, orderId, info.getToken(), new RequestCallback() {
                @Override
                public void beginOnNetWork() {

                }

                @Override
                public void succeedOnResult(Object response) {
                    handlePayResult((String) response);
                }

                @Override
                public void failedOnError(int errCode, String errMsg) {
                    Log.d("GamePayNoScreenActivity", "验证订单失败:errCode:" + errCode + ";errMsg:" + errMsg);
                    BaseActivity.finishAll();
                    notifyPayFailure();
                }

                private void handlePayResult(String response) {
                    Log.d("GamePayNoScreenActivity", "payResultTserver response: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // For example {"code":1} reports success, runs the subscription
                        // bookkeeping and tracks the payment, while {"code":0} reports failure; a
                        // parse exception skips both, and finish still runs in every case.
                        if (jsonObject.getInt("code") == 1) {
                            reportPaySuccess();

                            // Counts as a subscription only when the SDK's subscribe id is
                            // non-empty and equals this productId; then the is_subscribe
                            // preference is set, the subscription is tracked and the activity
                            // registered as SubscribeActivity is closed.
                            if (!TextUtils.isEmpty(ZenvoNoPaySdk.getInstance().getSubscribeId())
                                    && productId.equals(ZenvoNoPaySdk.getInstance().getSubscribeId())) {
                                //== 订阅成功
                                SpUtil.putBoolean(getActivity(), "is_subscribe", true);
                                AdStatsManager.trackHasSubscribed(ZenvoNoPaySdk.getInstance().getCurrentUser());
                                //== 订阅成功了 就需要把订阅activity 关闭
                                ActivityRegistry.getActivity("SubscribeActivity").finish();
                            }

                            AdStatsManager.trackGooglePay(orderInfo, ZenvoNoPaySdk.getInstance().getCurrentUser());
                        } else {
                            Log.d("GamePayNoScreenActivity", "payResultTserver succeedOnResult: "+ "验证订单失败");
                            notifyPayFailure();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only a successful consume leads to server verification; a failed consume reports failure,
     * shows a toast and closes this activity.
     */
    private BillingHelper.OnConsumeFinishedListener consumeFinishedListener = new BillingHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            Log.e("GamePayNoScreenActivity" , "onConsumeFinished: 消耗完成" + result.getMessage());
            if (result.isSuccess()) {
                //验证订单
                verifyPurchase(purchase);
            } else {
                //失败
                Log.d("GamePayNoScreenActivity", result.getMessage());
                notifyPayFailure();

                ToastUtil.showToast(GamePayNoScreenActivity.this, ZenvoNoPaySdk.getResString("af_pay_failed"));
                finish();
            }
        }
    };


    private BillingHelper.OnPurchaseFinishedListener purchaseFinishedListener = new BillingHelper.OnPurchaseFinishedListener() {
        // The cancel code reports onPayCancel, 0 continues the purchase, 7 re-queries the
        // inventory so inventoryListener consumes the owned item and then verifies it, and any
        // other code reports failure and closes.
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase info) {
            //购买完成后-点击取消
            if (result.getResponse() == -1005) {
                notifyPayCancel();
                finish();
            } else if (result.getResponse() == 0) {
                // Subscriptions are verified without consuming; other item types are consumed
                // first and verified from consumeFinishedListener, so both paths end in
                // verifyPurchase.
                if (info.getItemType().equals("subs")) {
                    //不消耗掉
                    verifyPurchase(info);
                } else {
                    //消耗掉
                    mHelper.consumeAsync(info, consumeFinishedListener);
                }
            } else if (result.getResponse() == 7) {
                //7:BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED
                //需要消耗商品
                mHelper.queryInventoryAsync(inventoryListener);
            } else {
                //失败
                notifyPayFailure();
                finish();
            }
        }
    };


    /**
     * The result code is not checked: a null inventory, or one without a consumable purchase of
     * productId, falls through to launching a new flow.
     */
    private BillingHelper.OnQueryInventoryFinishedListener inventoryListener = new BillingHelper.OnQueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            Log.d("GamePayNoScreenActivity", "Query inventory finished."+result.toString());

            if (null != inventory) {
                // An owned one-time purchase of the same product is consumed and later verified,
                // and the return skips launching a new flow.
                if (inventory.hasPurchase(productId)
                        && inventory.getPurchase(productId) != null
                        && !inventory.getPurchase(productId).getItemType().equals("subs")) {
                    Purchase consumeData = inventory.getPurchase(productId);
                    Log.d("GamePayNoScreenActivity", "We have 商品.来消费掉它 Consuming it."+consumeData.toString());
                    mHelper.consumeAsync(consumeData, consumeFinishedListener);
                    return;
                }
            }

            // Ids containing "subscription" use the subscription flow with request code 1002,
            // others the purchase flow with 10001; onActivityResult forwards only these two codes.
            if (productId.contains("subscription")) {
                mHelper.launchSubscriptionFlow(GamePayNoScreenActivity.this, productId, 1002, purchaseFinishedListener, "purchase subscription");
            } else {
                mHelper.launchPurchaseFlow(GamePayNoScreenActivity.this, productId, 10001, purchaseFinishedListener);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mHelper != null) {
                // Disposing and clearing mHelper makes a later onActivityResult skip the helper;
                // exceptions from dispose are ignored.
                mHelper.dispose();
                mHelper = null;
            }
        } catch (Exception e){

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the two request codes used by the launch calls reach the helper,
        // which then calls purchaseFinishedListener.
        if (requestCode == 10001 || requestCode == 1002) {
            if (mHelper != null) {
                Log.e("GamePayNoScreenActivity", "mHelper.handleActivityResult");
                mHelper.handleActivityResult(requestCode, resultCode, data);
            }
        }

    }
}
