/*
 * Exercises the SDK's core helpers on the game activity that SdkTestBase supplies: the signed
 * login request and the thread its callback runs on, the sign digest, the channel read from an APK
 * trailer, device info without phone permission, and the three-slot account store. Private helpers
 * build the expected values on their own, as an MD5 hex digest, a hand-built APK trailer and a
 * DES-CBC payload. ApkAt points getPackageCodePath at a temp file so that getAgent reads that
 * file. The network test calls initSdk first and then polls with waitFor, because the answer
 * arrives asynchronously.
 */
package com.selmetix.hnsb.myxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lorlator.config.AppConfig;
import com.lorlator.http.CallBackString;
import com.lorlator.sdk.LorlaTor;
import com.lorlator.utils.AccountStore;
import com.lorlator.utils.DeviceInfo;
import com.lorlator.utils.Utils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CoreTest extends SdkTestBase {

    @Test
    public void loginRequestCarriesTheSignOfItsFieldsAndAnswersOnTheMainThread() {
        initSdk();
        // A one-slot array lets the anonymous callback store its answer; null means no answer yet,
        // and waitFor polls on exactly that.
        final String[] answer = new String[1];
        LorlaTor.get().startLogon(game, AppConfig.appId, AppConfig.appKey, Utils.getAgent(game), "player1", "secret", "",
                new CallBackString() {
                    @Override
                    public void onResponse(String result) {
                        // The result is kept only when it is delivered on the main looper; any
                        // other thread leaves a marker text that fails the startsWith("{") check.
                        answer[0] = Looper.myLooper() == Looper.getMainLooper() ? result : "off the main thread";
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The failure is stored as text, so the assertion message shows the code.
                        answer[0] = "failed " + code;
                    }
                });
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].startsWith("{"));

        // The parameters are copied into a mutable map so that sign can be taken out; the
        // remaining fields, re-signed with the app key, must equal the sent sign, which shows the
        // sign covers exactly the other fields.
        HashMap<String, String> got = new HashMap<>(server.lastRequest("/Api/Common/Login"));
        String sign = got.remove("sign");
        assertEquals("player1", got.get("uname"));
        // "default" is what getAgent returns for an APK without a trailer, as the agent test below
        // shows.
        assertEquals("default", got.get("ver"));
        assertEquals(sign, Utils.getmap(got, AppConfig.appKey));
    }

    @Test
    public void signIsTheDigestOfSortedEntriesWithNullAsEmpty() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("uname", "u");
        map.put("token", null);
        map.put("appid", "7");
        map.put("ver", "1.0");
        // Keys in ascending order are joined as key=value with '&', a null value is written as
        // empty, and the key is appended with no separator before hashing into 32 lowercase hex
        // characters.
        String expected = md5("appid=7&token=&uname=u&ver=1.0" + "key");
        assertEquals(expected, Utils.getmap(map, "key"));
        // An empty string must sign the same as null.
        map.put("token", "");
        assertEquals(expected, Utils.getmap(map, "key"));
        // Any change of key must change the digest.
        assertNotEquals(expected, Utils.getmap(map, "other"));
    }

    @Test
    public void agentIsTheApkTrailerChannelPlainOrDesOrElseTheConfiguredOne() throws Exception {
        // Three cases: a plain payload is returned as is, a payload flagged as DES is decrypted
        // with the key "lorlator", and a file with no trailer falls back to "default".
        assertEquals("qudao_9", Utils.getAgent(apk(trailer("qudao_9".getBytes(StandardCharsets.UTF_8), false))));
        assertEquals("qudao_des", Utils.getAgent(apk(trailer(desEncrypt("qudao_des", "lorlator"), true))));
        assertEquals("default", Utils.getAgent(apk("no trailer here".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void deviceInfoAnswersWithoutPhonePermissions() {
        TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // Denying READ_PHONE_STATE on the shadow drives the getters down their no-permission path,
        // where each phone-bound value must come back empty instead of throwing.
        shadowOf(phone).setReadPhoneStatePermission(false);
        DeviceInfo info = new DeviceInfo(game);
        assertEquals("", info.getImei());
        assertEquals("", info.getNativePhoneNumber());
        assertEquals("", info.getImsi());
        // A string concatenation is never null, so this line passes whenever none of these getters
        // throws.
        assertNotNull(info.getUuid() + info.getSerialId() + info.getDeviceScreen() + info.getSystemInfo()
                + info.getAppVersion() + info.getMac() + info.getUa(game) + info.getSystemId());
    }

    @Test
    public void accountStoreKeepsThreeNewestFirstWithEncodedPasswords() {
        AccountStore store = new AccountStore(game);
        store.saveAccount("a", "pa", "1");
        store.saveAccount("b", "pb", "2");
        store.saveAccount("c", "pc", "3");
        store.saveAccount("d", "pd", "4");
        // Four saves into three slots keep the newest first, and the oldest, "a", is dropped.
        assertEquals("[d:pd:4, c:pc:3, b:pb:2]", accounts(store));
        // The stored password slot differs from the plain text, while accounts() still shows "pd",
        // so getAccounts hands back decoded passwords.
        assertNotEquals("pd", store.getPref("yyaccount_file_name", "yypassword_1"));

        // Re-saving an existing account moves it to the front with its new password instead of
        // adding a duplicate: [d, c, b] becomes [b, d, c].
        store.saveAccount("b", "pb2", "2");
        assertEquals("[b:pb2:2, d:pd:4, c:pc:3]", accounts(store));
        // Saving d again moves it from second place back to first and changes nothing else.
        store.saveAccount("d", "pd", "4");
        assertEquals("[d:pd:4, b:pb2:2, c:pc:3]", accounts(store));
    }

    @Test
    public void removingAnAccountMovesTheOthersUp() {
        AccountStore store = new AccountStore(game);
        store.saveAccount("a", "pa", "1");
        store.saveAccount("b", "pb", "2");
        store.saveAccount("c", "pc", "3");
        // c is the newest, so it sits in the first slot; removing it moves b and a up one slot
        // each.
        store.removeAccount("c");
        assertEquals("[b:pb:2, a:pa:1]", accounts(store));
        store.saveAccount("c", "pc", "3");
        // Removing the middle entry closes the gap: [c, b, a] becomes [c, a].
        store.removeAccount("b");
        assertEquals("[c:pc:3, a:pa:1]", accounts(store));
        store.removeAccount("a");
        assertEquals("[c:pc:3]", accounts(store));
        store.removeAccount("c");
        // Once the last account is gone, getAccounts returns null rather than an empty list, so
        // accounts() cannot be used here.
        assertNull(store.getAccounts());
    }

    /**
     * Flattens each account map into "account:password:uid" in store order, so that a whole list
     * can be compared as one string.
     */
    private static String accounts(AccountStore store) {
        List<String> out = new ArrayList<>();
        for (Object o : store.getAccounts()) {
            Map<?, ?> m = (Map<?, ?>) o;
            out.add(m.get("account") + ":" + m.get("password") + ":" + m.get("uid"));
        }
        return out.toString();
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as unsigned, and %032x pads with leading zeros, so the result
        // is always 32 hex characters.
        return String.format("%032x", new BigInteger(1, d));
    }

    /** The trailer ApkTrailerReader reads: payload, its length, the DES flag, "1.1", its length, "MCPT". */
    private static byte[] trailer(byte[] payload, boolean encrypted) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Leading bytes ahead of the trailer, so the reader has to find the trailer from the end
        // of the file and not from its start.
        out.write("PK-apk-body".getBytes(StandardCharsets.UTF_8));
        out.write(payload);
        // The payload length is written as two bytes, low byte first: "qudao_9" is 7 bytes and
        // gives 7, 0. The third byte is the DES flag.
        out.write(new byte[]{(byte) payload.length, (byte) (payload.length >> 8), (byte) (encrypted ? 1 : 0)});
        // The version "1.1", its length 3 as two bytes low-first, then the marker "MCPT" as the
        // last bytes of the file.
        out.write(new byte[]{'1', '.', '1', 3, 0, 'M', 'C', 'P', 'T'});
        return out.toByteArray();
    }

    private static byte[] desEncrypt(String text, String key) throws Exception {
        // DES in CBC mode with PKCS5 padding. DESKeySpec takes the first 8 bytes of the key, and
        // "lorlator" is exactly 8. The IV is fixed, so a reader has to use the same IV to decrypt.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(new byte[]{1, 3, 1, 4, 5, 2, 0, 1}));
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private Context apk(byte[] content) throws Exception {
        // The temp file is removed when the JVM exits.
        File file = File.createTempFile("game", ".apk");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // Every other call is delegated to game; only the code path is changed.
        return new ApkAt(game, file.getPath());
    }

    /** A context whose package code path (the APK getAgent reads) is the given file. */
    public static class ApkAt extends ContextWrapper {
        /**
         * The path that getPackageCodePath returns in place of the real APK.
         */
        private final String path;

        public ApkAt(Context base, String path) {
            super(base);
            this.path = path;
        }

        @Override
        public String getPackageCodePath() {
            return path;
        }
    }
}
