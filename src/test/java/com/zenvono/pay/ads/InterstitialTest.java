/*
 * Checks when the SDK shows interstitials. The launched game's shared preferences hold a tap
 * counter under the inter_list key, a count of forced interstitials under "interstitial" and
 * reward_click_total, and the tests read and set these directly. Unity's showInteractionAd drives
 * the "d8" entry, and ZenvoNoSDK.showInterstitial is called with other keys or with the app-open
 * type. Shows are counted from the InterstitialAd and IronSource log lines, and the activities the
 * game started are taken from Robolectric's queue.
 */
package com.zenvono.pay.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evratra.haoku.UnityPlayerActivity;
import com.ironsource.mediationsdk.IronSource;
import com.zenvono.TestSupport;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.activity.SubscribeActivity;
import com.zenvono.pay.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Click-count interstitials (inter_list r/l/d/f), the subscriber, the subscribe pop-up, the start interstitial. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest extends AdsTestBase {

    /**
     * Adds up Admob and Facebook show lines and IronSource showInterstitial lines, so a show on
     * any of these networks counts.
     */
    private static long shows() {
        return logs("InterstitialAd", "show ") + logs("IronSource", "showInterstitial");
    }

    /**
     * Takes every queued started activity off Robolectric's list. Each call empties the list, so
     * the next call sees only activities started after it.
     */
    private static List<String> started(UnityPlayerActivity act) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** The default inter_list gives d8 r = 3; play_rules ["f1","a1"] puts Facebook first. */
    @Test
    public void unityInteractionAdShowsOnTheThirdTapAndResetsTheCount() {
        UnityPlayerActivity act = launch();
        act.showInteractionAd();
        act.showInteractionAd();
        // Two taps leave the "d8" counter at 2, which is below r = 3, so nothing shows yet.
        assertEquals(2, SpUtil.getInt(act, "d8", 0));
        assertEquals(0, shows());
        // The third tap reaches 3. The ad shows, the counter goes back to 0 and the
        // forced-interstitial count becomes 1.
        act.showInteractionAd();
        TestSupport.waitFor(() -> !unity().isEmpty());
        assertEquals(asList("SDK.ShowADPlayCompleted()"), unity());
        assertEquals(1, logs("InterstitialAd", "show fb_interstitial_1"));
        assertEquals(0, SpUtil.getInt(act, "d8", 0));
        assertEquals(1, SpUtil.getInt(act, "interstitial", 0));
    }

    @Test
    public void interListGatesOnLevelDaysAndRewardClicks() throws Exception {
        // d8 needs level 5 or 9 days, d9 needs level 9 or 0 days. The first d8 call therefore
        // shows nothing at level 1 and day 0.
        server.adConfig.put("inter_list", "{\"d8\":{\"r\":1,\"l\":5,\"d\":9,\"f\":0},\"d9\":{\"r\":1,\"l\":9,\"d\":0,\"f\":0}}");
        UnityPlayerActivity act = launch();
        List<String> calls = new ArrayList<>();
        ZenvoNoSDK.showInterstitial(act, recorder(calls), ZenvoNoSDK.NORMAL_INTERSTITIAL, "d8");
        // "d" stands in the list only inside other keys: no entry, no interstitial
        ZenvoNoSDK.showInterstitial(act, recorder(calls), ZenvoNoSDK.NORMAL_INTERSTITIAL, "d");
        assertEquals(0, shows());
        // The cannon level rises to 5, which meets d8's l = 5, so the next d8 call shows.
        act.RoleUpgradeTurret(5);
        ZenvoNoSDK.showInterstitial(act, recorder(calls), ZenvoNoSDK.NORMAL_INTERSTITIAL, "d8");
        TestSupport.waitFor(() -> calls.contains("onAdClosed"));
        // level 5 is below d9's 9, but 0 days since registration reach its d = 0
        ZenvoNoSDK.showInterstitial(act, recorder(calls), ZenvoNoSDK.NORMAL_INTERSTITIAL, "d9");
        // lastIndexOf is greater than indexOf only once a second onAdClosed has arrived.
        TestSupport.waitFor(() -> calls.lastIndexOf("onAdClosed") > calls.indexOf("onAdClosed"));
        assertEquals(2, shows());
        // With one reward click on record, the same d8 entry that just showed is refused.
        SpUtil.putInt(act, "reward_click_total", 1);
        ZenvoNoSDK.showInterstitial(act, recorder(calls), ZenvoNoSDK.NORMAL_INTERSTITIAL, "d8");
        assertEquals(2, shows());
    }

    @Test
    public void ironSourceInterstitialThatFailsToShowTellsTheListener() {
        // IronSource will not fill. The manager is called directly, so only its own failure path
        // is tested, and the listener must get onAdFailedToLoad.
        IronSource.fill = false;
        launch();
        List<String> calls = new ArrayList<>();
        IronSourceManager.getInstance().showInterstitial(recorder(calls), ZenvoNoSDK.NORMAL_INTERSTITIAL);
        TestSupport.waitFor(() -> calls.contains("onAdFailedToLoad"));
    }

    @Test
    public void subscribedUserGetsNoInterstitial() throws Exception {
        // An order list holding the monthly VIP product makes the user a subscriber.
        server.adConfig.put("order_list", new JSONObject().put("list",
                new JSONArray().put(new JSONObject().put("cp_product_id", "vip_subscription_month"))));
        UnityPlayerActivity act = launch();
        for (int i = 0; i < 3; i++) {
            act.showInteractionAd();
        }
        assertEquals(0, shows());
        // The tap counter is not even raised for a subscriber.
        assertEquals(0, SpUtil.getInt(act, "d8", 0));
    }

    @Test
    public void forcedInterstitialClosesOpenTheSubscribePopUp() throws Exception {
        // r = 1 shows on every tap. sub_r = 2 opens the subscribe pop-up on the second forced
        // interstitial, not on the first.
        server.adConfig.put("inter_list", "{\"d8\":{\"r\":1,\"l\":1,\"d\":0,\"f\":0}}").put("sub_r", 2);
        UnityPlayerActivity act = launch();
        // Drops the activities the game's start opened.
        started(act);
        act.showInteractionAd();
        // Each tap ends with exactly one Unity message, so the size shows how many shows have
        // finished.
        TestSupport.waitFor(() -> unity().size() == 1);
        assertFalse(started(act).contains(SubscribeActivity.class.getName()));
        act.showInteractionAd();
        TestSupport.waitFor(() -> unity().size() == 2);
        assertTrue(started(act).contains(SubscribeActivity.class.getName()));
        // Opening the pop-up resets the forced-interstitial count to 0.
        assertEquals(0, SpUtil.getInt(act, "interstitial", 0));
    }

    @Test
    public void startInterstitialWaitsForTheCannonLevel() throws Exception {
        // start_inter turns the app-open interstitial on, and start_inter_l = 3 holds it back
        // until cannon level 3.
        server.adConfig.put("start_inter", 1).put("start_inter_l", 3);
        UnityPlayerActivity act = launch();
        List<String> calls = new ArrayList<>();
        ZenvoNoSDK.showInterstitial(act, recorder(calls), ZenvoNoSDK.OPEN_INTERSTITIAL, "d100");
        assertEquals(0, shows());
        act.RoleUpgradeTurret(3);
        ZenvoNoSDK.showInterstitial(act, recorder(calls), ZenvoNoSDK.OPEN_INTERSTITIAL, "d100");
        TestSupport.waitFor(() -> calls.contains("onAdClosed"));
        // Facebook shows because the default play_rules put it first.
        assertEquals(1, logs("InterstitialAd", "show fb_interstitial_1"));
        // an app-open interstitial does not count toward the subscribe pop-up
        assertEquals(0, SpUtil.getInt(act, "interstitial", 0));
    }
}
