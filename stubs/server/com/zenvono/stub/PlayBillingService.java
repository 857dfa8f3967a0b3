// Stand-in for the Play Store's in-app billing service (the Binder behind IInAppBillingService) in tests.
// It answers unpaid: nothing owned, and the buy screen ends without a purchase unless a test calls sell().
// It holds no signing key, so every purchase it reports carries no valid signature.
package com.zenvono.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayBillingService extends IInAppBillingService.Stub {
    private final Application app;
    private final Map<String, JSONObject> owned = new LinkedHashMap<>(); // purchase token -> purchase JSON
    private final Map<String, String> ownedType = new LinkedHashMap<>(); // purchase token -> inapp / subs
    private boolean selling;
    private String buySku;
    private String buyType;
    private int tokens;
    /** Every call the app made, e.g. "getPurchases:inapp", "getBuyIntent:sku:subs", "consumePurchase:token". */
    public final List<String> calls = new ArrayList<>();

    private PlayBillingService(Application app) {
        this.app = app;
    }

    /** Installs the Play Store package and makes its billing service bindable. */
    public static PlayBillingService install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(info);
        PlayBillingService service = new PlayBillingService(app);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), service);
        return service;
    }

    /** A test's own call: from now on the buy screen completes with a purchase of the item asked for. */
    public void sell() {
        selling = true;
    }

    /** A test's own call: the user owns sku already (an unconsumed purchase); returns its token. */
    public String own(String sku) {
        return record(sku, "inapp").optString("purchaseToken");
    }

    /** What the buy screen hands back for the last buy intent (with the activity's RESULT_OK). */
    public Intent buyResult() {
        Intent data = new Intent();
        if (!selling || buySku == null) {
            data.putExtra("RESPONSE_CODE", 1); // user cancelled
            return data;
        }
        data.putExtra("RESPONSE_CODE", 0);
        data.putExtra("INAPP_PURCHASE_DATA", record(buySku, buyType).toString());
        data.putExtra("INAPP_DATA_SIGNATURE", ""); // no key to sign with
        return data;
    }

    private JSONObject record(String sku, String type) {
        try {
            JSONObject p = new JSONObject().put("orderId", "GPA." + (++tokens)).put("packageName", app.getPackageName())
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", "token-" + tokens);
            owned.put(p.getString("purchaseToken"), p);
            ownedType.put(p.getString("purchaseToken"), type);
            return p;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        calls.add("isBillingSupported:" + type);
        // packageName and type are ignored, so any type counts as supported from API version 3 up.
        return apiVersion >= 3 ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        calls.add("getBuyIntent:" + sku + ":" + type);
        Bundle bundle = new Bundle();
        for (JSONObject p : owned.values()) {
            if (sku.equals(p.optString("productId"))) {
                bundle.putInt("RESPONSE_CODE", 7); // already owned
                return bundle;
            }
        }
        buySku = sku;
        buyType = type;
        Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("sku", sku).putExtra("type", type);
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // continuationToken is ignored here: every matching purchase comes back in one bundle with
        // no INAPP_CONTINUATION_TOKEN, whereas the Play service may split a long list over several
        // calls.
        calls.add("getPurchases:" + type);
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject p : owned.values()) {
            if (type.equals(ownedType.get(p.optString("purchaseToken")))) {
                skus.add(p.optString("productId"));
                data.add(p.toString());
                signatures.add("");
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        calls.add("consumePurchase:" + purchaseToken);
        ownedType.remove(purchaseToken);
        return owned.remove(purchaseToken) != null ? 0 : 8; // 8: item not owned
    }
}
