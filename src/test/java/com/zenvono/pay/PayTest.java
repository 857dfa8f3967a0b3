/*
 * Drives the SDK's payment and subscription-offer flows under Robolectric against a local
 * BackendServer. The server's base URL reaches the SDK through the zenvono.api.url system property
 * before any test runs. Each test starts from a logged-in game activity from PayFlow and calls a
 * public entry point (ZenvoNoSDK.pay, showSubscribeActivity or
 * AdStatsManager.showSubscribeActivity). It then checks started intents, listener calls and log
 * events recorded by PayFlow, toasts, and SharedPreferences values read through SpUtil. Every test
 * in the class shares the one server, so request counts are compared with a baseline taken inside
 * the test, not with zero.
 */
package com.zenvono.pay;

import static com.zenvono.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenvono.pay.activity.GamePayActivity;
import com.zenvono.pay.activity.SubscribeActivity;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.entity.AppInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.ActivityRegistry;
import com.zenvono.pay.utils.AdStatsManager;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.SpUtil;
import com.zenvono.stub.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Orders paid outside Google Play (the pay-method screen) and the subscription offer. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Started once for the whole class, so its request counters build up across tests.
     */
    private static BackendServer server;
    private Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
        // Set before any test calls the SDK so its requests go to this server's base URL.
        System.setProperty("zenvono.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void login() {
        // Each test gets a fresh game activity that PayFlow has already logged in, so pay and
        // subscribe calls have a current user.
        game = PayFlow.loggedInGame();
    }

    /**
     * SDK layouts are looked up by resource name, so the view id is resolved through ResourceUtil
     * before clicking.
     */
    private static void click(Activity screen, String id) {
        screen.findViewById(ResourceUtil.getId(screen, id)).performClick();
    }

    @Test
    public void orderIsPaidOnTheChosenMethodsPage() {
        ZenvoNoSDK.pay(game, PayFlow.order(""));
        GamePayActivity pay = PayFlow.started(GamePayActivity.class);
        RadioGroup methods = pay.findViewById(ResourceUtil.getId(pay, "rg_pay_methods"));
        assertEquals(2, methods.getChildCount());
        assertTrue(((RadioButton) methods.getChildAt(0)).isChecked());

        // Choosing the second method and paying must open WebActivity on the server's pay/web page
        // for this order with type=wallet. It must also report onPayUnderway with the order id and
        // finish the pay screen.
        methods.getChildAt(1).performClick();
        click(pay, "btn_pay");
        Intent web = shadowOf(pay).getNextStartedActivity();
        // The id is read back from the extra GamePayActivity received, so the expected URL uses
        // the same id the SDK built the page with.
        OrderInfo order = pay.getIntent().getParcelableExtra("orderInfo");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "pay/web?order_id=" + order.getGenerateOrderId() + "&type=wallet",
                web.getStringExtra("url"));
        assertTrue(PayFlow.calls.contains("onPayUnderway[" + order.getGenerateOrderId() + "]"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void backOnThePayScreenCancels() {
        ZenvoNoSDK.pay(game, PayFlow.order(""));
        GamePayActivity pay = PayFlow.started(GamePayActivity.class);
        pay.onBackPressed();
        assertTrue(PayFlow.called("onPayCancel"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void refusedOrderIsToastedAndFails() {
        // The next create_order request is answered with code 0 and a message. The SDK must toast
        // exactly that message, report onPayFailure and start no screen.
        server.answerNext("api/pay/create_order", 0, "Order refused", null);
        ZenvoNoSDK.pay(game, PayFlow.order(""));
        // The order request completes asynchronously, so the test polls for the failure callback
        // before checking the toast.
        waitFor(() -> PayFlow.called("onPayFailure"));
        assertEquals("Order refused", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noPayConfigOrNoUserOrdersNothing() throws Exception {
        ZenvoNoPaySdk sdk = ZenvoNoPaySdk.getInstance();
        // Baseline count, because earlier tests on the shared server have already created orders.
        int orders = server.count("api/pay/create_order");
        AppInfo config = sdk.getPayConfig();
        // Without a pay config the call must stop before creating an order. The config is put back
        // straight after so later calls behave normally.
        sdk.setPayConfig(null);
        ZenvoNoSDK.pay(game, PayFlow.order(""));
        sdk.setPayConfig(config);

        // Reflection writes null straight into the private field, bypassing setCurrentUser, and
        // the same user is restored after the call.
        Field current = ZenvoNoPaySdk.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        UserInfo user = sdk.getCurrentUser();
        current.set(sdk, null);
        ZenvoNoSDK.pay(game, PayFlow.order(""));
        current.set(sdk, user);

        // Runs any posted main-thread work, so a request that was sent late would already be
        // counted before the comparison.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(orders, server.count("api/pay/create_order"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void subscribeOfferLogsAndCloseKeepsItAway() {
        // Opening the offer must log event a37 and register the screen under its simple class name
        // in ActivityRegistry.
        ZenvoNoSDK.showSubscribeActivity(game);
        SubscribeActivity offer = PayFlow.started(SubscribeActivity.class);
        assertTrue(PayFlow.logged("a37"));
        assertSame(offer, ActivityRegistry.getActivity("SubscribeActivity"));

        // Taken before the close click, so an ignore_time at least this large shows the click
        // stored the current time.
        long before = System.currentTimeMillis();
        click(offer, "iv_close");
        assertTrue(PayFlow.logged("a38"));
        assertTrue(SpUtil.getLong(offer, "ignore_time", 0L) >= before);
        assertTrue(offer.isFinishing());
    }

    @Test
    public void offerPopsUpAfterSubRInterstitialsAndNotAgainWithinNoSubT() throws Exception {
        // sub_r in the server's ad config is the interstitial count that triggers the offer. For
        // example, with sub_r 3 a count of 2 opens nothing, while 3 opens the offer and resets the
        // count.
        int subR = server.adConfig.getInt("sub_r");
        SpUtil.putInt(game, "interstitial", subR - 1);
        AdStatsManager.showSubscribeActivity(game);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        SpUtil.putInt(game, "interstitial", subR);
        AdStatsManager.showSubscribeActivity(game);
        SubscribeActivity offer = PayFlow.started(SubscribeActivity.class);
        // Showing the offer resets the stored interstitial count to 0.
        assertEquals(0, SpUtil.getInt(game, "interstitial", -1));
        click(offer, "btn_accept_ads");
        assertTrue(PayFlow.logged("a40"));
        assertTrue(offer.isFinishing());

        // After the accept click, even a count of 100 opens nothing. The offer returns only once
        // ignore_time lies more than no_sub_t seconds in the past.
        SpUtil.putInt(game, "interstitial", 100);
        AdStatsManager.showSubscribeActivity(game);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Example: with no_sub_t 600, ignore_time is set 601000 ms before now, just past the
        // window.
        SpUtil.putLong(game, "ignore_time", System.currentTimeMillis() - (server.adConfig.getInt("no_sub_t") + 1) * 1000L);
        AdStatsManager.showSubscribeActivity(game);
        PayFlow.started(SubscribeActivity.class);
    }
}
