/*
 * Holds only a public gift id, set and read directly.
 */
package com.zenvono.pay.entity;

/**
 * 说明：礼包信息
 */
public class GiftInfo {
    public String giftId;
}
