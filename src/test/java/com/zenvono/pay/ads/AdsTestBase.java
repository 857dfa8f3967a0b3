package com.zenvono.pay.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evratra.haoku.UnityPlayerActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.zenvono.TestSupport;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.utils.SpUtil;
import com.zenvono.stub.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

/** Shared by the ad tests: the back-end stand-in, the game's start, Unity's messages, stand-in logs. */
abstract class AdsTestBase {
    static BackendServer server;
    private static String defaults;
    private static long lastTap;
    ActivityController<UnityPlayerActivity> controller;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
        System.setProperty("zenvono.api.url", server.baseUrl());
        // The defaults are read once, before any test edits adConfig, so every test can go back to
        // them.
        defaults = server.adConfig.toString();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetConfig() throws Exception {
        // Every default key is put back, including one a test removed (play_rules, say). A key the
        // defaults lack keeps whatever value a test gave it.
        JSONObject d = new JSONObject(defaults);
        for (Iterator<String> keys = d.keys(); keys.hasNext(); ) {
            String key = keys.next();
            server.adConfig.put(key, d.get(key));
        }
        // Each test starts with all three networks filling. A test that wants no fill turns it off
        // after this point.
        MobileAds.fill = AudienceNetworkAds.fill = IronSource.fill = true;
    }

    /** The game ends, so the ads it holds are destroyed as they are on a real exit. */
    @After
    public void closeGame() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the game and waits until the guest is logged in and the ad config is applied. */
    UnityPlayerActivity launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity act = controller.get();
        // A non-empty ADrequest means the ad config has been stored. Waiting until the looper is
        // settled means no network load is still pending.
        TestSupport.waitFor(() -> !SpUtil.getString(act, "ADrequest", "").isEmpty() && settled());
        return act;
    }

    /** Unity taps the rewarded-video button (a second after the last tap, so not a fast click). */
    static void tap(UnityPlayerActivity act, int messages) throws InterruptedException {
        // Keeps taps at least 1.5 s apart. For example, with the last tap at t = 1000 and now at t
        // = 1800, this sleeps 700 ms. The first tap, with lastTap still 0, does not wait.
        Thread.sleep(Math.max(0, lastTap + 1500 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        // Only messages sent after this tap are counted. With messages = 0, the wait ends as soon
        // as the looper is settled.
        int before = unity().size();
        act.showRewardVideoAd(0);
        TestSupport.waitFor(() -> unity().size() >= before + messages && settled());
    }

    /** No posted task is left to run now (an ad network answering a load, say). */
    static boolean settled() {
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    static List<String> unity() {
        // Every message sent to Unity during the test, in the order they were sent.
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    static long logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    /** An ad listener that records the names of the calls it gets. */
    static NAdlistener recorder(List<String> calls) {
        return (NAdlistener) Proxy.newProxyInstance(NAdlistener.class.getClassLoader(),
                new Class<?>[]{NAdlistener.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return null;
                });
    }
}
