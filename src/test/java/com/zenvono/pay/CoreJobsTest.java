/*
 * Robolectric tests that start the game activity against a local back-end server and check what
 * the SDK does: guest login and the saved account, listener calls, event and level reports,
 * vibration, role reports, account change, debug URLs and ad-config caching. The server starts
 * once per class, and its base URL goes into a system property that ApiUrl.buildUrl reads. All
 * tests therefore share its recorded requests and counters, so they compare counts with values
 * read before they act. Each test launches a fresh activity and idles the main looper until the
 * SDK's current user changes.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Vibrator;

import com.evratra.haoku.UnityPlayerActivity;
import com.zenvono.TestSupport;
import com.zenvono.commonapi.core.AppConfig;
import com.zenvono.commonapi.net.ApiUrl;
import com.zenvono.pay.data.UserStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.SpUtil;
import com.zenvono.stub.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Core jobs: start and guest login, Unity's events, levels and vibration, the game's SDK calls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN") // LogUtil only writes on a zh-CN system
public class CoreJobsTest {
    /**
     * Static, so one server serves every test. Changes a test makes to its config can reach the
     * next test unless undone, as the ad-config test does at its end.
     */
    private static BackendServer server;
    /**
     * The controller from the last launch, kept so that a test can drive pause and resume.
     */
    private ActivityController<UnityPlayerActivity> game;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
        System.setProperty("zenvono.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("zenvono.api.url");
    }

    // the game as Android starts it, once its guest login has answered
    private UnityPlayerActivity launch() {
        // Granted before setup, so the startup code already finds storage write permission
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfo before = ZenvoNoPaySdk.getInstance().getCurrentUser();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = game.get();
        // Waits for a different user object rather than a logged-in flag, because the SDK may
        // still hold a user from an earlier launch. This relies on each answered login setting a
        // new object.
        TestSupport.waitFor(() -> ZenvoNoPaySdk.getInstance().getCurrentUser() != before);
        return activity;
    }

    private static UserInfo user() {
        return ZenvoNoPaySdk.getInstance().getCurrentUser();
    }

    private static void loginAgain(UnityPlayerActivity activity) {
        UserInfo before = user();
        ZenvoNoSDK.Login(activity);
        TestSupport.waitFor(() -> user() != before);
    }

    /**
     * Counts a tag's log lines that start with a prefix. Tests clear the log before acting so that
     * lines from the launch are not counted.
     */
    private static long logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
    }

    @Test
    public void startLogsTheGuestInAndSavesIt() throws Exception {
        // Set before launch so that the init request made during startup gets 30 back.
        server.sdkConfig.put("heartbeat", 30);
        UnityPlayerActivity activity = launch();
        UserInfo user = user();
        Map<String, String> sent = server.lastParams("api/user/login_onekey");
        // Only the length of the sent password is checked: 8 characters.
        assertEquals(8, sent.get("password").length());
        assertEquals("1001", sent.get("app_id"));
        assertEquals("channel_placeholder", sent.get("channel_id"));
        // The new guest must come first in the saved list, where UserStore keeps the latest login.
        assertEquals(user.getUserId(), UserStore.getInstance(activity).getUsers().get(0).getUserId());
        assertTrue(ShadowLog.getLogsForTag("Log** UnityPlayerActivity").stream()
                .anyMatch(l -> l.msg.endsWith("openId:" + user.getUserId())));
        assertTrue(ZenvoNoPaySdk.floatBallShown);
        // The heartbeat value, the ad cache and the push token all come from background requests,
        // so they are waited for rather than asserted at once.
        TestSupport.waitFor(() -> AppInitializer.getHeartbeatInterval() == 30);
        assertEquals("1.19.20191120", server.lastParams("api/sdk/init").get("version"));
        // the ad config is cached and the push token reaches the back end for this user
        TestSupport.waitFor(() -> !SpUtil.getString(activity, "ADrequest", "").isEmpty());
        TestSupport.waitFor(() -> server.lastParams("api/push/token") != null
                && user.getToken().equals(server.lastParams("api/push/token").get("token")));
    }

    @Test
    public void refusedLoginReachesOnLoginFailure() {
        UnityPlayerActivity activity = launch();
        List<String> calls = listen(activity);
        int saved = UserStore.getInstance(activity).getUsers().size();
        // Makes the server's next login answer a refusal with this message, which the listener
        // call must carry unchanged.
        server.answerNext("api/user/login_onekey", 0, "too many guests", null);
        ZenvoNoSDK.Login(activity);
        TestSupport.waitFor(() -> calls.contains("onLoginFailure[too many guests]"));
        // A refused login saves no account.
        assertEquals(saved, UserStore.getInstance(activity).getUsers().size());
    }

    @Test
    public void loginsAgainKeepOneLifecycleCallback() {
        UnityPlayerActivity activity = launch();
        // Two more logins: if each one added its own lifecycle callback, a single resume would log
        // more than once.
        loginAgain(activity);
        loginAgain(activity);
        // Cleared so that only the resume below is counted.
        ShadowLog.clear();
        game.pause().resume();
        assertEquals(1, ShadowLog.getLogsForTag("Log** ZenvoNoPaySDK").stream()
                .filter(l -> l.msg.endsWith("cece--activityOnResume")).count());
    }

    @Test
    public void initWithoutChannelIdInTheManifestStillSucceeds() {
        UnityPlayerActivity activity = launch();
        // The package info is changed in place, so the finally block must put the value back, or
        // later tests would start without it.
        Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        String channel = meta.getString("AF_CHANNELID");
        meta.remove("AF_CHANNELID");
        try {
            // listen runs sdkInit again, which meets the missing key, and it waits for
            // onInitSuccess, so init must still succeed.
            listen(activity);
            // A missing key gives an empty channel id, not null.
            assertEquals("", AppConfig.channelId);
        } finally {
            meta.putString("AF_CHANNELID", channel);
        }
    }

    @Test
    public void sendEventReachesFirebaseFacebookAndAdjust() {
        UnityPlayerActivity activity = launch();
        ShadowLog.clear();
        // One event must give exactly one log line in each analytics library's log. The Adjust
        // line is matched by its token prefix rather than by the event name.
        activity.SendEvent("c5");
        assertEquals(1, logs("FirebaseAnalytics", "c5 "));
        assertEquals(1, logs("AppEventsLogger", "c5 "));
        assertEquals(1, logs("Adjust", "tok_c5"));
        // the game's own statistics call goes to the same back ends, with its attributes
        ZenvoNoSDK.onEvent(activity, "c5", Collections.singletonMap("stage", "3"));
        // Index 1 is the second line since the clear, the one written by onEvent, and its message
        // must include the attributes.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(1).msg.contains("stage=3"));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").get(1).msg.contains("stage=3"));
        assertEquals(2, logs("Adjust", "tok_c5"));
    }

    @Test
    public void levelsCountMilestonesOnceAndReportTheRank() {
        UnityPlayerActivity activity = launch();
        // Read before acting, because earlier launches have already reported roles to the shared
        // server.
        int reported = server.count("api/user/report_role");
        ShadowLog.clear();
        activity.RoleUpgradeTurret(3);
        // Repeating a level must not log its milestone again; the stored cannon level stays at 3.
        activity.RoleUpgradeTurret(3);
        assertEquals(3, SpUtil.getInt(activity, "cannon_level", 0));
        assertEquals(1, logs("FirebaseAnalytics", "a21 "));
        activity.RoleUpgradeRank(3);
        activity.RoleUpgradeRank(3);
        // Rank 3 twice and then 4: the level-3 milestone logs once in both places, and the stored
        // level ends at 4.
        activity.RoleUpgradeRank(4);
        assertEquals(4, SpUtil.getInt(activity, "game_level", 0));
        assertEquals(1, logs("FirebaseAnalytics", "a15 "));
        assertEquals(1, logs("Adjust", "tok_level3"));
        // the reports run side by side, so only their number and the role kept on the user are fixed
        TestSupport.waitFor(() -> server.count("api/user/report_role") == reported + 3 && user().getRole() != null);
        // The role kept on the user carries the user's own id as its role id.
        assertEquals(user().getUserId(), user().getRole().roleId);
    }

    @Test
    public void callVibrateRunsTheVibrator() {
        UnityPlayerActivity activity = launch();
        activity.CallVibrate(50);
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // The shadow vibrator records that it is running and the duration it was given.
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void gameCallsOnTheSdk() {
        UnityPlayerActivity activity = launch();
        List<String> calls = listen(activity);
        // Logs in again after listen, so that the recording listener, not the game's, receives
        // onLoginSuccess with the id and token.
        loginAgain(activity);
        UserInfo user = user();
        assertTrue(calls.contains("onLoginSuccess[" + user.getUserId() + ", " + user.getToken() + "]"));
        assertTrue(ZenvoNoSDK.isLogin());
        assertEquals(user.getUserId(), ZenvoNoSDK.getOpenId());

        ZenvoNoSDK.setRoleData(activity, "r9", "Knight", 12, "s1", "Server 1");
        // The report runs in the background; the role appearing on the user marks its answer.
        TestSupport.waitFor(() -> user.getRole() != null);
        assertEquals("Knight", server.lastParams("api/user/report_role").get("role_name"));
        // The level is sent as a string.
        assertEquals("12", server.lastParams("api/user/report_role").get("role_level"));

        // changeAccount takes effect at once, so the asserts below need no wait. It logs the user
        // out, hides the float ball and drops the account from the saved list.
        ZenvoNoSDK.changeAccount(activity);
        assertTrue(calls.contains("onChangeUser"));
        assertFalse(ZenvoNoSDK.isLogin());
        assertEquals("", ZenvoNoSDK.getOpenId());
        assertFalse(ZenvoNoPaySdk.floatBallShown);
        assertTrue(UserStore.getInstance(activity).getUsers().stream()
                .noneMatch(u -> u.getUserId().equals(user.getUserId())));

        ZenvoNoSDK.setDebugMode(true);
        // Cleared so that buildUrl falls back to the base that setDebugMode selects.
        System.clearProperty("zenvono.api.url");
        try {
            assertTrue(ZenvoNoSDK.isDebugMode());
            assertEquals("http://test.gamesdk.example:88/api/x", ApiUrl.buildUrl("api/x"));
            ZenvoNoSDK.setDebugMode(false);
            assertEquals("https://gamesdk.example/api/x", ApiUrl.buildUrl("api/x"));
        } finally {
            // Restored in finally, so later tests keep reaching the local server even when an
            // assert fails.
            ZenvoNoSDK.setDebugMode(false);
            System.setProperty("zenvono.api.url", server.baseUrl());
        }
        assertEquals("", ZenvoNoSDK.getSdkVersion());
    }

    @Test
    public void adConfigIsAskedAgainWhenMissingOrOlderThanCacheT() throws Exception {
        // A 30 s cache age and a refused first answer: startup asks once and caches nothing.
        server.adConfig.put("cache_t", 30);
        server.answerNext("api/ad/config", 0, "busy", null);
        int asked = server.count("api/ad/config");
        UnityPlayerActivity activity = launch();
        TestSupport.waitFor(() -> server.count("api/ad/config") == asked + 1);
        loginAgain(activity); // nothing cached: asked again
        TestSupport.waitFor(() -> !SpUtil.getString(activity, "ADrequest", "").isEmpty());
        assertEquals(asked + 2, server.count("api/ad/config"));
        loginAgain(activity); // cached less than 30 s ago: not asked
        assertEquals(asked + 2, server.count("api/ad/config"));
        // Backdating the save time by 31 s makes the cache older than cache_t, so the next login
        // asks again.
        SpUtil.putLong(activity, "ADrequest_time", System.currentTimeMillis() - 31000);
        loginAgain(activity);
        TestSupport.waitFor(() -> server.count("api/ad/config") == asked + 3);
        // Set back to 600, because the following tests share this server.
        server.adConfig.put("cache_t", 600);
    }

    // the game's listener replaced by one that records each call with its arguments
    private static List<String> listen(UnityPlayerActivity activity) {
        List<String> calls = new ArrayList<>();
        // Calls sdkInit with a proxy that records every listener method as its name plus its
        // arguments, for example onLoginFailure[too many guests]. A call with no arguments is
        // recorded as just the name.
        ZenvoNoSDK.sdkInit(activity, (ZenvoNoSDKListener) Proxy.newProxyInstance(CoreJobsTest.class.getClassLoader(),
                new Class<?>[]{ZenvoNoSDKListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        // Waits so that the caller starts from an initialised SDK.
        TestSupport.waitFor(() -> calls.contains("onInitSuccess"));
        return calls;
    }
}
