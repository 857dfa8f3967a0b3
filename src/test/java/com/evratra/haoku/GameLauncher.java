package com.evratra.haoku;

import android.view.ViewGroup;

import com.zenvono.TestSupport;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.stub.BackendServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android starts it (App, then UnityPlayerActivity) against the back-end
 * stand-in, and prints what the game got. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
// LogUtil writes only on a zh-CN system: the SDK's own log then shows too.
@Config(qualifiers = "zh-rCN")
public class GameLauncher {

    @Test
    public void launch() {
        BackendServer server = BackendServer.start();
        // Set before the activity is built, so the SDK's first requests go to this server.
        System.setProperty("zenvono.api.url", server.baseUrl());
        // Every log line of the game, the SDK and the stand-ins goes to the console as it happens.
        ShadowLog.stream = System.out;
        try {
            UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            // The login answers off the main thread; waitFor idles the looper until it lands and
            // fails after 10 s.
            TestSupport.waitFor(() -> ZenvoNoPaySdk.getInstance().isLoggedIn());
            ViewGroup unityView = activity.findViewById(R.id.UnityView);
            UserInfo user = ZenvoNoPaySdk.getInstance().getCurrentUser();
            System.out.println("== back end: " + server.baseUrl());
            // True when the Unity player was placed as the first child of UnityView.
            System.out.println("== Unity view in layout: " + (unityView.getChildAt(0) instanceof UnityPlayer));
            System.out.println("== onLoginSuccess: user id " + user.getUserId() + ", account " + user.getUsername());
        } finally {
            // Reset in finally, so later runs in this JVM stop printing even after a failure.
            ShadowLog.stream = null;
            server.stop();
        }
    }
}
