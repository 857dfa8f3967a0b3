package com.zenvono.pay;

import static com.zenvono.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Pay tests' start: a game logged in as a new guest, the listener calls it got, the screens it opened. */
public final class PayFlow {
    /** Listener calls, e.g. "onPaySuccess[SO10002, coins_100]". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private PayFlow() {
    }

    /** Starts the SDK as the game does (init, login on init success) and waits for the login. */
    public static Activity loggedInGame() {
        // calls is static and shared by every pay test, so each start clears it.
        calls.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain Activity is used, so only this flow's init and login run.
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ZenvoNoSDK.sdkInit(game, (ZenvoNoSDKListener) Proxy.newProxyInstance(PayFlow.class.getClassLoader(),
                new Class<?>[]{ZenvoNoSDKListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    if (method.getName().equals("onInitSuccess")) {
                        // Logs in from inside onInitSuccess, as the game does.
                        ZenvoNoSDK.Login(game);
                    }
                    return null;
                }));
        // Waits for the SDK's login state and fails after 10 s.
        waitFor(() -> ZenvoNoPaySdk.getInstance().isLoggedIn());
        return game;
    }

    public static OrderInfo order(String productId) {
        OrderInfo order = new OrderInfo();
        // nanoTime keeps order ids distinct within a run.
        order.setOrderId("cp" + System.nanoTime());
        order.setProductId(productId);
        order.setGoodsName("100 coins");
        order.setPayAmount("30");
        return order;
    }

    /** Waits for a start of cls (skipping other starts) and creates that screen. */
    public static <T extends Activity> T started(Class<T> cls) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Drains started intents in order and drops those for other classes. The loop stops at
            // the first match, so later starts stay queued.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // Built with the found intent, so the screen gets its extras.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    public static boolean called(String prefix) {
        return calls.stream().anyMatch(c -> c.startsWith(prefix));
    }

    /** Whether an analytics event was logged (the Firebase stand-in logs "name params"). */
    public static boolean logged(String event) {
        // The trailing space keeps a longer event name with the same start from matching.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith(event + " "));
    }
}
