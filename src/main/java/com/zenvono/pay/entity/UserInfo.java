/*
 * Holds one account, read from JSON by fromJson and written back by toJson for UserStore; both use
 * the same keys, while loginStatus and role live only in memory and are never saved.
 */
package com.zenvono.pay.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：用户信息（登录接口返回的 data）
 */
public class UserInfo {
    public String userId;
    public String phone;
    public String email;
    private String username;
    private String loginName;
    private String password;
    private String token;
    private String extra;
    // 1 new account, 2 login
    private int type;
    // 1 logged in, 0 logged out
    private int loginStatus;
    private RoleInfo role;

    // null when json is not a user with an id
    public static UserInfo fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            UserInfo user = new UserInfo();
            user.userId = object.optString("user_id");
            user.username = object.optString("username");
            user.loginName = object.optString("login_name");
            user.password = object.optString("password");
            user.token = object.optString("token");
            user.type = object.optInt("type");
            user.phone = object.optString("phone");
            user.email = object.optString("email");
            // extra alone has a null default, so a missing key stays null instead of becoming
            // empty text; toJson then drops the key, since JSONObject.put with a null value
            // removes it.
            user.extra = object.optString("extra", null);
            // optString gives an empty string for a missing user_id, so such a record comes back
            // null and UserStore skips it; malformed JSON also gives null through the catch.
            return TextUtils.isEmpty(user.userId) ? null : user;
        } catch (Exception e) {
            return null;
        }
    }

    // what UserStore keeps
    public JSONObject toJson() throws JSONException {
        // Any other null field is dropped the same way and reads back as empty text.
        return new JSONObject().put("user_id", userId).put("username", username).put("login_name", loginName)
                .put("password", password).put("token", token).put("type", type).put("phone", phone)
                .put("email", email).put("extra", extra);
    }

    public String getUserId() {
        return userId;
    }

    // the user id is the open id the game gets
    public String getOpenId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    // the account is the user name (the key in UserStore)
    public String getAccount() {
        // So two users with the same username share one entry in UserStore.
        return username;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * RevisePasswordActivity sets this after a successful change and then saves the user.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public RoleInfo getRole() {
        return role;
    }

    public void setRole(RoleInfo role) {
        this.role = role;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
