package com.zenvono.pay.googleplay.billing;

import java.util.HashMap;
import java.util.Map;

/** Verified purchases the user owns (inapp and subs), keyed by sku. */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        // The same sku twice keeps the later one. Subs are added after inapp, so a shared sku ends
        // up as the subs purchase.
        purchases.put(purchase.getSku(), purchase);
    }
}
