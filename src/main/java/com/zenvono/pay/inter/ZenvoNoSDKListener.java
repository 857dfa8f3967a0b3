/*
 * Callbacks a host app implements to receive results for login, payment, user change, logout,
 * init, real-name registration and anti-addiction queries, with order ids and messages passed as
 * strings.
 */
package com.zenvono.pay.inter;

/**
 * 监听
 */
public interface ZenvoNoSDKListener {
    void onLoginSuccess(String username, String sid);

    void onLoginFailure(String message);

    void onLoginCancel();

    void onPaySuccess(String aforderId,String gorderId);

    void onPayFailure(String message);

    void onPayUnderway(String aforderId);

    void onPayCancel();

    void onChangeUser();

    void onLogout();

    void onInitSuccess();

    void onInitFailure(String message);

    void onRealNameRegister(String message);//实名认证信息返回

    void onPreventWallowQuery(String message);//防沉溺查询结果返回
}
