/*
 * Drives YyLoginActivity on top of the demo game. open() inits the SDK, opens the login screen and
 * waits until the user field is filled, either by a newly registered visitor or by a saved
 * account. Tests seed AccountStore or the accounts file and set AppConfig.ISACCOUNT to false
 * before opening. They then check the fields, the requests recorded by the test server, and the
 * account view that shows the uid after a login. dropDown polls for the accounts popup, and
 * MediaProvider gives the screenshot save a "media" provider to write to.
 */
package com.selmetix.hnsb.myxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlator.activity.YyLoginActivity;
import com.lorlator.activity.YyNoticePicActivity;
import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.common.YyApi;
import com.lorlator.config.AppConfig;
import com.lorlator.utils.AccountStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginTest extends SdkTestBase {
    /**
     * Set by open() and read by the tests and their waitFor lambdas.
     */
    private EditText name, pwd;

    @Test
    public void firstRunRegistersAVisitorSavesItsShotAndAutoLogsIn() {
        // Storage permission lets the visitor screenshot be written to the public Pictures
        // directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a no-op provider under the "media" authority so that the picture insert
        // resolves; every call on it returns null or 0.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        open();
        waitFor(() -> ShadowToast.showedToast("游客账号已截图保存到相册"));
        // Exactly one picture file must have been written.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        // The visitor name is "yk" followed by six digits.
        assertTrue(name.getText().toString().matches("yk\\d{6}"));
        assertFalse(pwd.getText().toString().isEmpty());
        // The auto-login dialog is showing while the login is pending; it is gone once the account
        // view is filled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !text(R.id.account).isEmpty());
        Map<String, String> sent = server.lastRequest("/Api/Common/Login");
        assertEquals(name.getText().toString(), sent.get("uname"));
        assertEquals(pwd.getText().toString(), sent.get("password"));
        // The account view shows the uid from the login answer.
        assertEquals(AppConfig.uid, text(R.id.account));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancellingTheAutoLoginDialogStopsIt() {
        open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_cancel).performClick();
        // Waits three seconds of wall time through waitFor, which keeps the looper running, so
        // that any delayed auto login would have had the chance to fire; no Login request may then
        // be on record.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(dialog.isShowing());
        assertNull(server.lastRequest("/Api/Common/Login"));
    }

    @Test
    public void withEmptyPrefsTheAccountsFileBringsTheAccountsBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AccountStore store = new AccountStore(RuntimeEnvironment.getApplication());
        store.saveAccount("alice", "pa", "1");
        store.saveAccount("bob", "pb", "2");
        // The accounts are written to the file on external storage, then both pref slots are
        // cleared, so only the file still holds them.
        YyApi.saveUserToSd(RuntimeEnvironment.getApplication());
        store.removePref("yyaccount_file_name", "yyaccount_1");
        store.removePref("yyaccount_file_name", "yyaccount_2");
        AppConfig.ISACCOUNT = false;
        // Opening restores the accounts from the file: the newest, bob, fills the fields, the
        // store holds two again, and no visitor is registered.
        open();
        assertEquals("bob", name.getText().toString());
        assertEquals("pb", pwd.getText().toString());
        assertEquals(2, store.getAccounts().size());
        assertNull(server.lastRequest("/Api/Common/Register"));
    }

    @Test
    public void typedAccountNeedsBothFieldsAndTheRightPassword() {
        AppConfig.ISACCOUNT = false;
        YyLoginActivity login = open();
        // The filled-in credentials are kept so they can be restored after the failing attempts.
        String user = name.getText().toString(), right = pwd.getText().toString();
        name.setText("");
        // An empty name is refused with a toast before anything else is checked.
        login.findViewById(R.id.sy_login).performClick();
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        name.setText(user);
        pwd.setText("");
        login.findViewById(R.id.sy_login).performClick();
        assertEquals("密码不为空！", ShadowToast.getTextOfLatestToast());
        pwd.setText("wrong");
        login.findViewById(R.id.sy_login).performClick();
        // A wrong password brings the server's refusal toast, and nothing is saved to the store.
        waitFor(() -> ShadowToast.showedToast("密码错误"));
        AccountStore store = new AccountStore(login);
        assertFalse(store.hasAccount());
        pwd.setText(right);
        login.findViewById(R.id.sy_login).performClick();
        waitFor(() -> !text(R.id.account).isEmpty());
        // After a successful login the account sits in slot 1, and getSecret reads its password
        // back as plain text.
        assertEquals(user, store.getPref("yyaccount_file_name", "yyaccount_1"));
        assertEquals(right, store.getSecret("yypassword_1"));
    }

    @Test
    public void savedAccountsDropDownFillsTheFieldsAndDeletes() {
        AccountStore store = new AccountStore(RuntimeEnvironment.getApplication());
        store.saveAccount("alice", "pa", "1");
        store.saveAccount("bob", "pb", "2");
        AppConfig.ISACCOUNT = false;
        YyLoginActivity login = open();
        assertEquals("bob", name.getText().toString());
        // The popup lists both saved accounts, newest first.
        ListView list = dropDown(login);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is alice, the older account; clicking it fills both fields.
        list.performItemClick(null, 1, 0);
        assertEquals("alice", name.getText().toString());
        assertEquals("pa", pwd.getText().toString());
        list = dropDown(login);
        // Tapping delete on row 0 (bob) removes him from both the adapter and the store, which
        // leaves alice in slot 1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, store.getAccounts().size());
        assertEquals("alice", store.getPref("yyaccount_file_name", "yyaccount_1"));
        // Picking and deleting in the drop-down never logs in.
        assertNull(server.lastRequest("/Api/Common/Login"));
    }

    @Test
    public void aRecycledRowDeletesTheAccountItShows() {
        AccountStore store = new AccountStore(RuntimeEnvironment.getApplication());
        store.saveAccount("alice", "pa", "1");
        store.saveAccount("bob", "pb", "2");
        AppConfig.ISACCOUNT = false;
        YyLoginActivity login = open();
        ListView list = dropDown(login);
        // The recycled view is bound first to row 0 (bob) and then to row 1 (alice); afterwards
        // one account is left and the name field still shows bob.
        deleteOnRecycledRow(list.getAdapter(), list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("bob", name.getText().toString());
    }

    /** Binds row 0, hands its view back recycled for row 1 and taps that row's delete icon. */
    private static void deleteOnRecycledRow(Adapter a, ListView list) {
        // The inner getView builds the view for row 0, which is then passed as convertView for
        // position 1.
        View row = a.getView(1, a.getView(0, null, list), list);
        row.findViewById(R.id.iv_delete).performClick();
    }

    @Test
    public void passwordShowHideTogglesTheInputType() {
        new AccountStore(RuntimeEnvironment.getApplication()).saveAccount("bob", "pb", "2");
        AppConfig.ISACCOUNT = false;
        YyLoginActivity login = open();
        // The first tap shows the password as plain text, and the second masks it again.
        login.findViewById(R.id.sy_pwddisplay).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.sy_pwddisplay).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void loginOpensTheNoticeAndShowsTheWelcome() {
        AppConfig.ISACCOUNT = false;
        YyLoginActivity login = open();
        login.findViewById(R.id.sy_login).performClick();
        // A successful login finishes the login screen and then starts the notice page.
        waitFor(login::isFinishing);
        YyNoticePicActivity notice = next(login, YyNoticePicActivity.class);
        assertEquals(AppConfig.ACTIVITYURL, notice.getIntent().getStringExtra("url"));
        // The notice URL carries the uid that the account view shows.
        assertTrue(AppConfig.ACTIVITYURL.contains("/page/activity?uid=" + text(R.id.account)));
        // The welcome toast starts with two spaces, then the name.
        assertEquals("  " + name.getText() + ", 欢迎进入游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameCheckComesBeforeTheNotice() {
        // With this server flag the login answer asks for real-name checking, so the next page is
        // the user-info page of type AUTHENTICATION, not the notice.
        server.setRequireRealName(true);
        AppConfig.ISACCOUNT = false;
        YyLoginActivity login = open();
        login.findViewById(R.id.sy_login).performClick();
        waitFor(login::isFinishing);
        YyUserinfoActivity page = next(login, YyUserinfoActivity.class);
        assertEquals("AUTHENTICATION", page.getIntent().getStringExtra("type"));
        assertEquals(AppConfig.AUTHENTICATION, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(AppConfig.AUTHENTICATION.contains("/page/authentication?uid="));
    }

    @Test
    public void backOnTheLoginScreenReportsAFailedLogin() {
        AppConfig.ISACCOUNT = false;
        YyLoginActivity login = open();
        ((TextView) game.findViewById(R.id.account)).setText("-");
        // The account view is preset to "-" so that its change to empty can be seen; the back key
        // must clear it and finish the screen.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> text(R.id.account).isEmpty());
        assertTrue(login.isFinishing());
    }

    private YyLoginActivity open() {
        initSdk();
        YyLoginActivity login = openLogin();
        name = login.findViewById(R.id.sy_edit_user);
        pwd = login.findViewById(R.id.sy_edit_pwd);
        // Waits for the user field to be filled, whichever path filled it.
        waitFor(() -> name.length() > 0);
        return login;
    }

    private static ListView dropDown(YyLoginActivity login) {
        // The popup appears asynchronously, so the latest popup window is polled until it shows,
        // and its list is returned.
        login.findViewById(R.id.sy_userlist).performClick();
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.poplist);
    }

    /**
     * A provider that accepts every call and stores nothing.
     */
    private static class MediaProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
