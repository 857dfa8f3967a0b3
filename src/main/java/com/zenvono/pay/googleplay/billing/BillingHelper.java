/*
 * Talks to the Play Store billing service through its AIDL interface, covering setup, owned-item
 * queries, the buy screen and consumption. startSetup binds the service; once connected it
 * requires inapp support and records whether subs are supported. Queries and consumption run on
 * new threads and post their results to the main thread, dropping them if dispose or a disconnect
 * has cleared the service. A purchase takes two steps: launchFlow records the request code,
 * listener and item type, and the host activity must then pass its result into
 * handleActivityResult. Every purchase, from the inventory or the buy screen, must pass
 * verifyPurchase; calls made before setup connects end in error codes.
 */
package com.zenvono.pay.googleplay.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.zenvono.pay.utils.LogUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Google Play in-app billing (API 3) over the Play Store's IInAppBillingService: setup, owned
 * items, the buy screen and consumption. Every purchase must carry a signature that verifies
 * against the app's Base64 RSA public key; unverified purchases are refused.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";
    /**
     * Package-private so BillingResult.isSuccess compares against the same value; 0 is the store's
     * own success code.
     */
    static final int RESULT_OK = 0;
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase info);
    }

    private final Context context;
    private final String publicKey;
    /**
     * Bound to the main looper, so results computed on worker threads reach listeners on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug;
    /**
     * Set only in startSetup; it decides whether queryInventoryAsync also fetches subs and whether
     * launchSubscriptionFlow proceeds.
     */
    private boolean subscriptionsSupported;
    /**
     * Null before the connection arrives and after dispose or a disconnect; the posted callbacks
     * check it and drop their result when it is null.
     */
    private IInAppBillingService service;
    private ServiceConnection connection;
    private int requestCode;
    private String purchasingType;
    private OnPurchaseFinishedListener purchaseListener;

    public BillingHelper(Context ctx, String base64PublicKey) {
        // The application context is kept, so the helper holds no activity and binds and unbinds
        // against a context that outlives any screen.
        context = ctx.getApplicationContext();
        publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    private void log(String msg) {
        if (debug) {
            LogUtil.d(TAG, msg);
        }
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The platform delivers this callback on the main thread, so the setup listener
                // also runs there.
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
                    return;
                }
                try {
                    String pkg = context.getPackageName();
                    int response = service.isBillingSupported(API_VERSION, pkg, ITEM_TYPE_INAPP);
                    if (response != RESULT_OK) {
                        listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    // Missing subs support is not an error: setup still succeeds and only the flag
                    // stays false.
                    subscriptionsSupported = service.isBillingSupported(API_VERSION, pkg, ITEM_TYPE_SUBS) == RESULT_OK;
                    log("Billing set up, subscriptions: " + subscriptionsSupported);
                    listener.onSetupFinished(new BillingResult(RESULT_OK, "Setup successful."));
                } catch (Exception e) {
                    // Any exception here, RemoteException included, is reported as -1001.
                    listener.onSetupFinished(new BillingResult(-1001, "RemoteException while setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, which the platform requires for binding a
        // service.
        intent.setPackage("com.android.vending");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // Cleared so dispose does not try to unbind a connection that was never bound.
            connection = null;
            listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        if (connection != null) {
            context.unbindService(connection);
        }
        connection = null;
        service = null;
        // With the listener gone, a buy-screen result arriving after dispose makes
        // handleActivityResult return false.
        purchaseListener = null;
    }

    /** Owned inapp and subs items, on a worker thread; the listener runs on the main thread. */
    public void queryInventoryAsync(final OnQueryInventoryFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                int response = queryPurchases(inventory, ITEM_TYPE_INAPP);
                // Subs are fetched only after inapp succeeds, so a failed inapp code is the one
                // reported.
                if (response == RESULT_OK && subscriptionsSupported) {
                    response = queryPurchases(inventory, ITEM_TYPE_SUBS);
                }
                final BillingResult result = new BillingResult(response, response == RESULT_OK
                        ? "Inventory refresh successful." : "Error refreshing inventory.");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (service != null) { // not disposed meanwhile
                            // The inventory is handed over only on success; on failure the
                            // listener gets null.
                            listener.onQueryInventoryFinished(result, result.isSuccess() ? inventory : null);
                        }
                    }
                });
            }
        }).start();
    }

    private int queryPurchases(Inventory inventory, String itemType) {
        String continueToken = null;
        try {
            // Pages through the results: each reply may carry a continuation token, and the loop
            // stops when it is null or empty.
            do {
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continueToken);
                // A missing code counts as success, see getResponseCode.
                int response = getResponseCode(owned.get("RESPONSE_CODE"));
                if (response != RESULT_OK) {
                    return response;
                }
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // A null data list means this page has nothing; signatures are read at the same
                // index as the data they sign.
                for (int i = 0; data != null && i < data.size(); i++) {
                    // Items that fail verification are logged and skipped, and the query still
                    // reports success.
                    if (verifyPurchase(data.get(i), signatures.get(i))) {
                        // Inventory keys by sku, so a later item with the same sku replaces an
                        // earlier one; an inapp and a subs item sharing a sku leave the subs one,
                        // since subs are queried second.
                        inventory.addPurchase(new Purchase(itemType, data.get(i)));
                    } else {
                        log("Purchase signature verification FAILED: " + data.get(i));
                    }
                }
                continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continueToken));
            return RESULT_OK;
        } catch (Exception e) {
            LogUtil.e(TAG, "queryPurchases: " + e);
            return -1001;
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnPurchaseFinishedListener listener) {
        // Inapp purchases go out with an empty developer payload.
        launchFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, "");
    }

    public void launchSubscriptionFlow(Activity act, String sku, int requestCode,
                                       OnPurchaseFinishedListener listener, String extraData) {
        // Checked before touching the service, and the listener is called synchronously on this
        // thread.
        if (!subscriptionsSupported) {
            listener.onPurchaseFinished(new BillingResult(-1009, "Subscriptions are not available."), null);
            return;
        }
        launchFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    private void launchFlow(Activity act, String sku, String itemType, int requestCode,
                            OnPurchaseFinishedListener listener, String extraData) {
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, extraData);
            int response = getResponseCode(buy.get("RESPONSE_CODE"));
            if (response != RESULT_OK) {
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // Recorded before the screen starts, so handleActivityResult can match the reply to
            // this request.
            this.requestCode = requestCode;
            purchaseListener = listener;
            purchasingType = itemType;
            log("Launching buy intent for " + sku + ", request code " + requestCode);
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            LogUtil.e(TAG, "launchFlow: " + e);
            listener.onPurchaseFinished(new BillingResult(-1004, "Failed to send intent."), null);
        }
    }

    /** Reads the buy screen's answer; returns false when the request code is not ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the host handle results that are not ours, or any result when no
        // purchase is pending.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before any callback, so each purchase is reported at most once.
        purchaseListener = null;
        if (data == null) {
            listener.onPurchaseFinished(new BillingResult(-1002, "Null data in IAB result"), null);
            return true;
        }
        Bundle extras = data.getExtras();
        // Absent extras or an absent code both count as success here.
        int response = getResponseCode(extras == null ? null : extras.get("RESPONSE_CODE"));
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Both codes OK leads to verification; an OK activity with a nonzero store code reports
        // that code; a cancel reports -1005; any other activity result reports -1006.
        if (resultCode == Activity.RESULT_OK && response == RESULT_OK) {
            if (!verifyPurchase(purchaseData, signature)) {
                listener.onPurchaseFinished(new BillingResult(-1003, "Signature verification failed."), null);
                return true;
            }
            try {
                // The Purchase constructor throws on malformed JSON, which the catch reports as
                // -1002.
                listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Success"), new Purchase(purchasingType, purchaseData));
            } catch (Exception e) {
                listener.onPurchaseFinished(new BillingResult(-1002, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(-1005, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(-1006, "Unknown purchase response."), null);
        }
        return true;
    }

    /** Consumes an inapp purchase on a worker thread; the listener runs on the main thread. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int response;
                // Subscriptions cannot be consumed, so -1010 is reported without calling the
                // service.
                if (ITEM_TYPE_SUBS.equals(purchase.getItemType())) {
                    response = -1010;
                } else {
                    try {
                        // Any failure, including a null service, becomes -1001.
                        response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                    } catch (Exception e) {
                        response = -1001;
                    }
                }
                final BillingResult result = new BillingResult(response, response == RESULT_OK
                        ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (service != null) {
                            listener.onConsumeFinished(purchase, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static int getResponseCode(Object code) {
        if (code == null) {
            // An absent code is treated as success, which callers rely on when the store omits it.
            return RESULT_OK;
        }
        // The code may arrive boxed as Integer or Long; a Long is narrowed to int.
        return code instanceof Integer ? (Integer) code : (int) ((Long) code).longValue();
    }

    /** SHA1withRSA signature of the purchase JSON against the app's public key. */
    private boolean verifyPurchase(String signedData, String signature) {
        // Any empty input fails, so an empty public key rejects every purchase.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded and parsed again on every call.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the exact JSON text, so the string must be passed as received,
            // not rebuilt.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.e(TAG, "verifyPurchase: " + e);
            return false;
        }
    }
}
