/*
 * Covers the pay flow. The pay button or YyApi.payment creates an order on the test server, and a
 * YyCenterTopayNewPayActivity is started with the order's page URL. Leaving that page, resuming
 * the game or a role report sends verifyOrder. Payment is simulated by requesting the page URL
 * plus "/paid". Once an order checks out as paid, AppConfig.billno is cleared and a purchase event
 * is logged under the "AppLog" tag. openPage catches the started intent and builds the activity
 * itself, because started activities are only recorded, not launched.
 */
package com.selmetix.hnsb.myxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.lorlator.activity.YyCenterTopayNewPayActivity;
import com.lorlator.common.ApiListenerInfo;
import com.lorlator.common.YyApi;
import com.lorlator.config.AppConfig;
import com.lorlator.model.Msg;
import com.lorlator.model.PaymentInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayTest extends SdkTestBase {
    private static final String VERIFY = "/Api/Member/verifyOrder";

    @Test
    public void payMakesTheOrderOpensItsPageAndVerifiesItOnLeaving() throws Exception {
        login();
        // The role report button; the order then carries the role1/server1 role fields checked
        // below.
        click(R.id.cesibt);
        ActivityController<YyCenterTopayNewPayActivity> page = pay("6");
        Map<String, String> order = server.lastRequest("/Api/Member/CenterTopayNew");
        assertEquals("6", order.get("amount"));
        assertEquals("元宝", order.get("subject"));
        assertEquals("1|role1|1|1|server1", order.get("roleid") + "|" + order.get("rolename") + "|"
                + order.get("rolelevel") + "|" + order.get("serverid") + "|" + order.get("serverName"));
        assertEquals(AppConfig.uid, order.get("uid"));
        String url = pageUrl(page);
        // The page URL is the server base plus "/pay/" and the bill number.
        assertEquals(server.getBaseUrl() + "/pay/" + AppConfig.billno, url);

        List<Object> answers = new ArrayList<>();
        // The listener is replaced so the close message can be captured.
        YyApi.apiListenerInfo = new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                answers.add(obj);
            }
        };
        page.get().findViewById(R.id.ivclose).performClick();
        // Drains the main looper so the posted close callback runs before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("close", ((Msg) answers.get(0)).getMsg());
        assertTrue(page.get().isFinishing());

        String billno = AppConfig.billno;
        // Paying and then destroying the page sends verifyOrder for this bill, clears billno and
        // logs the purchase of 6.
        payAt(url);
        page.pause().stop().destroy();
        waitFor(() -> AppConfig.billno.isEmpty());
        assertEquals(billno, server.lastRequest(VERIFY).get("order_id"));
        assertPurchaseReported("\"currency_amount\":6");
    }

    @Test
    public void unpaidOrderIsCheckedOnResumeAndOnRoleReportUntilPaid() throws Exception {
        login();
        ActivityController<YyCenterTopayNewPayActivity> page = pay("3");
        String url = pageUrl(page);
        String billno = AppConfig.billno;
        // Leaving the page unpaid still sends verifyOrder, but billno is kept.
        page.pause().stop().destroy();
        waitFor(() -> server.lastRequest(VERIFY) != null);

        // Pausing and resuming the game, then idling 6.5 s of looper time, fires one delayed
        // check; the order is still unpaid, so billno stays.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        waitFor(() -> YyApi.checkPay_num == 1);
        assertEquals(billno, AppConfig.billno);

        // Now paid, a role report plus 10 s of idle time triggers another check, which clears
        // billno.
        payAt(url);
        click(R.id.cesibt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> AppConfig.billno.isEmpty());
        assertEquals(billno, server.lastRequest(VERIFY).get("order_id"));
        assertPurchaseReported("\"currency_amount\":3");
    }

    @Test
    public void fractionalAmountIsReportedAndClearedOnRoleReportAndOnLeaving() throws Exception {
        login();
        // The fraction is dropped, not rounded: 6.5 is reported as 6 and 2.5 as 2.
        ActivityController<YyCenterTopayNewPayActivity> page = payThroughSdk("6.5");
        payAt(pageUrl(page));
        click(R.id.cesibt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> AppConfig.billno.isEmpty());
        assertPurchaseReported("\"currency_amount\":6");
        page.pause().stop().destroy();

        page = payThroughSdk("2.5");
        payAt(pageUrl(page));
        page.pause().stop().destroy();
        waitFor(() -> AppConfig.billno.isEmpty());
        assertPurchaseReported("\"currency_amount\":2");
    }

    @Test
    public void payPageHandsAppLinksToTheirAppsAndOutlivesOneWithNoApp() throws Exception {
        login();
        ActivityController<YyCenterTopayNewPayActivity> page = pay("6");
        String url = pageUrl(page);
        WebView web = page.get().findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // App-scheme links are consumed, return true and leave the page on its order URL; the
        // weixin link is started as an activity.
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals(url, pageUrl(page));
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) started.add(String.valueOf(i.getData()));
        assertTrue(started.toString(), started.contains("weixin://wap/pay?prepayid=1"));

        // From here startActivity throws when nothing resolves the intent. The mqqapi link has no
        // app, yet it is still consumed and the page keeps running.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "mqqapi://forward/url?src_type=web"));
        assertFalse(page.get().isFinishing());
        // Paying at the end clears the bill.
        payAt(url);
        page.pause().stop().destroy();
        waitFor(() -> AppConfig.billno.isEmpty());
    }

    @Test
    public void refusedOrderIsToldAndOpensNoPage() {
        login();
        // The server refuses an amount of 0 with a toast; no bill is kept and no pay page is
        // started.
        clickPay("0");
        waitFor(() -> ShadowToast.showedToast("金额错误"));
        assertEquals("", AppConfig.billno);
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; )
            assertFalse(i.getComponent().getClassName().equals(YyCenterTopayNewPayActivity.class.getName()));
    }

    private void login() {
        initSdk();
        openLogin();
        // Logged in once the account view shows a uid.
        waitFor(() -> !text(R.id.account).isEmpty());
    }

    private void clickPay(String yuan) {
        ((EditText) game.findViewById(R.id.payyuan)).setText(yuan);
        click(R.id.paybt);
    }

    private ActivityController<YyCenterTopayNewPayActivity> pay(String yuan) {
        clickPay(yuan);
        return openPage();
    }

    /** Pays as a channel plug-in may, with an amount in yuan that need not be whole. */
    private ActivityController<YyCenterTopayNewPayActivity> payThroughSdk(String yuan) {
        PaymentInfo info = new PaymentInfo();
        info.setAppid(AppConfig.appId);
        info.setAppKey(AppConfig.appKey);
        info.setAmount(yuan);
        info.setSubject("元宝");
        // An empty uid in a payment made through YyApi.payment.
        info.setUid("");
        YyApi.payment(game, info, new ApiListenerInfo());
        return openPage();
    }

    private ActivityController<YyCenterTopayNewPayActivity> openPage() {
        Intent[] page = new Intent[1];
        // Started intents are drained until the pay page's intent turns up; any others are
        // discarded.
        waitFor(() -> {
            Intent next = shadowOf(game).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(YyCenterTopayNewPayActivity.class.getName())) page[0] = next;
            return page[0] != null;
        });
        // setup runs create, start and resume, so the web view has loaded its URL.
        return Robolectric.buildActivity(YyCenterTopayNewPayActivity.class, page[0]).setup();
    }

    private static String pageUrl(ActivityController<YyCenterTopayNewPayActivity> page) {
        return shadowOf((android.webkit.WebView) page.get().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static void payAt(String pageUrl) throws Exception {
        // The test server marks the order as paid when its page URL plus "/paid" is requested, and
        // must answer 200.
        HttpURLConnection conn = (HttpURLConnection) new URL(pageUrl + "/paid").openConnection();
        assertEquals(200, conn.getResponseCode());
        conn.disconnect();
    }

    private static void assertPurchaseReported(String amount) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppLog");
        // Only the last AppLog entry is checked; it must be the purchase event with the subject,
        // the channel and the given amount.
        String last = logs.get(logs.size() - 1).msg;
        assertTrue(last, last.startsWith("event purchase ") && last.contains("\"content_type\":\"元宝\"")
                && last.contains("\"payment_channel\":\"支付宝支付\"") && last.contains(amount));
    }
}
