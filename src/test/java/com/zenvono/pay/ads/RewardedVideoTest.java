/*
 * Drives Unity's rewarded-video button through tap() and checks the messages sent back to Unity in
 * order. It also checks which network's show and load lines were logged, the reward_click_total
 * value in shared preferences and the analytics events logged. play_rules in the served config
 * pick the network order, the fill flags decide which networks answer loads, and a backup
 * interstitial plays when no rewarded video matches. Each test starts from the default config and
 * full fill set by resetConfig.
 */
package com.zenvono.pay.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evratra.haoku.UnityPlayerActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.zenvono.TestSupport;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.utils.SpUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unity's showRewardVideoAd: network choice by play_rules, backups, no fill, fast taps, click counts. */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest extends AdsTestBase {
    /**
     * The messages Unity receives, as read back from the UnityPlayer log tag.
     */
    private static final String COMPLETED = "SDK.ShowADPlayCompleted()";
    private static final String CLOSED = "SDK.ShowCloseClick()";
    private static final String ERROR = "SDK.ShowADError()";

    @Test
    public void facebookPlaysWithDefaultRulesAndFirstClickIsCounted() throws Exception {
        // Without play_rules from the server, the default order puts Facebook first.
        server.adConfig.remove("play_rules");
        UnityPlayerActivity act = launch();
        // Waits for two Unity messages: play completed, then closed.
        tap(act, 2);
        assertEquals(asList(COMPLETED, CLOSED), unity());
        assertEquals(1, logs("RewardedVideoAd", "show fb_rewarded_1"));
        assertEquals(0, logs("RewardedVideoAd", "show admob_rewarded_1"));
        // closed, so Facebook loads the next video
        assertEquals(2, logs("RewardedVideoAd", "loadAd fb_rewarded_1"));
        // The first click takes the total from 0 to 1 and logs a30.
        assertEquals(1, SpUtil.getInt(act, "reward_click_total", 0));
        assertEquals(1, logs("FirebaseAnalytics", "a30 "));
    }

    @Test
    public void rulesFromAdConfigChooseAdmobAndThirdClickHitsMilestone() throws Exception {
        server.adConfig.put("play_rules", new JSONArray(asList("a1", "f1")));
        UnityPlayerActivity act = launch();
        // Preset to 2, so this tap makes the total 3, which logs a31 instead of a30.
        SpUtil.putInt(act, "reward_click_total", 2);
        tap(act, 2);
        assertEquals(asList(COMPLETED, CLOSED), unity());
        assertEquals(1, logs("RewardedVideoAd", "show admob_rewarded_1"));
        assertEquals(0, logs("RewardedVideoAd", "show fb_rewarded_1"));
        assertEquals(3, SpUtil.getInt(act, "reward_click_total", 0));
        assertEquals(1, logs("FirebaseAnalytics", "a31 "));
        assertEquals(0, logs("FirebaseAnalytics", "a30 "));
    }

    /** The rules name only second units, which the manifest does not configure: no video matches. */
    @Test
    public void noRewardedVideoPlaysTheAdmobInterstitialAsBackup() throws Exception {
        // f2 and a2 name no configured video unit, so no rewarded video matches.
        server.adConfig.put("play_rules", new JSONArray(asList("f2", "a2")));
        UnityPlayerActivity act = launch();
        tap(act, 1);
        // Only the completed message arrives; a backup interstitial sends no close message.
        assertEquals(asList(COMPLETED), unity());
        assertEquals(1, logs("InterstitialAd", "show admob_interstitial_1"));
        assertEquals(0, logs("IronSource", "showInterstitial"));
        // a backup is not a forced interstitial
        assertEquals(0, SpUtil.getInt(act, "interstitial", 0));
    }

    @Test
    public void withoutAdmobTheIronSourceInterstitialIsTheBackup() throws Exception {
        server.adConfig.put("play_rules", new JSONArray(asList("f2", "a2")));
        // Admob will not fill, so the backup moves on to IronSource's interstitial.
        MobileAds.fill = false;
        UnityPlayerActivity act = launch();
        tap(act, 1);
        assertEquals(asList(COMPLETED), unity());
        assertEquals(1, logs("IronSource", "showInterstitial ready=true"));
    }

    @Test
    public void nothingFilledReportsErrorsAndReloadsWhileFacebookCoolsDown() throws Exception {
        // No network fills. inter_list makes every interaction tap due for an interstitial.
        MobileAds.fill = AudienceNetworkAds.fill = IronSource.fill = false;
        server.adConfig.put("inter_list", "{\"d8\":{\"r\":1,\"l\":1,\"d\":0,\"f\":1}}");
        UnityPlayerActivity act = launch();
        assertFalse(ZenvoNoSDK.isInterstitialAvailable(act));
        // Baselines taken after launch, so the checks below count only loads caused by the tap.
        long admobVideo = logs("RewardedVideoAd", "loadAd admob_rewarded_1");
        long admobInter = logs("InterstitialAd", "loadAd admob_interstitial_1");
        long ironInter = logs("IronSource", "loadInterstitial");
        long fbVideo = logs("RewardedVideoAd", "loadAd fb_rewarded_1");
        tap(act, 1);
        // nothing plays; an ironSource load failing after a backup show is reported as an error too
        assertTrue(unity().stream().allMatch(ERROR::equals));
        assertTrue(logs("RewardedVideoAd", "loadAd admob_rewarded_1") > admobVideo);
        assertTrue(logs("InterstitialAd", "loadAd admob_interstitial_1") > admobInter);
        assertTrue(logs("IronSource", "loadInterstitial") > ironInter);
        // Facebook's "no fill" (1001) holds its rewarded requests back for 30 s
        assertEquals(fbVideo, logs("RewardedVideoAd", "loadAd fb_rewarded_1"));
        int errors = unity().size();
        act.showInteractionAd();
        // The due interstitial also fails, which adds exactly one more error message.
        assertEquals(errors + 1, unity().size());
        assertTrue(unity().stream().allMatch(ERROR::equals));
        // Moves the stored error time 31 s back, past the 30 s hold, so a direct load is requested
        // again.
        SpUtil.putLong(act, "error_time_s", System.currentTimeMillis() - 31_000);
        FacebookAds.getInstance().loadRewardedVideo(act);
        assertTrue(logs("RewardedVideoAd", "loadAd fb_rewarded_1") > fbVideo);
    }

    @Test
    public void secondTapWithinASecondOnlyCloses() throws Exception {
        UnityPlayerActivity act = launch();
        // Waits for no message, so the second tap below comes well within a second of the first.
        tap(act, 0);
        act.showRewardVideoAd(0);
        // Three messages in all: the first tap's completed and closed, and one more from the fast
        // tap.
        TestSupport.waitFor(() -> unity().size() == 3);
        assertEquals(1, unity().stream().filter(COMPLETED::equals).count());
        assertEquals(1, logs("RewardedVideoAd", "show fb_rewarded_1"));
        // The fast tap neither plays a video nor adds a click.
        assertEquals(1, SpUtil.getInt(act, "reward_click_total", 0));
    }
}
