/*
 * Parcelable holder for one order's five strings; CREATOR rebuilds it through the protected
 * constructor, so an order can be passed in an Intent or Bundle.
 */
package com.zenvono.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明：订单信息。orderId 为游戏方订单号，generateOrderId 为 SDK 后台生成的订单号
 */
public class OrderInfo implements Parcelable {
    private String orderId;
    private String productId;
    private String goodsName;
    /**
     * The amount is text, such as the subscribe_price string SubscribeActivity sets, and is never
     * parsed here.
     */
    private String payAmount;
    /**
     * Null until set; the order SubscribeActivity builds leaves it unset.
     */
    private String generateOrderId;

    public OrderInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go in the same place in
     * both, or values land in the wrong fields.
     */
    protected OrderInfo(Parcel in) {
        orderId = in.readString();
        productId = in.readString();
        goodsName = in.readString();
        payAmount = in.readString();
        generateOrderId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(productId);
        dest.writeString(goodsName);
        dest.writeString(payAmount);
        dest.writeString(generateOrderId);
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags.
        return 0;
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getGenerateOrderId() {
        return generateOrderId;
    }

    public void setGenerateOrderId(String generateOrderId) {
        this.generateOrderId = generateOrderId;
    }
}
