/*
 * Drives in-app and subscription orders from ZenvoNoSDK.pay or the subscribe offer to the pay
 * screen, GamePayNoScreenActivity. Each test installs a Play billing service, except the test
 * without the Play Store, and waits until the pay screen has launched its buy intent. Results
 * reach the screen in two ways: as activity results, or by calling the screen's private inventory
 * and purchase listeners, read by reflection, with purchases built in the test. Checks cover the
 * calls the billing service received, the parameters the back-end got, the listener callbacks
 * recorded by PayFlow and the analytics events logged.
 */
package com.zenvono.pay.googleplay.billing;

import static com.zenvono.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenvono.pay.PayFlow;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.activity.GamePayNoScreenActivity;
import com.zenvono.pay.activity.SubscribeActivity;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.SpUtil;
import com.zenvono.stub.BackendServer;
import com.zenvono.stub.PlayBillingService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * In-app orders through Google Play billing. Every purchase the Play stand-in reports is unsigned,
 * so the signature check refuses it; what follows a verified purchase is reached by handing a
 * purchase to the step after the check.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private static BackendServer server;
    private Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
        System.setProperty("zenvono.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void login() {
        // Each test starts from a game that PayFlow has already logged in.
        game = PayFlow.loggedInGame();
    }

    /** The pay screen once it has launched the buy intent. */
    private static GamePayNoScreenActivity buyLaunched(Activity from, OrderInfo order) {
        // A null order means something else, such as the offer's button, has already started the
        // pay.
        if (order != null) {
            ZenvoNoSDK.pay(from, order);
        }
        GamePayNoScreenActivity pay = PayFlow.started(GamePayNoScreenActivity.class);
        // The screen is ready only once it has asked to start the buy intent sender.
        waitFor(() -> shadowOf(pay).getLastIntentSenderRequest() != null);
        return pay;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField on the runtime class finds only fields declared in that exact class,
        // not in its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    @Test
    public void withoutPlayStoreTheScreenToastsAndCloses() {
        // No billing service is installed in this test.
        ZenvoNoSDK.pay(game, PayFlow.order("coins_100"));
        GamePayNoScreenActivity pay = PayFlow.started(GamePayNoScreenActivity.class);
        assertEquals(ZenvoNoPaySdk.getResString("google_play_not_install_tip"), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void buyIsLaunchedAfterSetupAndUserCancelReportsCancel() {
        PlayBillingService play = PlayBillingService.install(RuntimeEnvironment.getApplication());
        GamePayNoScreenActivity pay = buyLaunched(game, PayFlow.order("coins_100"));
        // 10001 is the request code for an in-app buy; the subscription test expects 1002.
        assertEquals(10001, shadowOf(pay).getLastIntentSenderRequest().requestCode);
        // Billing support is checked for both types and owned purchases are read for both, before
        // the buy intent is asked for.
        assertEquals(Arrays.asList("isBillingSupported:inapp", "isBillingSupported:subs", "getPurchases:inapp",
                "getPurchases:subs", "getBuyIntent:coins_100:inapp"), play.calls);

        // A cancelled result reports onPayCancel and closes the screen.
        shadowOf(pay).callOnActivityResult(10001, Activity.RESULT_CANCELED, play.buyResult());
        assertTrue(PayFlow.called("onPayCancel"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void soldSubscriptionWithoutValidSignatureIsRefused() {
        PlayBillingService play = PlayBillingService.install(RuntimeEnvironment.getApplication());
        play.sell();
        // The verify count is taken before the buy, so an unchanged count shows the back-end was
        // never asked.
        int verifies = server.count("api/pay/verify_order");
        String subscribeId = ZenvoNoPaySdk.getInstance().getSubscribeId();
        GamePayNoScreenActivity pay = buyLaunched(game, PayFlow.order(subscribeId));
        assertEquals(1002, shadowOf(pay).getLastIntentSenderRequest().requestCode);
        assertTrue(play.calls.contains("getBuyIntent:" + subscribeId + ":subs"));

        shadowOf(pay).callOnActivityResult(1002, Activity.RESULT_OK, play.buyResult());
        assertTrue(PayFlow.called("onPayFailure"));
        assertEquals(verifies, server.count("api/pay/verify_order"));
        assertFalse(SpUtil.getBoolean(pay, "is_subscribe", false));
    }

    @Test
    public void ownedConsumableIsConsumedAndVerifiedInsteadOfANewBuy() throws Exception {
        PlayBillingService play = PlayBillingService.install(RuntimeEnvironment.getApplication());
        GamePayNoScreenActivity pay = buyLaunched(game, PayFlow.order("coins_100"));
        // The product becomes owned only after the buy was launched, and the inventory listener
        // then gets a purchase carrying its token.
        String token = play.own("coins_100");
        Inventory verified = new Inventory();
        verified.addPurchase(new Purchase("inapp", "{\"productId\":\"coins_100\",\"purchaseToken\":\"" + token + "\"}"));
        // Marks where the new calls begin, so a consume can be told apart from a second buy.
        int buys = play.calls.size();
        BillingHelper.OnQueryInventoryFinishedListener listener = field(pay, "inventoryListener");
        listener.onQueryInventoryFinished(new BillingResult(0, "ok"), verified);

        waitFor(() -> PayFlow.called("onPaySuccess"));
        assertEquals(Arrays.asList("consumePurchase:" + token), play.calls.subList(buys, play.calls.size()));
        assertEquals(token, server.lastParams("api/pay/verify_order").get("purchase_token"));
        OrderInfo order = pay.getIntent().getParcelableExtra("orderInfo");
        // onPaySuccess carries the order id generated for this order and the product id.
        assertTrue(PayFlow.calls.contains("onPaySuccess[" + order.getGenerateOrderId() + ", coins_100]"));
        assertTrue(PayFlow.logged("a8"));
        assertTrue(PayFlow.logged("a3"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void freeTrialSubscriptionPaidMarksSubscribedAndClosesTheOffer() throws Exception {
        PlayBillingService play = PlayBillingService.install(RuntimeEnvironment.getApplication());
        // Ads show before the subscription and stop after it, as checked below.
        assertTrue(ZenvoNoSDK.isADshow(game));
        ZenvoNoSDK.showSubscribeActivity(game);
        SubscribeActivity offer = PayFlow.started(SubscribeActivity.class);
        offer.findViewById(ResourceUtil.getId(offer, "btn_free_trial")).performClick();
        assertTrue(PayFlow.logged("a39"));
        // The free-trial button has already started the pay, so no order is passed.
        GamePayNoScreenActivity pay = buyLaunched(offer, null);
        String subscribeId = ZenvoNoPaySdk.getInstance().getSubscribeId();
        assertEquals(subscribeId, server.lastParams("api/pay/create_order").get("product_id"));

        BillingHelper.OnPurchaseFinishedListener listener = field(pay, "purchaseFinishedListener");
        listener.onPurchaseFinished(new BillingResult(0, "ok"),
                new Purchase("subs", "{\"productId\":\"" + subscribeId + "\",\"purchaseToken\":\"sub-token\"}"));
        waitFor(() -> PayFlow.called("onPaySuccess"));
        // A subscription is never consumed; it is only verified with its token.
        assertFalse(play.calls.stream().anyMatch(c -> c.startsWith("consumePurchase")));
        assertEquals("sub-token", server.lastParams("api/pay/verify_order").get("purchase_token"));
        assertFalse(ZenvoNoSDK.isADshow(game));
        assertTrue(PayFlow.logged("a36"));
        assertTrue(offer.isFinishing());
    }
}
