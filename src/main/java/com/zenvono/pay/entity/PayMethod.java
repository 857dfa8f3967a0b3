package com.zenvono.pay.entity;

/**
 * 说明：支付方式（下单接口返回的 pay_methods）
 */
public class PayMethod {
    private String type;
    private String api;
    private int payType;

    /**
     * Set only here; every field is read-only afterwards.
     */
    public PayMethod(String type, String api, int payType) {
        this.type = type;
        this.api = api;
        this.payType = payType;
    }

    public String getType() {
        return type;
    }

    // the page that pays this order with this method
    public String getApi() {
        return api;
    }

    public int getPayType() {
        return payType;
    }
}
