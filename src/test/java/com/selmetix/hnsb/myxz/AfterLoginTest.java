/*
 * Robolectric tests of what the SDK does after a player logs in: logout, role reports, the exit
 * dialog, the floating ball, sharing and small getters. Each test first calls login(), which
 * initialises the SDK and waits until the account text is filled, then reads the test server's
 * recorded requests by path. Work arrives from other threads, so helpers poll in real time (idle,
 * waitFor, weChat) instead of draining the looper once. Sharing is checked end to end by
 * installing a WeChat package, reading the intent sent to it and feeding its answers back through
 * the app's entry activity.
 */
package com.selmetix.hnsb.myxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrinex.nanobox.ShengBenUser;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lorlator.activity.YyNoticePicActivity;
import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.common.ApiListenerInfo;
import com.lorlator.common.YyApi;
import com.lorlator.config.AppConfig;
import com.lorlator.model.Msg;
import com.lorlator.utils.FloatManager;
import com.lorlator.utils.JsInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AfterLoginTest extends SdkTestBase {
    private final List<Msg> answers = new ArrayList<>();
    /**
     * Collects every Msg the share calls return; messages() drains it.
     */
    private final ApiListenerInfo listener = new ApiListenerInfo() {
        @Override
        public void onSuccess(Object object) {
            answers.add((Msg) object);
        }
    };

    @Test
    public void logoutReachesTheGameAndTheNextLoginWaitsForThePlayer() {
        login();
        // Set so the test can see logout clear it.
        AppConfig.billno = "YY1";
        // Pausing and resuming brings the ball up; idle(0) still runs one looper round because
        // idle is a do-while.
        controller.pause().resume();
        idle(0);
        assertEquals(View.VISIBLE, floatView().getVisibility());
        user().logout();
        idle(0);
        assertEquals("", text(R.id.account));
        assertEquals("", AppConfig.billno);
        assertEquals(View.GONE, floatView().getVisibility());

        // Kept so assertSame can prove that no new login request went out in 3.5 seconds: after
        // logout, login waits for the player.
        Map<String, String> lastLogin = server.lastRequest("/Api/Common/Login");
        openLogin();
        idle(3500);
        assertSame(lastLogin, server.lastRequest("/Api/Common/Login"));
        assertEquals("", text(R.id.account));
    }

    @Test
    public void eachRoleReportReachesTheDataServer() {
        login();
        // Types 2, 3 and 4 each go through submitExtraData; waiting on the role id keeps an
        // earlier report from being taken for this one.
        for (int type = 2; type <= 4; type++) {
            UserExtraData data = new UserExtraData();
            data.setDataType(type);
            data.setRoleID("r" + type);
            data.setRoleName("角色" + type);
            data.setRoleLevel(String.valueOf(10 + type));
            data.setServerID(7);
            data.setServerName("七区");
            data.setVip(String.valueOf(type));
            user().submitExtraData(data);
            String roleId = "r" + type;
            waitFor(() -> report() != null && roleId.equals(report().get("roleid")));
            assertEquals("角色" + type, report().get("rolename"));
            assertEquals(String.valueOf(10 + type), report().get("rolelevel"));
            assertEquals("7", report().get("serverid"));
            assertEquals("七区", report().get("servername"));
            assertEquals(String.valueOf(type), report().get("viplevel"));
            // The report's uid must match the account shown after login.
            assertEquals(text(R.id.account), report().get("uid"));
        }
    }

    @Test
    public void exitCancelKeepsTheGameAndConfirmLogsOutThenEnds() {
        login();
        click(R.id.exitbt);
        // Cancel must neither finish the activity nor send a logout request.
        button(R.id.dialog_cancel).performClick();
        idle(500);
        assertFalse(game.isFinishing());
        assertEquals(null, server.lastRequest("/Api/Member/Loginout"));

        click(R.id.exitbt);
        List<Integer> exits = new ArrayList<>();
        // Records System.exit and throws instead, so the test JVM keeps running; the empty
        // checkPermission allows installing it and every other call.
        SecurityManager manager = new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(manager);
        try {
            button(R.id.dialog_exit).performClick();
            waitFor(() -> !exits.isEmpty());
        } finally {
            System.setSecurityManager(null);
        }
        // Logout carries the session id stored at login, and exit was called once with status 0.
        assertEquals(AppConfig.Sessid, server.lastRequest("/Api/Member/Loginout").get("sessid"));
        assertTrue(game.isFinishing());
        assertEquals(List.of(0), exits);
    }

    @Test
    public void floatBallShowsOnResumeOpensItsPagesAndHidesOnPause() {
        login();
        controller.pause().resume();
        idle(0);
        View ball = floatView();
        assertEquals(View.VISIBLE, ball.getVisibility());

        View logo = ball.findViewById(R.id.float_view);
        // Down and up at the same point with no move is a tap, which opens the menu.
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, ball.findViewById(R.id.ll_menu).getVisibility());
        ball.findViewById(R.id.tv_account).performClick();
        // The account entry opens the user page, whose web view loads USERURL.
        YyUserinfoActivity page = next(game, YyUserinfoActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(AppConfig.USERURL, url);
        assertTrue(url.startsWith(server.getBaseUrl() + "/page/user"));

        // Pausing hides the ball again.
        controller.pause();
        idle(0);
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void shareReachesWeChatAndItsAnswersReachTheGame() throws Exception {
        // An empty share URL must give the not-open toast.
        AppConfig.SHAREURL = "";
        YyApi.shareToWX(game, "u", "9", "2", "x", listener);
        assertEquals("此功能暂未开通", toast());

        login();
        YyNoticePicActivity page = openShare();
        // Without the app installed, share answers through the listener with an install prompt.
        js(page).share(false);
        waitFor(() -> !answers.isEmpty());
        assertEquals("请安装微信", answers.remove(0).getMsg());

        installWeChat();
        js(page).share(true);
        // The share intent is looked for among activities started from the application.
        Intent toWeChat = weChat(null);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        String link = toWeChat.getStringExtra("_wxwebpageobject_webpageUrl");
        // The link must point at the server's share page with share_id=1 and stype=2 and carry the
        // username given.
        assertTrue(link.startsWith(server.getBaseUrl() + "/page/share?share_id=1&stype=2&"));
        assertTrue(link.contains("&username=u"));
        assertEquals("邀请你一起玩", toWeChat.getStringExtra("_wxobject_title"));
        assertEquals("快来和我一起玩吧", toWeChat.getStringExtra("_wxobject_description"));

        // Codes 0, -2 and -4 in that order; the assertion below pairs them with success, cancel
        // and refusal.
        for (int code : new int[] {0, -2, -4}) answer(toWeChat, code);
        idle(0);
        assertEquals("true 分享成功|false 取消分享|false 授权被拒绝|", messages());
        // The success is also reported to the server with the call's username and stype.
        waitFor(() -> server.lastRequest("/Api/Yy/shareSucc") != null);
        assertEquals("u", server.lastRequest("/Api/Yy/shareSucc").get("username"));
        assertEquals("2", server.lastRequest("/Api/Yy/shareSucc").get("stype"));

        page = openShare();
        // Tapping the blank area closes the page and reports a cancel.
        page.findViewById(R.id.ll_blank).performClick();
        idle(0);
        assertEquals("false 取消分享|", messages());
    }

    @Test
    public void qrCodeIsSavedAndThenWeChatOpens() {
        login();
        installWeChat();
        YyNoticePicActivity page = openShare();
        // Saving writes one picture into the public Pictures folder, toasts, then launches the
        // installed package's launcher activity.
        js(page).saveQrCode();
        waitFor(() -> "微信公众号二维码已截图，请前往微信扫一扫使用".equals(toast()));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        idle(2000);
        assertEquals("com.tencent.mm.ui.LauncherUI", weChat(page).getComponent().getClassName());
    }

    @Test
    public void smallCallsGiveWhatLoginStored() {
        login();
        // Each getter returns what login stored: birthday, game id 1 and a game URL on the test
        // server.
        assertEquals(AppConfig.BIRTHDAY, YyApi.getBirthday());
        assertEquals(1, YyApi.getGcid(game));
        assertTrue(YyApi.getGameurl(game).startsWith(server.getBaseUrl() + "/page/game"));
    }

    /**
     * Blocks until the account text is filled.
     */
    private void login() {
        initSdk();
        openLogin();
        waitFor(() -> !text(R.id.account).isEmpty());
    }

    private ShengBenUser user() {
        // Reads MainActivity's private user field by reflection.
        return ReflectionHelpers.getField(game, "user");
    }

    private Map<String, String> report() {
        return server.lastRequest("/Api/Rolemember/Roleinfo");
    }

    private static View floatView() {
        // FloatManager keeps the ball in a static field, read here by reflection.
        return ReflectionHelpers.getStaticField(FloatManager.class, "mFloatView");
    }

    private static View button(int id) {
        // Takes the most recently shown dialog and asserts it is still showing before finding the
        // button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    private YyNoticePicActivity openShare() {
        YyApi.shareToWX(game, "u", "9", "2", "x", listener);
        YyNoticePicActivity page = next(game, YyNoticePicActivity.class);
        WebView web = page.findViewById(R.id.share_webview);
        // Checks that the page loaded the configured share URL.
        assertEquals(AppConfig.SHAREURL, shadowOf(web).getLastLoadedUrl());
        return page;
    }

    private static JsInterface js(Activity page) {
        // The page registers its script bridge as AndroidWebView; calling it directly does what
        // the page's script would.
        return (JsInterface) shadowOf((WebView) page.findViewById(R.id.share_webview))
                .getJavascriptInterface("AndroidWebView");
    }

    private static void installWeChat() {
        // Registers the package plus a MAIN/LAUNCHER activity, so package checks find it and a
        // launch intent resolves to LauncherUI.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        pm.installPackage(info);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(launcher);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /** The next activity started for WeChat (from the page, or from the app when null), skipping others. */
    private static Intent weChat(Activity from) {
        // Polls for up to 10 seconds of real time, running the looper each round.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle(0);
            // getNextStartedActivity removes what it returns, so intents for other packages are
            // dropped.
            Intent i = shadowOf(from == null ? RuntimeEnvironment.getApplication() : from).getNextStartedActivity();
            if (i != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) return i;
        }
        throw new AssertionError("WeChat was not opened");
    }

    /** WeChat answers to the asking app's package + ".wxapi.WXEntryActivity", as the system resolves it. */
    private static void answer(Intent request, int errcode) throws Exception {
        String app = request.getStringExtra("_mmessage_appPackage");
        Intent answer = new Intent().setClassName(app, app + ".wxapi.WXEntryActivity")
                .putExtra("_wxapi_baseresp_errcode", errcode);
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(answer, 0);
        assertNotNull("no activity takes WeChat's answer", entry);
        // An activity-alias resolves to its real class through targetActivity.
        String target = entry.activityInfo.targetActivity != null ? entry.activityInfo.targetActivity : entry.activityInfo.name;
        // setup() runs create, start and resume, so the entry activity handles the answer as it
        // would on a device.
        Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), answer).setup();
    }

    private String messages() {
        StringBuilder all = new StringBuilder();
        // Each answer becomes "result msg|", e.g. "true 分享成功|"; clearing means the next call sees
        // only new answers.
        for (Msg m : answers) all.append(m.getResult()).append(' ').append(m.getMsg()).append('|');
        answers.clear();
        return all.toString();
    }

    private static String toast() {
        // Null when no toast has shown; otherwise the text of the toast's view, which must be a
        // TextView.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Runs the main looper for the given real time (threads sleep between their posts). */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Runs at least one round even for 0 ms; each round moves the main looper 100 ms and
        // sleeps 20 ms of real time so other threads can post.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        } while (System.currentTimeMillis() < end);
    }
}
