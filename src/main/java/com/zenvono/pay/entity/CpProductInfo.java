/*
 * Turns an order_list array into the product ids it holds, one object per entry.
 */
package com.zenvono.pay.entity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：用户已购买的商品（广告配置 order_list.list）
 */
public class CpProductInfo {
    private String cp_product_id;

    public static List<CpProductInfo> getFromJson(JSONArray array) throws JSONException {
        List<CpProductInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            CpProductInfo info = new CpProductInfo();
            // getString throws JSONException when an entry lacks cp_product_id, so one such entry
            // fails the whole list instead of being skipped.
            info.cp_product_id = array.getJSONObject(i).getString("cp_product_id");
            list.add(info);
        }
        return list;
    }

    public String getCp_product_id() {
        return cp_product_id;
    }
}
