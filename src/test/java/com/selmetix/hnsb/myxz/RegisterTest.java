/*
 * Drives the SDK's login activity under Robolectric through account and phone registration,
 * phone-code login with its resend countdown, and the forgotten-password and terms pages. Each
 * test checks what the game screen shows, which toast appeared last and which requests reached the
 * test server. Every test starts with loginScreen, which initialises the SDK, opens the login
 * activity and dismisses its auto-login dialog. The private helpers act only on views of the
 * fragment that currently fills R.id.sycontent, so after a tap the main looper must be idled, or
 * waitFor used, before the next screen's views can be found.
 */
package com.selmetix.hnsb.myxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlator.activity.YyLoginActivity;
import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.config.AppConfig;
import com.lorlator.fragment.YyPhoneCodeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.GameServer;

public class RegisterTest extends SdkTestBase {

    @Test
    public void registerByNameAndPasswordLogsIn() {
        YyLoginActivity login = loginScreen();
        tap(login, R.id.sy_userregister);
        type(login, R.id.sy_editrg_user, "player1");
        type(login, R.id.sy_edit_rgpwd, "secret1");
        tap(login, R.id.sy_userregiseter_bt);
        // The login answer arrives through the main looper, so the test polls until the game's
        // account field is filled instead of checking right after the tap.
        waitFor(() -> !text(R.id.account).isEmpty());
        assertEquals(AppConfig.uid, text(R.id.account));
        // The register request for a name and password carried visitor set to "0".
        assertEquals("0", server.lastRequest("/Api/Common/Register").get("visitor"));
        // The two leading spaces are part of the expected toast text.
        assertEquals("  player1, 欢迎进入游戏", toast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneLoginSendsACodeCountsDownAndRegistersThenLogsInTheNumber() throws Exception {
        String mobile = "13800000001";
        YyLoginActivity login = loginScreen();
        tap(login, R.id.sy_phonerregister);
        tap(login, R.id.sy_login);
        // Tapping login with the phone field empty only shows this prompt toast and stays on the
        // login fragment.
        assertEquals("请输入手机号码登录", toast());
        toCodeScreen(login, mobile);
        assertEquals("发送至" + mobile, text(login, R.id.phone_text));
        // The countdown is counted in ticks, so after one tick the button shows 59 seconds, and it
        // cannot be clicked while the count runs.
        waitFor(() -> text(login, R.id.sy_btcode).equals("59秒"));
        assertFalse(view(login, R.id.sy_btcode).isClickable());

        // "12345" is not the code the server issued to this number, so the check fails with a
        // toast and no login happens.
        type(login, R.id.et_code, "12345");
        tap(login, R.id.sy_login);
        assertEquals("请输入正确的验证码", toast());

        // Setting the fragment's private ticks counter to 60 skips the rest of the wait. At the
        // next tick the button shows its request text again, becomes clickable, and ticks is back
        // at 0.
        Field ticks = YyPhoneCodeFragment.class.getDeclaredField("ticks");
        ticks.setAccessible(true);
        ticks.setInt(top(login), 60);
        waitFor(() -> text(login, R.id.sy_btcode).equals("获取验证码"));
        assertTrue(view(login, R.id.sy_btcode).isClickable());
        assertEquals(0, ticks.getInt(top(login)));
        // Resending shows "60秒" at once, before any tick, and the send toast is then awaited
        // because the last toast may still be an older one.
        tap(login, R.id.sy_btcode);
        assertEquals("60秒", text(login, R.id.sy_btcode));
        waitFor(() -> "验证码已发送".equals(toast()));

        enterCode(login, mobile);
        assertEquals(mobile, server.lastRequest("/Api/Common/Register").get("uname"));
        // The first code login for a new number registers it and sends no Login request.
        assertNull(server.lastRequest("/Api/Common/Login"));

        ((TextView) game.findViewById(R.id.account)).setText("");
        YyLoginActivity again = openLogin();
        cancelAutoLogin();
        tap(again, R.id.sy_phonerregister);
        toCodeScreen(again, mobile);
        enterCode(again, mobile);
        // The number is now registered, so the same steps end in a Login request instead.
        assertEquals(mobile, server.lastRequest("/Api/Common/Login").get("uname"));
    }

    @Test
    public void phoneRegistrationFromTheRegisterScreenLogsIn() {
        String mobile = "13800000002";
        YyLoginActivity login = loginScreen();
        tap(login, R.id.sy_userregister);
        tap(login, R.id.sy_phonetv);
        type(login, R.id.sy_edit_phone, mobile);
        tap(login, R.id.sy_btcode);
        waitFor(() -> "验证码已发送".equals(toast()));
        // GameServer.lastCode gives the code the server issued to this number.
        type(login, R.id.sy_edit_code, GameServer.lastCode(mobile));
        tap(login, R.id.sy_phoneregister);
        waitFor(() -> !text(R.id.account).isEmpty());
        assertEquals(AppConfig.uid, text(R.id.account));
        assertEquals(mobile, server.lastRequest("/Api/Common/Register").get("uname"));
        assertEquals("  " + mobile + ", 欢迎进入游戏", toast());
    }

    @Test
    public void leavingThePhoneScreenBeforeTheCodeIsSentStaysOnTheLoginScreen() {
        YyLoginActivity login = loginScreen();
        tap(login, R.id.sy_phonerregister);
        type(login, R.id.sy_edit_user, "13800000003");
        // The click is not followed by idling, so the back-stack pop happens before the send
        // answer can switch to the code fragment.
        view(login, R.id.sy_login).performClick();
        login.getFragmentManager().popBackStackImmediate(); // the back arrow, as on a device
        // Idles for 1.5 s of wall time so that a late answer would be handled. The SMS must still
        // have been sent, but the code screen must not appear.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("13800000003", server.lastRequest("/Api/Common/SmsSend").get("mobile"));
        assertFalse(top(login) instanceof YyPhoneCodeFragment);
    }

    @Test
    public void forgottenPasswordAndTermsOpenTheirPages() {
        YyLoginActivity login = loginScreen();
        tap(login, R.id.sy_forgetpassword);
        assertEquals(AppConfig.FPWD, loadedUrl(login));
        tap(login, R.id.sy_userregister);
        tap(login, R.id.sy_phonetv);
        tap(login, R.id.termsofservice);
        assertEquals(AppConfig.TERMSOFSERVICEURL, loadedUrl(login));
        assertFalse(AppConfig.FPWD.isEmpty() || AppConfig.TERMSOFSERVICEURL.isEmpty());
    }

    /**
     * initSdk must run before openLogin, because login is pressed only after init.
     */
    private YyLoginActivity loginScreen() {
        initSdk();
        YyLoginActivity login = openLogin();
        cancelAutoLogin();
        return login;
    }

    private static void cancelAutoLogin() {
        // The auto-login dialog is shown later, so the test waits until it is both created and
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    private void toCodeScreen(YyLoginActivity login, String mobile) {
        type(login, R.id.sy_edit_user, mobile);
        tap(login, R.id.sy_login);
        // The switch to the code fragment happens only after the server answers the send request.
        waitFor(() -> top(login) instanceof YyPhoneCodeFragment);
        assertEquals("验证码已发送", toast());
    }

    private void enterCode(YyLoginActivity login, String mobile) {
        type(login, R.id.et_code, GameServer.lastCode(mobile));
        tap(login, R.id.sy_login);
        waitFor(() -> !text(R.id.account).isEmpty());
        assertEquals(AppConfig.uid, text(R.id.account));
        assertEquals(mobile, AppConfig.userName);
    }

    private static String loadedUrl(Activity from) {
        YyUserinfoActivity page = next(from, YyUserinfoActivity.class);
        // Builds the started YyUserinfoActivity from its intent, then reads the URL its WebView
        // last loaded through the Robolectric shadow.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Returns the fragment in R.id.sycontent, or null when none is attached.
     */
    private static Fragment top(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.sycontent);
    }

    private static View view(Activity a, int id) {
        // Only the top fragment's views are searched, so an id that lives elsewhere gives null and
        // a later cast or click fails.
        return top(a).getView().findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) view(a, id)).setText(s);
    }

    private static void tap(Activity a, int id) {
        view(a, id).performClick();
        // Idling runs work that is already posted on the main thread, such as fragment switches,
        // so the next step sees the new screen. Answers from other threads still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // This is the latest toast of the whole test, not only the latest one from the last step.
        // It gives null when no toast has been shown yet.
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }
}
