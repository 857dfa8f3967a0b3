/*
 * Keeps the device's saved accounts as one JSON array string under the users key; getUsers reads
 * it in full and write rewrites it in full on every save or removal. Separate paid_ plus user-id
 * flags record a first payment and are left alone when an account is removed. getInstance builds a
 * new object on each call, so all state lives in preferences.
 */
package com.zenvono.pay.data;

import android.content.Context;
import android.text.TextUtils;

import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.SpUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：本机登录过的账号，一个 JSON 列表存在 SharedPreferences 里，最近登录的在最前
 */
public class UserStore {
    private static final String KEY_USERS = "users";
    private final Context context;

    private UserStore(Context context) {
        this.context = context;
    }

    public static UserStore getInstance(Context context) {
        return new UserStore(context);
    }

    public List<UserInfo> getUsers() {
        List<UserInfo> users = new ArrayList<>();
        try {
            // A missing key reads as an empty array. Each element is a JSONObject from write;
            // getString returns its JSON text, which UserInfo.fromJson parses, and entries that
            // give null are skipped.
            JSONArray array = new JSONArray(SpUtil.getString(context, KEY_USERS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                UserInfo user = UserInfo.fromJson(array.getString(i));
                if (user != null) {
                    users.add(user);
                }
            }
        } catch (Exception e) {
            // A parse failure ends the loop, and the users read before it are still returned.
            LogUtil.e("UserStore", "users:" + e.getMessage());
        }
        return users;
    }

    // puts the user first, replacing the entry of the same account
    public void saveUser(UserInfo user) {
        List<UserInfo> users = getUsers();
        // Example: stored a, b, c; saving b gives b, a, c, and saving a new d gives d, a, b, c.
        removeFrom(users, user.getAccount());
        users.add(0, user);
        write(users);
    }

    public void removeUser(String account) {
        List<UserInfo> users = getUsers();
        removeFrom(users, account);
        write(users);
    }

    // whether this user has paid on this device (first-payment event)
    public boolean hasPaid(UserInfo user) {
        return SpUtil.getBoolean(context, "paid_" + user.getUserId(), false);
    }

    public void markPaid(UserInfo user) {
        SpUtil.putBoolean(context, "paid_" + user.getUserId(), true);
    }

    private static void removeFrom(List<UserInfo> users, String account) {
        // Walking from the end keeps each removal from shifting the entries not yet checked, so
        // every entry with that account is removed.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(users.get(i).getAccount(), account)) {
                users.remove(i);
            }
        }
    }

    private void write(List<UserInfo> users) {
        JSONArray array = new JSONArray();
        try {
            for (UserInfo user : users) {
                array.put(user.toJson());
            }
        } catch (Exception e) {
            // If toJson throws, the loop stops and the array written holds only the users before
            // that one.
            LogUtil.e("UserStore", "save:" + e.getMessage());
        }
        SpUtil.putString(context, KEY_USERS, array.toString());
    }
}
