/*
 * Drives the login screens in Robolectric against a local BackendServer and records every callback
 * the SDK makes. record builds a java.lang.reflect.Proxy for any interface that appends each
 * invoked method name to calls. The same list therefore captures both listener and request
 * callbacks. Before each test the SDK is initialised with such a listener and ZenvoNoSDK.Login
 * signs in a guest, whose UserInfo is kept. calls and the log are then cleared, so each test sees
 * only its own callbacks and analytics lines. click idles the main looper after each click, so
 * validation toasts can be read at once, while network results are awaited with waitFor.
 */
package com.zenvono.pay.activity;

import static com.zenvono.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.data.UserStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.stub.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Login screens: password login, register, password reset, anonymous and Facebook login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static BackendServer server;
    /**
     * JUnit creates a new test object per test, so this list starts empty each time. The clear in
     * startGame also drops the guest login's calls.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity game;
    private UserInfo guest;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
        System.setProperty("zenvono.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The game starts the SDK with its listener and logs in as a guest (saved as the last account). */
    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ZenvoNoSDK.sdkInit(game, record(ZenvoNoSDKListener.class));
        ZenvoNoSDK.Login(game);
        waitFor(() -> calls.contains("onLoginSuccess"));
        guest = ZenvoNoPaySdk.getInstance().getCurrentUser();
        calls.clear();
        // Cleared so logged() only sees lines written by the test itself.
        ShadowLog.clear();
    }

    @Test
    public void lastSavedAccountLogsIn() {
        // A fresh LoginActivity comes prefilled with the last saved account, here the guest.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(guest.getUsername(), text(login, "et_name"));
        assertEquals(guest.getPassword(), text(login, "et_pwd"));
        // The saved entry is removed first, so the entry found after login shows that the login
        // saved it again.
        UserStore.getInstance(login).removeUser(guest.getAccount());

        click(login, "btn_login");
        waitFor(() -> calls.contains("onLoginSuccess"));
        assertEquals(guest.getUsername(), server.lastParams("api/user/login").get("username"));
        assertEquals(guest.getUserId(), UserStore.getInstance(login).getUsers().get(0).getUserId());
        // A password login yields user type 2, where the anonymous login below expects 1.
        assertEquals(2, ZenvoNoPaySdk.getInstance().getCurrentUser().getType());
        assertTrue(login.isFinishing());
    }

    @Test
    public void badInputWrongPasswordAndBack() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Baseline, because the shared server has counted logins from earlier tests.
        int requests = server.count("api/user/login");
        setText(login, "et_pwd", "");
        click(login, "btn_login");
        assertEquals(login.getString("need_username_and_password"), ShadowToast.getTextOfLatestToast());
        // Lengths 5 and 21 both fall outside the accepted length and get anfan_pwd_len. The toast
        // is reset so the second check cannot pass on the first one's toast.
        for (String pwd : new String[]{"12345", "123456789012345678901"}) {
            setText(login, "et_pwd", pwd);
            ShadowToast.reset();
            click(login, "btn_login");
            assertEquals(login.getString("anfan_pwd_len"), ShadowToast.getTextOfLatestToast());
        }
        // None of the locally refused attempts reached the server.
        assertEquals(requests, server.count("api/user/login"));

        setText(login, "et_pwd", "wrong-password");
        click(login, "btn_login");
        waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(calls.contains("onLoginSuccess"));
        assertFalse(login.isFinishing());

        // Back must report only onLoginCancel, which also shows the failed login before it made no
        // listener call.
        click(login, "iv_title_back");
        assertEquals(List.of("onLoginCancel"), calls);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeredAccountLogsInFromFilledLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Register finishes the login screen and opens RegisterActivity, which already shows an
        // account and password before the button is pressed.
        click(login, "tv_register");
        assertTrue(login.isFinishing());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        String shown = text(register, "tv_account");

        click(register, "btn_register");
        waitFor(() -> register.isFinishing());
        // On success the register screen starts a login intent carrying username and password. The
        // shown labels end with those values, a7 goes to both analytics loggers, and the Adjust
        // token is logged.
        Intent next = shadowOf(register).getNextStartedActivity();
        String username = next.getStringExtra("username");
        assertTrue(shown.endsWith(username));
        assertTrue(text(register, "tv_password").endsWith(next.getStringExtra("password")));
        assertTrue(logged("FirebaseAnalytics", "a7 ") && logged("AppEventsLogger", "a7 "));
        assertTrue(logged("Adjust", "tok_account_register"));

        // Built from that intent, the login screen is prefilled with the new account and logs it
        // in.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(username, text(again, "et_name"));
        click(again, "btn_login");
        waitFor(() -> calls.contains("onLoginSuccess"));
        assertEquals(username, ZenvoNoPaySdk.getInstance().getCurrentUser().getUsername());
    }

    @Test
    public void passwordResetWithPhoneCode() {
        // The guest is first bound to this phone directly through ApiClient, so the reset below
        // can send a code to it.
        String phone = "886912345678";
        ApiClient.getInstance().sendVerifyCode(game, phone, record(RequestCallback.class));
        waitFor(() -> server.codeFor(phone) != null);
        ApiClient.getInstance().bindPhone(game, phone, server.codeFor(phone), record(RequestCallback.class));
        waitFor(() -> server.count("api/user/bind_phone") == 1);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "tv_reset_Pwd");
        // Reset is started for a result. The forget screen defaults to +886, so only the local
        // number is typed.
        Intent forIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        ForgetPWDActivity forget = Robolectric.buildActivity(ForgetPWDActivity.class, forIntent).setup().get();
        assertEquals("+886", text(forget, "tv_area"));
        setText(forget, "et_phone", "12");
        click(forget, "btn_code");
        assertEquals(forget.getString("need_input_phone"), ShadowToast.getTextOfLatestToast());
        // 912345678 under +886 forms the bound number 886912345678.
        setText(forget, "et_phone", "912345678");
        click(forget, "btn_code");
        // The count of 2 covers the send_code call made in setup plus this one. The code button
        // must then be disabled.
        waitFor(() -> server.count("api/user/send_code") == 2 && !forget.findViewById(id(forget, "btn_code")).isEnabled());
        setText(forget, "et_code", server.codeFor(phone));
        setText(forget, "et_new_pwd", "12345");
        click(forget, "btn_reset");
        // A short new password is refused locally, so reset_password is never called.
        assertEquals(forget.getString("anfan_pwd_len"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("api/user/reset_password"));

        setText(forget, "et_new_pwd", "new-secret");
        click(forget, "btn_reset");
        waitFor(forget::isFinishing);
        // Result code 2 from the forget screen is passed back to the login screen, which must then
        // clear its password field.
        assertEquals(2, shadowOf(forget).getResultCode());
        shadowOf(login).receiveResult(forIntent, 2, null);
        assertEquals("", text(login, "et_pwd"));

        // Logging in with the new password shows the reset reached the server.
        setText(login, "et_pwd", "new-secret");
        click(login, "btn_login");
        waitFor(() -> calls.contains("onLoginSuccess"));
    }

    @Test
    public void noScreenLoginCreatesAnonymousAccount() {
        // With no input, the screen logs in an account whose username matches the one sent to
        // login_anonymous. The account's type is 1, and event a6 is logged.
        Robolectric.buildActivity(LoginNoScreenActivity.class).setup();
        waitFor(() -> calls.contains("onLoginSuccess"));
        UserInfo user = ZenvoNoPaySdk.getInstance().getCurrentUser();
        assertEquals(server.lastParams("api/user/login_anonymous").get("username"), user.getUsername());
        assertEquals(1, user.getType());
        assertTrue(logged("FirebaseAnalytics", "a6 "));
    }

    @Test
    public void facebookLoginAndBind() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without the Facebook app installed, the click only toasts please_install_facebook.
        click(login, "ll_facebook");
        assertEquals(login.getString("please_install_facebook"), ShadowToast.getTextOfLatestToast());

        // Installing the package in the shadow PackageManager lets the Facebook path run. The
        // resulting username is facebook_ plus the id sent to login_third.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(login.getPackageManager()).installPackage(facebook);
        click(login, "ll_facebook");
        waitFor(() -> calls.contains("onLoginSuccess"));
        String fbId = server.lastParams("api/user/login_third").get("id");
        assertEquals("facebook_" + fbId, ZenvoNoPaySdk.getInstance().getCurrentUser().getUsername());
        assertTrue(logged("FirebaseAnalytics", "a5 "));

        // Token kept from the Facebook login. Binding from AccountActivity must send it along with
        // the Facebook id as third_token.
        String token = ZenvoNoPaySdk.getInstance().getCurrentUser().getToken();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        click(account, "rl_facebook");
        waitFor(() -> server.count("api/user/bind_third") == 1);
        assertEquals(fbId, server.lastParams("api/user/bind_third").get("third_token"));
        assertEquals(token, server.lastParams("api/user/bind_third").get("token"));
    }

    @SuppressWarnings("unchecked")
    private <T> T record(Class<T> type) {
        // Every method returns null, so only methods with void or object return types can be
        // recorded. A primitive return type would make the proxy throw NullPointerException on
        // unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            calls.add(m.getName());
            return null;
        });
    }

    private static int id(Activity a, String name) {
        return ResourceUtil.getId(a, name);
    }

    private static void click(Activity a, String name) {
        View v = a.findViewById(id(a, name));
        v.performClick();
        // Idling the main looper runs work the click posted, such as toasts and screen starts,
        // before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, String name) {
        return ((TextView) a.findViewById(id(a, name))).getText().toString();
    }

    private static void setText(Activity a, String name, String value) {
        ((TextView) a.findViewById(id(a, name))).setText(value);
    }

    private static boolean logged(String tag, String start) {
        // Matches by prefix, so callers add a trailing space, as in "a7 ", to keep longer event
        // names that begin the same way from matching.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }
}
