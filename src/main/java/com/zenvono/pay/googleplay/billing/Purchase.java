/*
 * Holds one purchase's type with the raw JSON kept for toString, while sku and token are pulled
 * out once at construction. Malformed JSON throws JSONException, which BillingHelper turns into an
 * error result or a failed inventory query.
 */
package com.zenvono.pay.googleplay.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase as the Play Store reports it: its JSON and its type. */
public class Purchase {
    private final String itemType;
    private final String originalJson;
    private final String sku;
    private final String token;

    Purchase(String itemType, String originalJson) throws JSONException {
        this.itemType = itemType;
        this.originalJson = originalJson;
        JSONObject o = new JSONObject(originalJson);
        // optString yields an empty string when a key is absent, so sku and token are never null.
        sku = o.optString("productId");
        token = o.optString("purchaseToken");
    }

    /** "inapp" or "subs". */
    public String getItemType() {
        return itemType;
    }

    public String getToken() {
        return token;
    }

    String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "):" + originalJson;
    }
}
