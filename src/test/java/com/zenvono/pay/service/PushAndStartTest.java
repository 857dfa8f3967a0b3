/*
 * Robolectric tests drive the game activity, the push service and the gift launch against a local
 * BackendServer that is started once for the whole class. Push tests hand a RemoteMessage to a
 * fresh MyFirebaseMessagingService, then read the posted notification, its content intent and the
 * latest alert dialog. Tests that need a running game call startGame, which blocks until the
 * server's settings have reached the app. Effects on the server are polled with
 * TestSupport.waitFor rather than read at once.
 */
package com.zenvono.pay.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evratra.haoku.UnityPlayerActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvono.TestSupport;
import com.zenvono.pay.AppInitializer;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.activity.CheckPermissionActivity;
import com.zenvono.pay.entity.GiftInfo;
import com.zenvono.pay.utils.AppLaunchUtil;
import com.zenvono.stub.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Push messages, a start from a push, the storage permission at start and the gift launch. */
@RunWith(RobolectricTestRunner.class)
public class PushAndStartTest {
    /**
     * Shared by every test in the class, so its request counts and last parameters build up across
     * tests; that is why the storage test compares against a baseline count instead of an absolute
     * number.
     */
    private static BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
        // The base URL goes into the zenvono.api.url system property before any test builds an
        // activity.
        System.setProperty("zenvono.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts the game with storage granted and waits for its settings (a new heartbeat tells they arrived). */
    private void startGame(Intent intent) throws Exception {
        // Storage is granted up front; the storage test, which skips this grant, shows the game
        // starting CheckPermissionActivity instead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The server is given an interval one above the app's current one, so the wait cannot be
        // met by a stale value. For example, a current interval of 30 makes the server send 31,
        // and the wait ends only once the app reports 31.
        int beat = AppInitializer.getHeartbeatInterval() + 1;
        server.sdkConfig.put("heartbeat", beat);
        Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        TestSupport.waitFor(() -> AppInitializer.getHeartbeatInterval() == beat);
    }

    private static String latestMessage() {
        // Reads the text of the most recent alert dialog; callers use it only where a dialog is
        // expected to exist.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void push(Bundle data) {
        // Each push builds a new service instance. The notification part always carries the title
        // "News" and the body "Double gold", and the data bundle carries the type and the message.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("News", "Double gold")));
    }

    @Test
    public void pushShowsNotificationThatOpensTheGameAndType1TheMessage() throws Exception {
        startGame(null);
        Bundle data = new Bundle();
        data.putString("type", "1");
        data.putString("msg", "Maintenance at 10:00");
        push(data);
        // Index 0 is the push's notification, since it is the only one this test posts.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double gold", notification.extras.getString(Notification.EXTRA_TEXT));
        // The PendingIntent's saved intent shows which activity a tap on the notification opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), opens.getComponent().getClassName());
        // With type "1", the message also appears as an alert dialog on top of the notification.
        assertEquals("Maintenance at 10:00", latestMessage());
    }

    @Test
    public void typeFromNotificationDataJsonAndNoDialogWithoutType() throws Exception {
        startGame(null);
        // A data bundle with no type posts no dialog.
        push(new Bundle());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Bundle data = new Bundle();
        // The type can also arrive as JSON under gcm.notification.data, where it is the number 1
        // rather than the string "1".
        data.putString("gcm.notification.data", "{\"type\":1,\"msg\":\"Event starts now\"}");
        push(data);
        assertEquals("Event starts now", latestMessage());
    }

    @Test
    public void type1PushBeforeAnySdkScreenOnlyNotifies() throws Exception {
        // the push started the process: no SDK screen is current yet
        Field current = ZenvoNoPaySdk.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        // Setting the static field to null by reflection puts the SDK in the no-screen state, even
        // if an earlier test left an activity there.
        current.set(null, null);
        Bundle data = new Bundle();
        data.putString("type", "1");
        data.putString("msg", "Maintenance at 10:00");
        push(data);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With no current screen, the push still posts exactly one notification.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }

    @Test
    public void newTokenIsSentToTheBackEnd() throws Exception {
        startGame(null);
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-7");
        // The token upload is asynchronous. The null check keeps the second lookup from running
        // before any call to api/push/token has arrived.
        TestSupport.waitFor(() -> server.lastParams("api/push/token") != null
                && "fcm-token-7".equals(server.lastParams("api/push/token").get("push_token")));
    }

    @Test
    public void gameStartedFromPushShowsTheMessage() throws Exception {
        // Extras type "1" and msg imitate a game start from a tapped push, and the message is
        // shown as soon as the game starts.
        startGame(new Intent(app, UnityPlayerActivity.class).putExtra("type", "1").putExtra("msg", "Welcome back"));
        assertEquals("Welcome back", latestMessage());
    }

    @Test
    public void storageNotGrantedIsAskedThenInitRunsAndTheScreenCloses() throws Exception {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Intent ask = shadowOf(game).getNextStartedActivity();
        // Other activities may be started before the permission screen, so the loop skips entries
        // that have no component or name another class.
        while (ask.getComponent() == null || !ask.getComponent().getClassName().equals(CheckPermissionActivity.class.getName())) {
            ask = shadowOf(game).getNextStartedActivity();
        }
        // Baseline count, because the shared server has already seen init calls from earlier
        // tests.
        int inits = server.count("api/sdk/init");
        CheckPermissionActivity screen = Robolectric.buildActivity(CheckPermissionActivity.class, ask).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // Even a denial closes the screen and leads to exactly one more init call.
        screen.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        TestSupport.waitFor(() -> server.count("api/sdk/init") == inits + 1);
    }

    @Test
    public void giftLaunchOpensTheInstalledGameWithTheGiftElseTellsTheFailure() throws Exception {
        GiftInfo gift = new GiftInfo();
        gift.giftId = "g42";
        // The app's own package counts as an installed game. The launch targets
        // UnityPlayerActivity, and the gift id g42 travels as the giftid query parameter.
        AppLaunchUtil.launchAppWithGift(app, gift, app.getPackageName());
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), launched.getComponent().getClassName());
        assertEquals("g42", launched.getData().getQueryParameter("giftid"));
        // A package that is not installed gives the failure toast instead of a launch.
        AppLaunchUtil.launchAppWithGift(app, gift, "com.example.not.installed");
        assertEquals("The game could not be opened", ShadowToast.getTextOfLatestToast());
    }
}
