/*
 * Exercises each user-center screen in Robolectric against a local BackendServer. The tests cover
 * the entry rows that open sub-screens, password change, and phone and email binding with
 * server-issued codes. They also cover paged payment records and cards, and the customer-service
 * links. Before each test a new guest account is created through ApiClient.loginOneKey and made
 * the SDK's current user. Every screen therefore acts on that account, and tests check both the
 * in-memory UserInfo and the copy saved in UserStore. Views are filled and clicked by resource
 * name through BaseActivity.findViewByName. Asynchronous results are awaited with
 * TestSupport.waitFor on toasts, finishing state or server counters.
 */
package com.zenvono.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvono.TestSupport;
import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.AppInitializer;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.data.UserStore;
import com.zenvono.pay.entity.AreaCode;
import com.zenvono.pay.entity.CardInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.ActivityStackUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.XListView;
import com.zenvono.stub.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/** The user center's screens: account, password, phone, email, payment records, cards, customer service. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Started once for the class, so its counters include requests from earlier tests.
     */
    private static BackendServer server;
    private UserInfo user;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
        System.setProperty("zenvono.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    // A new guest account with password 12345678 is the current user.
    @Before
    public void logIn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A proxy that returns null for every method serves as the game's listener, so SDK
        // callbacks here have no effect.
        ZenvoNoPaySdk.getInstance().setSdkListener((ZenvoNoSDKListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ZenvoNoSDKListener.class}, (p, m, a) -> null));
        // One-element array lets the callback, which runs later, hand the parsed user to the
        // waiting test thread.
        UserInfo[] got = new UserInfo[1];
        ApiClient.getInstance().loginOneKey(activity, "12345678", new BaseRequestCallback(activity) {
            public void beginOnNetWork() {
            }

            // The account arrives as JSON in onOtherResult. The other callbacks are empty, so a
            // failed login leaves got[0] null and the wait below keeps polling.
            public void onOtherResult(int code, String data) {
                got[0] = UserInfo.fromJson(data);
            }

            public void failedOnError(int code, String msg) {
            }
        });
        TestSupport.waitFor(() -> got[0] != null);
        user = got[0];
        // Made current so the user-center screens act on this account. Tests later assert on this
        // same object to see updates applied to it.
        ZenvoNoPaySdk.getInstance().setCurrentUser(user);
    }

    private static void type(BaseActivity a, String id, String text) {
        ((TextView) a.findViewByName(id)).setText(text);
    }

    private static void click(BaseActivity a, String id) {
        a.findViewByName(id).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * XListView counts a header and a footer row, so 12 adapter items mean 10 data rows.
     */
    private static int rows(ListView list) {
        return list.getCount() - 2; // header and footer
    }

    private static String footer(ListView list) {
        return ((XListView) list).getFooterView().getText().toString();
    }

    /**
     * Clicks each comma-separated view name in turn and checks that it started the class at the
     * same index in screens. Names and classes must match in number and order.
     */
    private static void assertOpens(BaseActivity from, String ids, Class<?>... screens) {
        String[] entries = ids.split(",");
        for (int i = 0; i < entries.length; i++) {
            click(from, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void userCenterAndAccountEntries() {
        assertOpens(Robolectric.setupActivity(UCenterActivity.class), "rl_account,rl_card,rl_kefu",
                AccountActivity.class, CardActivity.class, KefuActivity.class);

        // The static AppInitializer flags decide which rows AccountActivity shows, so they are set
        // before the screen is built: phone hidden, email shown.
        AppInitializer.bindPhoneNeed = false;
        AppInitializer.bindEmail = true;
        AccountActivity account = Robolectric.setupActivity(AccountActivity.class);
        assertEquals(View.GONE, account.findViewByName("rl_phone").getVisibility());
        assertEquals(View.VISIBLE, account.findViewByName("rl_email").getVisibility());
        assertOpens(account, "rl_pwd,rl_email,rl_record",
                RevisePasswordActivity.class, BindEmailActivity.class, PayRecordActivity.class);
        // The screen is built again after the flag changes, and the phone row then opens
        // BoundPhoneActivity.
        AppInitializer.bindPhoneNeed = true;
        account = Robolectric.setupActivity(AccountActivity.class);
        assertOpens(account, "rl_phone", BoundPhoneActivity.class);
    }

    @Test
    public void changePassword() {
        RevisePasswordActivity screen = Robolectric.setupActivity(RevisePasswordActivity.class);
        type(screen, "et_old_pwd", "12345678");
        // A 5-character new password is refused on the spot with the length toast, with no request
        // sent.
        type(screen, "et_new_pwd", "12345");
        click(screen, "btn_commit");
        assertEquals(screen.getString("anfan_pwd_len"), toast());
        type(screen, "et_old_pwd", "wrong-pwd");
        type(screen, "et_new_pwd", "abcdef12");
        click(screen, "btn_commit");
        TestSupport.waitFor(() -> "wrong old password".equals(toast()));
        // Only the wrong-old-password attempt reached the server. The short password never did.
        assertEquals(1, server.count("api/user/change_password"));

        // The new-password field still holds abcdef12. With the correct old password the screen
        // finishes, and the change lands in the current user and in the first saved account.
        type(screen, "et_old_pwd", "12345678");
        click(screen, "btn_commit");
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("abcdef12", user.getPassword());
        assertEquals("abcdef12", UserStore.getInstance(screen).getUsers().get(0).getPassword());
    }

    @Test
    public void bindPhone() {
        // The first entry of AppInitializer.areaCodes is the screen's default area and is shown
        // with a leading plus sign.
        AppInitializer.areaCodes = Arrays.asList(new AreaCode("886", "Taiwan"), new AreaCode("852", "Hong Kong"));
        BoundPhoneActivity screen = Robolectric.setupActivity(BoundPhoneActivity.class);
        assertEquals("+886", ((TextView) screen.findViewByName("tv_area")).getText().toString());
        // A 2-digit number is refused with need_input_phone before any code is requested.
        type(screen, "et_phone", "12");
        click(screen, "btn_code");
        assertEquals(screen.getString("need_input_phone"), toast());

        // The area code is picked from the list.
        click(screen, "rl_area");
        // The picker is started for a result. The test builds it from that intent, taps the Hong
        // Kong entry and feeds its result back, so the screen must show +852.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ChoiceAreaCodeActivity choice = Robolectric.buildActivity(ChoiceAreaCodeActivity.class, pick).setup().get();
        ListView areas = (ListView) choice.findViewByName("lv_area");
        shadowOf(areas).populateItems();
        areas.performItemClick(null, 1, 1);
        shadowOf(screen).receiveResult(pick, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        assertEquals("+852", ((TextView) screen.findViewByName("tv_area")).getText().toString());

        type(screen, "et_phone", "91234567");
        click(screen, "btn_code");
        // The issued code is looked up under area code and number joined together: 852 and
        // 91234567 give 85291234567.
        TestSupport.waitFor(() -> server.codeFor("85291234567") != null);
        // A wrong code is refused at once with need_input_correct_code. The issued code binds the
        // phone and finishes the screen.
        type(screen, "et_code", "x");
        click(screen, "btn_affirm");
        assertEquals(screen.getString("need_input_correct_code"), toast());
        type(screen, "et_code", server.codeFor("85291234567"));
        click(screen, "btn_affirm");
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("85291234567", user.phone);
        assertEquals("85291234567", UserStore.getInstance(screen).getUsers().get(0).phone);
    }

    @Test
    public void bindEmail() {
        BindEmailActivity screen = Robolectric.setupActivity(BindEmailActivity.class);
        // With no address the code button only toasts bind_need_email. The address is typed into
        // et_phone, which this screen uses for the email.
        click(screen, "anfan_btn_getcode");
        assertEquals(screen.getString("bind_need_email"), toast());
        type(screen, "et_phone", "me@example.com");
        click(screen, "anfan_btn_getcode");
        TestSupport.waitFor(() -> server.codeFor("me@example.com") != null);
        // Binding without a code is refused by toast. It succeeds once the code the server issued
        // for that address is entered.
        click(screen, "anfan_bound_phone_boundbtn");
        assertEquals(screen.getString("bind_need_email_code"), toast());
        type(screen, "et_code", server.codeFor("me@example.com"));
        click(screen, "anfan_bound_phone_boundbtn");
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("me@example.com", user.getEmail());
        assertEquals("me@example.com", UserStore.getInstance(screen).getUsers().get(0).getEmail());
    }

    @Test
    public void payRecordsPageByPage() throws Exception {
        // A full page of ten records is set as the next records answer, so the list must show ten
        // data rows.
        JSONArray page = new JSONArray();
        for (int i = 0; i < 10; i++) {
            // time is in seconds. The row must render it as a year-month-day string in tv_time.
            page.put(new JSONObject().put("order_id", "SO" + i).put("order_name", "Gems " + i).put("fee", "6.00").put("time", 1797076800L)); // noon UTC
        }
        server.answerNext("api/pay/records", 1, "ok", page);
        PayRecordActivity screen = Robolectric.setupActivity(PayRecordActivity.class);
        ListView list = (ListView) screen.findViewByName("anfan_list");
        TestSupport.waitFor(() -> rows(list) == 10);
        // Adapter position 1 is the first data row, because position 0 is the header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2026-12-12", ((TextView) row.findViewById(ResourceUtil.getId(screen, "tv_time"))).getText().toString());
        // Page 2 (this user has paid nothing) is short: no more pages.
        ((XListView) list).getFooterView().performClick();
        // The wait is on the footer text, not the row count, because a page that adds no rows
        // leaves the count unchanged. The request must still carry page=2.
        TestSupport.waitFor(() -> footer(list).equals(screen.getString("xlist_footer_4")));
        assertEquals("2", server.lastParams("api/pay/records").get("page"));
        assertEquals(10, rows(list));
    }

    @Test
    public void cardsPageEmptyAndNetworkError() {
        // Cards load five per page: footer clicks bring the count to 10, then 12. After that the
        // footer shows xlist_footer_4.
        CardActivity screen = Robolectric.setupActivity(CardActivity.class);
        ListView list = (ListView) screen.findViewByName("anfan_list");
        TestSupport.waitFor(() -> rows(list) == 5);
        XListView.FooterView more = ((XListView) list).getFooterView();
        more.performClick();
        TestSupport.waitFor(() -> rows(list) == 10);
        more.performClick();
        TestSupport.waitFor(() -> rows(list) == 12);
        assertEquals(screen.getString("xlist_footer_4"), more.getText().toString());
        more.performClick();
        // Three requests for three loaded pages, so the click made after the last page sent none.
        assertEquals(3, server.count("api/card/list"));

        // A tap opens the detail (position 0 is the header row).
        list.performItemClick(null, 1, 1);
        // The CardInfo travels as a Serializable extra keyed CardDetailActivity, and the detail
        // screen is built from that same intent.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        CardInfo card = (CardInfo) intent.getSerializableExtra("CardDetailActivity");
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
        // Card 1 of the stand-in: a gift (type 1) of 5.5, valid now.
        assertEquals("\u00a56", text(detail, "af_card_sum"));
        assertEquals("Game: Gift pack 1", text(detail, "af_card_game"));
        assertEquals(View.GONE, detail.findViewByName("af_card_rule").getVisibility());
        // The validity line is the af_date_used format filled with the card's start and end times,
        // each passed through ActivityStackUtil.formatDate.
        assertEquals(String.format(screen.getString("af_date_used"), ActivityStackUtil.formatDate(card.getStartTime()),
                ActivityStackUtil.formatDate(card.getEndTime())), text(detail, "af_card_time"));

        // An empty first page must switch the screen to its EmptyView message instead of rows.
        server.answerNext("api/card/list", 1, "ok", new JSONArray());
        EmptyView empty = (EmptyView) Robolectric.setupActivity(CardActivity.class).findViewByName("empty_view");
        TestSupport.waitFor(() -> emptyText(empty).equals("My cards: nothing here yet"));

        // Offline: the network-error state, a tap on it retries.
        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline case.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // With no active network the new screen shows empty_net_error. Once the network is
        // restored, a click on that view loads the first five cards.
        network.setActiveNetworkInfo(null);
        CardActivity offline = Robolectric.setupActivity(CardActivity.class);
        EmptyView error = (EmptyView) offline.findViewByName("empty_view");
        TestSupport.waitFor(() -> emptyText(error).equals(screen.getString("empty_net_error")));
        network.setActiveNetworkInfo(online);
        error.performClick();
        TestSupport.waitFor(() -> rows((ListView) offline.findViewByName("anfan_list")) == 5);
    }

    private static String text(BaseActivity a, String id) {
        return ((TextView) a.findViewByName(id)).getText().toString();
    }

    private static String emptyText(EmptyView empty) {
        // The EmptyView's message is the TextView at child index 1.
        return ((TextView) empty.getChildAt(1)).getText().toString();
    }

    @Test
    public void customerService() {
        KefuActivity kefu = Robolectric.setupActivity(KefuActivity.class);
        // fl_ss opens WebActivity with a URL ending in the user's token. The web screen must load
        // that URL and set a token cookie for it.
        click(kefu, "fl_ss");
        Intent page = shadowOf(kefu).getNextStartedActivity();
        String url = page.getStringExtra("url");
        assertTrue(url.endsWith("token=" + user.getToken()));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewByName("web_view")).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=" + user.getToken()));
        // a zy:// page whose method fails closes the screen
        WebActivity failing = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "zy://page/notify")).setup().get();
        assertTrue(failing.isFinishing());

        // fl_rg must target the Messenger app by package and use an fb-messenger URI.
        click(kefu, "fl_rg");
        Intent messenger = shadowOf(kefu).getNextStartedActivity();
        assertEquals("com.facebook.orca", messenger.getPackage());
        assertEquals("fb-messenger", messenger.getData().getScheme());
    }
}
