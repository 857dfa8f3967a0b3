/*
 * Maps each SDK back-end call to a request path and form fields, and hands them with the caller's
 * callback to RequestExecutor. Every public method goes through the private post overloads, which
 * turn alternating name/value varargs into a HashMap. A single eager instance serves all callers,
 * and getToken reads the login state from ZenvoNoPaySdk on each call.
 */
package com.zenvono.commonapi;

import android.content.Context;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.commonapi.net.RequestExecutor;
import com.zenvono.pay.AppInitializer;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;

import java.util.HashMap;

/**
 * 说明：SDK 后台接口。每个请求都交给 RequestExecutor，返回内容原样交给回调
 */
public class ApiClient {
    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    // the logged-in user's token, "" when nobody is logged in
    public String getToken() {
        UserInfo user = ZenvoNoPaySdk.getInstance().getCurrentUser();
        // Both checks are needed: a logged-in user whose token is null still yields "" instead of
        // null.
        if (!ZenvoNoPaySdk.getInstance().isLoggedIn() || user.getToken() == null) {
            return "";
        }
        return user.getToken();
    }

    // keyValues: name, value, name, value ...
    private void post(Context ctx, String path, RequestCallback cb, String... keyValues) {
        // Starts each call with a fresh map, so one request's fields never carry over into the
        // next.
        post(ctx, path, new HashMap<String, String>(), cb, keyValues);
    }

    private void post(Context ctx, String path, HashMap<String, String> params, RequestCallback cb, String... keyValues) {
        // Only whole pairs are read, so an odd trailing name is dropped: ("a","1","b") puts only
        // a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Later pairs overwrite earlier ones and any entry already in params that has the same
            // name.
            params.put(keyValues[i], keyValues[i + 1]);
        }
        RequestExecutor.execute(ctx, path, params, cb);
    }

    public void loginOneKey(Context ctx, String password, RequestCallback cb) {
        post(ctx, "api/user/login_onekey", cb, "password", password);
    }

    public void loginAnonymous(Context ctx, String userName, RequestCallback cb) {
        post(ctx, "api/user/login_anonymous", cb, "username", userName);
    }

    public void loginWithPassword(Context ctx, String username, String password, RequestCallback cb) {
        post(ctx, "api/user/login", cb, "username", username, "password", password);
    }

    public void register(Context ctx, String username, String password, RequestCallback cb) {
        post(ctx, "api/user/register", cb, "username", username, "password", password);
    }

    public void thirdPartyLogin(Context ctx, String id, String email, RequestCallback cb) {
        // The platform field is always the fixed value shown here; only the id and email vary.
        post(ctx, "api/user/login_third", cb, "platform", "facebook", "id", id, "email", email);
    }

    public void bindThirdParty(Context ctx, String platform, String token, RequestCallback cb) {
        post(ctx, "api/user/bind_third", cb, "platform", platform, "third_token", token);
    }

    // the server keeps the email the code went to, so verifyEmailCode sends the code alone
    public void sendEmailCode(Context ctx, String email, RequestCallback cb) {
        post(ctx, "api/user/send_email_code", cb, "email", email);
    }

    public void verifyEmailCode(Context ctx, String code, RequestCallback cb) {
        post(ctx, "api/user/bind_email", cb, "code", code);
    }

    public void sendVerifyCode(Context ctx, String phone, RequestCallback cb) {
        post(ctx, "api/user/send_code", cb, "phone", phone);
    }

    public void bindPhone(Context ctx, String phone, String code, RequestCallback cb) {
        post(ctx, "api/user/bind_phone", cb, "phone", phone, "code", code);
    }

    public void resetPassword(Context ctx, String phone, String code, String password, RequestCallback cb) {
        post(ctx, "api/user/reset_password", cb, "phone", phone, "code", code, "password", password);
    }

    public void changePassword(Context ctx, String oldPassword, String newPassword, RequestCallback cb) {
        post(ctx, "api/user/change_password", cb, "old_password", oldPassword, "password", newPassword);
    }

    public void realName(Context ctx, String name, String idNumber, RequestCallback cb) {
        post(ctx, "api/user/real_name", cb, "name", name, "id_number", idNumber);
    }

    public void getCards(Context ctx, int page, int pageSize, RequestCallback cb) {
        // Paging numbers travel as form strings, e.g. page 2 with size 10 sends page=2 and
        // page_size=10.
        post(ctx, "api/card/list", cb, "page", String.valueOf(page), "page_size", String.valueOf(pageSize));
    }

    public void getPayRecords(Context ctx, int page, int pageSize, RequestCallback cb) {
        post(ctx, "api/pay/records", cb, "page", String.valueOf(page), "page_size", String.valueOf(pageSize));
    }

    public void submitOrder(Context ctx, OrderInfo orderInfo, HashMap<String, String> extra, RequestCallback cb) {
        // The caller's extra map is copied, so the fixed order fields never reach it. Because
        // those fields are put after the copy, they win over any extra entry with the same name,
        // e.g. an extra "amount" is replaced by getPayAmount().
        post(ctx, "api/pay/create_order", new HashMap<>(extra), cb, "cp_order_id", orderInfo.getOrderId(),
                "product_id", orderInfo.getProductId(), "goods_name", orderInfo.getGoodsName(),
                "amount", orderInfo.getPayAmount());
    }

    public void verifyOrder(Context ctx, String orderId, String purchaseToken, RequestCallback cb) {
        post(ctx, "api/pay/verify_order", cb, "order_id", orderId, "purchase_token", purchaseToken);
    }

    public void requestAdConfig(Context ctx, RequestCallback cb) {
        // No fields of its own; the map starts empty.
        post(ctx, "api/ad/config", cb);
    }

    public void fetchFirePushKey(Context ctx, String fcmToken, RequestCallback cb) {
        post(ctx, "api/push/token", cb, "push_token", fcmToken);
    }

    // the SDK settings, for the app's version
    public void initConfig(Context ctx, RequestCallback cb) {
        // Sends "" as the version when the package info cannot be read (see
        // AppInitializer.getVersionName).
        post(ctx, "api/sdk/init", cb, "version", AppInitializer.getVersionName(ctx));
    }
}
