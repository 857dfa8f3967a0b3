/*
 * Robolectric unit tests of the rules the SDK's jobs rely on. They cover how UserStore orders and
 * replaces saved accounts and records payments, how SpUtil.put picks storage by the value's type,
 * which inputs UserInfo.fromJson turns into null, how ActivityStackUtil counts days, and how
 * AppInitializer compares versions. They need only the application context, with no server and no
 * activity.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenvono.pay.data.UserStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.ActivityStackUtil;
import com.zenvono.pay.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Rules the core jobs rest on: the account store, typed preferences, user parsing, day counts, versions. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static UserInfo user(String id, String name, String token) {
        // Builds a user from JSON with type 2 and a password derived from the id (id 1 gives pw1),
        // so the tests can check which save's fields survive.
        return UserInfo.fromJson("{\"user_id\":\"" + id + "\",\"username\":\"" + name + "\",\"password\":\"pw" + id
                + "\",\"token\":\"" + token + "\",\"type\":2}");
    }

    @Test
    public void userStoreKeepsLastLoginFirstAndOneEntryPerAccount() {
        UserStore store = UserStore.getInstance(context);
        store.saveUser(user("1", "amy", "t1"));
        store.saveUser(user("2", "bob", "t2"));
        // Saving id 1 again replaces its entry and moves it to the front: the list stays at two
        // entries, with the newest token.
        store.saveUser(user("1", "amy", "t3"));
        List<UserInfo> users = UserStore.getInstance(context).getUsers();
        assertEquals(2, users.size());
        assertEquals("amy", users.get(0).getAccount());
        assertEquals("t3", users.get(0).getToken());
        assertEquals("pw1", users.get(0).getPassword());
        assertEquals("bob", users.get(1).getAccount());

        // Removal is by account name.
        store.removeUser("amy");
        users = store.getUsers();
        assertEquals(1, users.size());
        assertEquals("bob", users.get(0).getAccount());

        assertFalse(store.hasPaid(users.get(0)));
        store.markPaid(users.get(0));
        // Payment is matched by the user, not the token: bob with a new token still counts as
        // paid, while amy, never marked, does not.
        assertTrue(store.hasPaid(user("2", "bob", "t4")));
        assertFalse(store.hasPaid(user("1", "amy", "t3")));
    }

    @Test
    public void putStoresByValueType() {
        SpUtil.put(context, "game_level", 7);
        SpUtil.put(context, "register_time", "2024-03-09 23:50:00");
        SpUtil.put(context, "ADrequest_time", 5L);
        SpUtil.put(context, "is_subscribe", true);
        assertEquals(7, SpUtil.getInt(context, "game_level", 0));
        assertEquals("2024-03-09 23:50:00", SpUtil.getString(context, "register_time", ""));
        assertEquals(5L, SpUtil.getLong(context, "ADrequest_time", 0L));
        assertTrue(SpUtil.getBoolean(context, "is_subscribe", false));
    }

    @Test
    public void fromJsonGivesNullOnBadData() {
        assertNull(UserInfo.fromJson("not json"));
        assertNull(UserInfo.fromJson(null));
        // JSON without a user_id gives null.
        assertNull(UserInfo.fromJson("{\"username\":\"amy\",\"token\":\"t\"}"));
        assertNull(UserInfo.fromJson("[]"));
        UserInfo user = user("5", "eve", "t5");
        // The open id equals the user id, and a fresh user has login status 0.
        assertEquals("5", user.getOpenId());
        assertEquals(2, user.getType());
        assertEquals(0, user.getLoginStatus());
    }

    @Test
    public void daysBetweenCountsCalendarDays() {
        // Days count calendar dates, not elapsed 24-hour spans: twenty minutes across midnight
        // gives 1, and nearly a whole day within one date gives 0.
        assertEquals(1, ActivityStackUtil.getDaysBetween("2024-03-10 00:10:00", "2024-03-09 23:50:00"));
        assertEquals(0, ActivityStackUtil.getDaysBetween("2024-03-10 23:59:00", "2024-03-10 00:00:00"));
        assertEquals(31, ActivityStackUtil.getDaysBetween("2024-04-09 08:00:00", "2024-03-09 20:00:00"));
        // An empty second time gives 0.
        assertEquals(0, ActivityStackUtil.getDaysBetween(ActivityStackUtil.getCurrentTime(), ""));
    }

    @Test
    public void updateNeedsAHigherVersion() {
        // Versions compare part by part as numbers: a higher second part wins even with fewer
        // parts, 9 counts as lower than 19, and equal versions are not newer.
        assertTrue(AppInitializer.isNewer("1.20", "1.19.20191120"));
        assertTrue(AppInitializer.isNewer("1.19.20191121", "1.19.20191120"));
        assertFalse(AppInitializer.isNewer("1.19.20191120", "1.19.20191120"));
        assertFalse(AppInitializer.isNewer("1.9", "1.19.20191120"));
    }
}
