/*
 * Starts its own back-end server instead of using AdsTestBase, then launches the game and waits
 * for its login and settings. Server answer codes are forced with answerNext on a single endpoint
 * or fed straight into a BaseRequestCallback. The SDK listener is replaced by a proxy that records
 * every call as "method:firstArg" in events, and the tests check the dialogs and toasts that
 * follow through Robolectric's shadows. The dialog list in DialogManager is static, so @After
 * dismisses whatever a test left showing.
 */
package com.zenvono.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evratra.haoku.UnityPlayerActivity;
import com.zenvono.TestSupport;
import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.AppInitializer;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.stub.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Server answer codes, the real-name and update dialogs, and closing the SDK dialogs on a change of account. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswerDialogTest {
    private static BackendServer server;
    /**
     * Filled by the listener proxy installed in startGame, one entry per listener call.
     */
    private final List<String> events = new ArrayList<>();
    private UnityPlayerActivity game;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
        System.setProperty("zenvono.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The list of SDK dialogs is static: close this test's before its main looper goes. */
    @After
    public void closeDialogs() {
        DialogManager.dismissAll();
    }

    /**
     * Starts the game with storage granted and waits for its guest login and its settings (a new
     * heartbeat tells they arrived), then records the SDK's callbacks.
     */
    private void startGame() throws Exception {
        // Storage is granted before the start, so the start does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfo before = ZenvoNoPaySdk.getInstance().getCurrentUser();
        // One more than the current interval, so the interval can equal it only after this start's
        // settings arrive.
        int beat = AppInitializer.getHeartbeatInterval() + 1;
        server.sdkConfig.put("heartbeat", beat);
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        TestSupport.waitFor(() -> ZenvoNoPaySdk.getInstance().getCurrentUser() != before
                && AppInitializer.getHeartbeatInterval() == beat);
        // Installed after startup, so events hold only the calls the test itself causes.
        ZenvoNoPaySdk.getInstance().setSdkListener((ZenvoNoSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ZenvoNoSDKListener.class}, (proxy, method, args) -> {
                    // Methods without arguments get args of null and record "name:", as with
                    // onChangeUser.
                    events.add(method.getName() + ":" + (args == null ? "" : args[0]));
                    return null;
                }));
    }

    /**
     * Looks a view up by its resource name through ResourceUtil, as the dialogs' ids are not
     * compile-time constants here.
     */
    private View find(Dialog dialog, String name) {
        return dialog.findViewById(ResourceUtil.getId(game, name));
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void frozenAccountShowsTipAndFails() throws Exception {
        startGame();
        // Only the next login_onekey call answers 101.
        server.answerNext("api/user/login_onekey", 101, "frozen", null);
        ZenvoNoSDK.Login(game);
        TestSupport.waitFor(() -> !events.isEmpty());
        assertEquals("onLoginFailure:Account frozen", events.get(0));
        assertEquals("This account has been frozen.", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void signedInElsewhereOnlyForOurTokenAndBadJsonIsAnError() throws Exception {
        startGame();
        // The three hooks record the error code and reason, and other results, into events.
        BaseRequestCallback callback = new BaseRequestCallback(game) {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void failedOnError(int errorCode, String reason) {
                events.add(errorCode + ":" + reason);
            }

            @Override
            public void onOtherResult(int code, String data) {
                events.add("other:" + data);
            }
        };
        // a newer sign-in of the same account already replaced our token: nothing to say
        callback.handleResponse(new JSONObject().put("code", 102).put("msg", "")
                .put("data", new JSONObject().put("_token", "another-token")).toString());
        // Code 102 carrying a token other than ours leaves no event and no dialog.
        assertTrue(events.isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The same code carrying our current token reports a session error and shows the dialog.
        callback.handleResponse(new JSONObject().put("code", 102).put("msg", "")
                .put("data", new JSONObject().put("_token", ApiClient.getInstance().getToken())).toString());
        assertEquals("102:Session expired", events.get(0));
        assertEquals("Your account signed in on another device.", message(ShadowAlertDialog.getLatestAlertDialog()));
        // A body that is not JSON is reported with code 0.
        callback.handleResponse("<html>busy</html>");
        assertEquals("0:Data error, please try again", events.get(1));
    }

    @Test
    public void realNameDialogSendsNameAndIdAndReportsTheAnswer() throws Exception {
        startGame();
        server.answerNext("api/user/login_onekey", 110, "real name needed", null);
        ZenvoNoSDK.Login(game);
        TestSupport.waitFor(() -> !events.isEmpty());
        assertEquals("onLoginFailure:Real-name verification is needed", events.get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RealNameDialog);
        EditText name = (EditText) find(dialog, "et_real_name");
        EditText idNumber = (EditText) find(dialog, "et_id_number");
        // a refused entry is told and the dialog stays for a correction
        name.setText("Li Lei");
        // The entry with "123" is refused: a toast tells it and the dialog stays open.
        idNumber.setText("123");
        find(dialog, "btn_real_name_submit").performClick();
        TestSupport.waitFor(() -> "name or id number is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // With the longer number the server gets both fields, the listener gets onRealNameRegister
        // and the dialog closes.
        idNumber.setText("110101199003071234");
        find(dialog, "btn_real_name_submit").performClick();
        TestSupport.waitFor(() -> events.size() == 2);
        assertEquals("onRealNameRegister:{}", events.get(1));
        assertEquals("Li Lei", server.lastParams("api/user/real_name").get("name"));
        assertEquals("110101199003071234", server.lastParams("api/user/real_name").get("id_number"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerVersionInSettingsShowsUpdateThatOpensTheAddress() throws Exception {
        // The update block must be in the settings before the start, because the dialog follows
        // from the settings the start fetches.
        server.sdkConfig.put("update", new JSONObject().put("down_url", "http://127.0.0.1/haoku.apk")
                .put("version", "2.0").put("force_update", false));
        startGame();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // Removed again because the server is shared by the whole class and later starts must not
        // show the update.
        server.sdkConfig.remove("update");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The empty body only drains the queue of activities started so far.
        while (shadowOf(game).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        find(dialog, "btn_update").performClick();
        // The click opens the download address with ACTION_VIEW and closes the dialog.
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/haoku.apk", opened.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        startGame();
        // With force true, the later button is hidden, and neither back nor update closes the
        // dialog.
        UpdateDialog dialog = new UpdateDialog(game, "http://127.0.0.1/haoku.apk", "2.0", true);
        dialog.show();
        assertEquals(View.GONE, find(dialog, "btn_later").getVisibility());
        dialog.onBackPressed();
        find(dialog, "btn_update").performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void changeAccountClosesEverySdkDialogStillShowing() throws Exception {
        startGame();
        new TipDialog(game, ResourceUtil.getStringId(game, "account_freeze")).show();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        UpdateDialog update = new UpdateDialog(game, "http://127.0.0.1/haoku.apk", "2.0", true);
        update.show();
        // Changing account dismisses both the alert tip and the update dialog, then calls
        // onChangeUser with no argument.
        ZenvoNoSDK.changeAccount(game);
        assertFalse(tip.isShowing());
        assertFalse(update.isShowing());
        assertEquals("onChangeUser:", events.get(0));
    }
}
