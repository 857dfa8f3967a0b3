/*
 * Runs the game activity under Robolectric against the local back-end server and checks the banner
 * and lifecycle paths of ZenvoNoSDK through the views it adds and the log lines each ad network
 * writes. The banner helper puts the platform number into the served ad config before launch(), so
 * the started game builds that network's banner. The lifecycle test moves the activity controller
 * through pause, resume and destroy and counts the log lines each network writes. The sw test
 * starts the game twice in one test and counts init and load lines across both starts.
 */
package com.zenvono.pay.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.evratra.haoku.UnityPlayerActivity;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.zenvono.TestSupport;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Banners per platform, destoryBanner, lifecycle forwarding, integration check, the sw switches. */
@RunWith(RobolectricTestRunner.class)
public class BannerAndLifecycleTest extends AdsTestBase {

    /**
     * Shared by the three platform tests. The platform must be in the config before launch(),
     * because launch() waits until that config is applied. For example, platform 2 expects a
     * com.facebook.ads.AdView as the first child of the container.
     */
    private void banner(int platform, Class<? extends View> type) throws Exception {
        server.adConfig.put("platform", platform);
        UnityPlayerActivity act = launch();
        LinearLayout layout = new LinearLayout(act);
        View gameView = new View(act);
        layout.addView(gameView);
        List<String> calls = new ArrayList<>();
        ZenvoNoSDK.showBanner(act, layout, recorder(calls));
        // The banner goes in at index 0, in front of the game's own view.
        assertTrue(type.isInstance(layout.getChildAt(0)));
        TestSupport.waitFor(() -> calls.contains("onAdLoaded"));
        // After destroy only gameView is left, so the count is 1, and the container is hidden.
        ZenvoNoSDK.destoryBanner();
        assertEquals(1, layout.getChildCount());
        assertEquals(View.INVISIBLE, layout.getVisibility());
        // shown again, twice: the container is visible again and keeps the game's own view
        ZenvoNoSDK.showBanner(act, layout, recorder(calls));
        ZenvoNoSDK.showBanner(act, layout, recorder(calls));
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertTrue(type.isInstance(layout.getChildAt(0)));
        assertEquals(gameView, layout.getChildAt(layout.getChildCount() - 1));
    }

    @Test
    public void platform1IsTheAdmobBanner() throws Exception {
        banner(1, com.google.android.gms.ads.AdView.class);
    }

    @Test
    public void platform2IsTheFacebookBanner() throws Exception {
        banner(2, com.facebook.ads.AdView.class);
    }

    @Test
    public void platform3IsTheIronSourceBanner() throws Exception {
        banner(3, IronSourceBannerLayout.class);
    }

    @Test
    public void lifecycleReachesTheNetworks() {
        UnityPlayerActivity act = launch();
        // This is true here because resetConfig turns fill on for all three networks before each
        // test.
        assertTrue(ZenvoNoSDK.isInterstitialAvailable(act));
        ZenvoNoSDK.validateIntegration(act);
        // logs() counts matching lines with the given tag, so 1 means exactly one such call in
        // this test.
        assertEquals(1, logs("IntegrationHelper", "validateIntegration UnityPlayerActivity"));
        controller.pause();
        assertEquals(1, logs("IronSource", "onPause UnityPlayerActivity"));
        assertEquals(1, logs("RewardedVideoAd", "pause admob_rewarded_1"));
        controller.resume();
        assertEquals(1, logs("IronSource", "onResume UnityPlayerActivity"));
        assertEquals(1, logs("RewardedVideoAd", "resume admob_rewarded_1"));
        // Facebook's destroy count is taken as a baseline rather than assumed to be 0, so the
        // check below counts only the destroy caused by the activity ending.
        long fbDestroyed = logs("RewardedVideoAd", "destroy fb_rewarded_1");
        controller.pause().stop().destroy();
        // Cleared so closeGame in @After does not pause, stop and destroy an activity that is
        // already destroyed.
        controller = null;
        assertEquals(1, logs("RewardedVideoAd", "destroy admob_rewarded_1"));
        assertEquals(fbDestroyed + 1, logs("RewardedVideoAd", "destroy fb_rewarded_1"));
    }

    @Test
    public void swSwitchesTurnNetworksOffAtTheNextStart() throws Exception {
        // Both switches are served as 0 for this test only; resetConfig puts the defaults back
        // before the next test.
        server.adConfig.put("sw", new JSONObject().put("s1", 0).put("s2", 0));
        launch();
        controller.pause().stop().destroy();
        // The first start's user is kept so the wait below can tell when the second start's login
        // has replaced it.
        UserInfo firstUser = ZenvoNoPaySdk.getInstance().getCurrentUser();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        TestSupport.waitFor(() -> ZenvoNoPaySdk.getInstance().getCurrentUser() != firstUser);
        // The counts cover both starts. IronSource init is logged twice, once per start, while
        // each of the three loadAd lines is logged only once, so only one of the two starts
        // requested them.
        assertEquals(2, logs("IronSource", "init "));
        assertEquals(1, logs("RewardedVideoAd", "loadAd fb_rewarded_1"));
        assertEquals(1, logs("RewardedVideoAd", "loadAd admob_rewarded_1"));
        assertEquals(1, logs("InterstitialAd", "loadAd admob_interstitial_1"));
    }
}
