package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evratra.haoku.UnityPlayerActivity;
import com.zenvono.TestSupport;
import com.zenvono.pay.activity.UCenterActivity;
import com.zenvono.pay.dialog.UserCenterDialog;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.SpUtil;
import com.zenvono.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** In the game: the float ball opens the user center, the back key offers to leave. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Advances the main looper's clock, so work posted with a delay up to that point runs.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // One game session: the SDK's singletons outlive a test method.
    @Test
    public void floatBallAndBackKey() throws Exception {
        BackendServer server = BackendServer.start();
        System.setProperty("zenvono.api.url", server.baseUrl());
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Both conditions are needed, because the ball is shown after login completes.
        TestSupport.waitFor(() -> ZenvoNoPaySdk.getInstance().isLoggedIn() && ZenvoNoPaySdk.floatBallShown);

        // Shown after login, docked at the left.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        // The float ball is the most recently added window view.
        View floatView = windows.getViews().get(windows.getViews().size() - 1);
        ImageView ball = (ImageView) floatView.findViewById(ResourceUtil.getId(game, "iv_float_ball"));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        assertEquals(View.VISIBLE, floatView.getVisibility());
        // Docked at the left means x is 0.
        assertEquals(0, params.x);

        // Dragged past the middle, it docks to the right edge.
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // The touch goes down 5 px inside the ball and is released at 70% of the width, which is
        // past the middle.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_MOVE, width * 0.7f, 300);
        touch(ball, MotionEvent.ACTION_UP, width * 0.7f, 300);
        // Gives the docking time to finish before its position is read.
        idle(3000);
        // Docked right means the ball's right edge meets the screen edge.
        assertEquals(width - ball.getWidth(), params.x);
        // 295 is the release y of 300 minus the 5 px touch offset inside the ball.
        assertEquals(295, params.y);
        // 5 s after the drag it hides half behind the edge.
        idle(2500);
        assertEquals(ResourceUtil.getDrawableId(game, "ic_float_inner_off_right"),
                shadowOf(ball.getDrawable()).getCreatedFromResId());

        // A tap opens the user center, but not a second one over it.
        while (shadowOf(game).getNextStartedActivity() != null) ; // what the start opened
        // The queue was drained above, so the next started intent can only come from this tap.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(UCenterActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<UCenterActivity> center = Robolectric.buildActivity(UCenterActivity.class, intent).setup();
        // This second tap comes while the user center exists, and it must start nothing.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        assertNull(shadowOf(game).getNextStartedActivity());
        center.pause().stop().destroy();

        // Back key: stay closes the dialog; leave logs out (the game's own listener ends the
        // process, so ours listens here).
        List<String> calls = new ArrayList<>();
        ZenvoNoPaySdk.getInstance().setSdkListener((ZenvoNoSDKListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ZenvoNoSDKListener.class},
                (p, m, a) -> calls.add(m.getName()) ? null : null));
        game.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserCenterDialog && dialog.isShowing());
        dialog.findViewById(ResourceUtil.getId(game, "btn_stay")).performClick();
        assertFalse(dialog.isShowing());
        game.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(game, "btn_leave")).performClick();
        // Only onLogout is recorded: leaving sends no other listener call.
        assertEquals(List.of("onLogout"), calls);

        // The ball is removed and keeps its place for next time.
        assertFalse(ZenvoNoPaySdk.floatBallShown);
        // The saved x is the docked x from the drag.
        assertEquals(params.x, SpUtil.getInt(game, "lastX", -1));
        assertEquals(295, SpUtil.getInt(game, "lastY", -1));
        server.stop();
    }
}
