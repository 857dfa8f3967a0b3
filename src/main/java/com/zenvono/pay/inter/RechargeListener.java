package com.zenvono.pay.inter;

/**
 * 说明：充值监听（目前没有回调方法）
 */
public interface RechargeListener {
}
