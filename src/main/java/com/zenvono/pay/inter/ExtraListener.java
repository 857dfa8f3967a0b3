package com.zenvono.pay.inter;

/**
 * 说明：扩展监听（目前没有回调方法）
 */
public interface ExtraListener {
}
