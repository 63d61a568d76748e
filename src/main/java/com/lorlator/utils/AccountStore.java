/*
 * Keeps up to three remembered logins (account name, encoded password, uid) in one private
 * SharedPreferences file, with slot 1 holding the most recent. saveAccount and removeAccount keep
 * the filled slots packed toward slot 1 by copying entries between slots through the rotate and
 * replace helpers. Those copies run bottom-up so that each slot is read before it is overwritten.
 * getAccounts reads the slots back as maps with decoded passwords, and all storage goes through
 * getPref, putPref and removePref. An empty string marks a free slot, because getPref returns ""
 * for a missing key.
 */
package com.lorlator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorlator.config.AppConfig;
import com.lorlator.common.YyApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountStore {

    /**
     * Supplies the SharedPreferences for every read and write in this class.
     */
    public Context context;

    public AccountStore(Context context) {
        this.context = context;
    }

    /**
     * Reads the stored encoded value and returns it through PasswordCodec.decode; a missing key
     * reaches the decoder as an empty string.
     */
    public String getSecret(String key)
    {
        String encoded = getPref("yyaccount_file_name", key);
        return PasswordCodec.decode(encoded);
    }

    /**
     * The "" default for an absent key is what every TextUtils.isEmpty slot check in this class
     * relies on.
     */
    public String getPref(String fileName, String key) {
        SharedPreferences prefs = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public void putPref(String fileName, String key, String value) {
        SharedPreferences.Editor editor;
        try
        {
            // commit writes to disk before returning; any failure is swallowed and the caller is
            // not told.
            editor = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.commit();
        }
        catch (Exception ignored){
        }
    }

    /**
     * Only slot 1 is checked; true when it holds a non-empty account name.
     */
    public boolean hasAccount()
    {
        String account = getPref("yyaccount_file_name", "yyaccount_1");
        return !TextUtils.isEmpty(account);
    }

    /**
     * The number of entries is set by the first empty account slot: an empty slot 1 gives null, an
     * empty slot 2 gives one map, an empty slot 3 gives two, and otherwise three. A filled slot
     * that comes after an empty one is not read. Each map holds "account", "password" (decoded via
     * getSecret) and "uid", newest first; for example, slots A and B filled gives [A, B].
     */
    public List getAccounts()
    {
        String account = null;
        String password = null;
        String uid = null;
        List accounts = new ArrayList();
        // Null, not an empty list, signals that no account is stored, so callers must check for
        // it.
        if (TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_1")))
            accounts = null;
        else if (TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_2")))
        {
            HashMap first = new HashMap();

            account = getPref("yyaccount_file_name", "yyaccount_1");
            first.put("account", account);

            password = getSecret("yypassword_1");
            first.put("password", password);

            uid = getPref("yyaccount_file_name", "yyuid_1");
            first.put("uid", uid);

            accounts.add(first);
        }
        else if (TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_3")))
        {
            HashMap first = new HashMap();

            account = getPref("yyaccount_file_name", "yyaccount_1");
            first.put("account", account);

            password = getSecret("yypassword_1");
            first.put("password", password);

            uid = getPref("yyaccount_file_name", "yyuid_1");
            first.put("uid", uid);

            accounts.add(first);

            HashMap second = new HashMap();

            account = getPref("yyaccount_file_name", "yyaccount_2");
            second.put("account", account);

            password = getSecret("yypassword_2");
            second.put("password", password);

            uid = getPref("yyaccount_file_name", "yyuid_2");
            second.put("uid", uid);

            accounts.add(second);
        }
        else 	{
            HashMap first = new HashMap();

            account = getPref("yyaccount_file_name", "yyaccount_1");
            first.put("account", account);

            password = getSecret("yypassword_1");
            first.put("password", password);

            uid = getPref("yyaccount_file_name", "yyuid_1");
            first.put("uid", uid);

            accounts.add(first);

            HashMap second = new HashMap();

            account = getPref("yyaccount_file_name", "yyaccount_2");
            second.put("account", account);

            password = getSecret("yypassword_2");
            second.put("password", password);

            uid = getPref("yyaccount_file_name", "yyuid_2");
            second.put("uid", uid);

            accounts.add(second);

            HashMap third = new HashMap();
            account = getPref("yyaccount_file_name", "yyaccount_3");
            third.put("account", account);

            password = getSecret("yypassword_3");
            third.put("password", password);

            uid = getPref("yyaccount_file_name", "yyuid_3");
            third.put("uid", uid);

            accounts.add(third);
        }
        return accounts;
    }


    /**
     * Removes the entry whose name equals account and shifts later slots up so the list stays
     * packed; account must be non-null because equals is called on it. Passwords from moved slots
     * are decoded first because the rotate and replace helpers encode whatever password they are
     * given.
     */
    public void removeAccount(String account)
    {
        if (account.equals(getPref("yyaccount_file_name", "yyaccount_1")))
        {
            removePref("yyaccount_file_name", "yyaccount_1");
            removePref("yyaccount_file_name", "yypassword_1");
            removePref("yyaccount_file_name", "yyuid_1");
            String movedAccount = getPref("yyaccount_file_name", "yyaccount_2");
            // Example with slots A, B, C when removing A: slot 1 is cleared, rotateToSecondAccount
            // puts B in slot 1 and copies the now-empty slot 1 into slot 2, then
            // replaceSecondAccount copies that empty slot 2 into slot 3 and puts C in slot 2,
            // which leaves B, C and an empty slot 3.
            if ((!TextUtils.isEmpty(movedAccount)) && (!TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_3"))))
            {
                movedAccount = getPref("yyaccount_file_name", "yyaccount_2");
                String encodedPassword = getPref("yyaccount_file_name", "yypassword_2");
                String password = PasswordCodec.decode(encodedPassword);
                String uid = getPref("yyaccount_file_name", "yyuid_2");
                rotateToSecondAccount(movedAccount, password, uid);
                movedAccount = getPref("yyaccount_file_name", "yyaccount_3");
                encodedPassword = getPref("yyaccount_file_name", "yypassword_3");
                String thirdPassword = PasswordCodec.decode(encodedPassword);
                String thirdUid = getPref("yyaccount_file_name", "yyuid_3");
                replaceSecondAccount(movedAccount, thirdPassword, thirdUid);
            }
            else if ((!TextUtils.isEmpty(movedAccount)) && (TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_3"))))
            {
                movedAccount = getPref("yyaccount_file_name", "yyaccount_2");
                String encodedPassword = getPref("yyaccount_file_name", "yypassword_2");
                String password = PasswordCodec.decode(encodedPassword);
                String uid = getPref("yyaccount_file_name", "yyuid_2");
                rotateToSecondAccount(movedAccount, password, uid);
            }
            else if ((TextUtils.isEmpty(movedAccount)) && (!TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_3"))))
            {
                movedAccount = getPref("yyaccount_file_name", "yyaccount_3");
                String encodedPassword = getPref("yyaccount_file_name", "yypassword_3");
                String password = PasswordCodec.decode(encodedPassword);
                String uid = getPref("yyaccount_file_name", "yyuid_3");
                rotateToThirdAccount(movedAccount, password, uid);
            }
        }
        // This check runs after the slot 1 branch may already have shifted entries, so it compares
        // against the updated slot 2.
        if (account.equals(getPref("yyaccount_file_name", "yyaccount_2")))
        {
            removePref("yyaccount_file_name", "yyaccount_2");
            removePref("yyaccount_file_name", "yypassword_2");
            removePref("yyaccount_file_name", "yyuid_2");
            String movedAccount = getPref("yyaccount_file_name", "yyaccount_3");
            // With C in slot 3, replaceSecondAccount copies the cleared slot 2 (empty strings)
            // into slot 3 and writes C into slot 2.
            if (!TextUtils.isEmpty(movedAccount))
            {
                movedAccount = getPref("yyaccount_file_name", "yyaccount_3");
                String encodedPassword = getPref("yyaccount_file_name", "yypassword_3");
                String password = PasswordCodec.decode(encodedPassword);
                String uid = getPref("yyaccount_file_name", "yyuid_3");
                replaceSecondAccount(movedAccount, password, uid);
            }
        }
        if (account.equals(getPref("yyaccount_file_name", "yyaccount_3")))
        {
            removePref("yyaccount_file_name", "yyaccount_3");
            removePref("yyaccount_file_name", "yypassword_3");
            removePref("yyaccount_file_name", "yyuid_3");
        }
        // Reached even when no slot matched the given account.
        if (UpdateConfig.isSdBackupEnabled(this.context))
        {
            YyApi.saveUserToSd(this.context);
        }
    }

    /**
     * Deletes the key outright rather than writing an empty string; getPref then returns "" for
     * it, as for any missing key. Failures are swallowed.
     */
    public void removePref(String fileName, String key)
    {
        SharedPreferences.Editor editor;
        try
        {
            editor = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            editor.commit();
        }
        catch (Exception ignored){
        }
    }

    /**
     * Brings the account to the front with the given password and uid. An account already stored
     * is reordered, while a new one is pushed into slot 1 and shifts older entries down, dropping
     * the old slot 3. When AppConfig.accountMode is 1, a new account only ever replaces slot 1.
     */
    public void saveAccount(String account, String password, String uid)
    {
        // If the account is in slot 1, only its password and uid are refreshed. If it is in slot
        // 2, rotateToSecondAccount swaps slots 1 and 2. If it is in slot 3, rotateToThirdAccount
        // moves it to the front and shifts slots 1 and 2 down by one.
        if (account.equals(getPref("yyaccount_file_name", "yyaccount_1")))
            setFirstAccount(account, password, uid);
        else if (account.equals(getPref("yyaccount_file_name", "yyaccount_2")))
            rotateToSecondAccount(account, password, uid);
        else if (account.equals(getPref("yyaccount_file_name", "yyaccount_3")))
            rotateToThirdAccount(account, password, uid);
        else
        {
            // Encoded once here because the branches below write with putPref directly; getBytes
            // uses the platform default charset.
            String encodedPassword = PasswordCodec.encode(password.getBytes());
            if (AppConfig.accountMode == 1)
            {
                if (TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_1")))
                {
                    putPref("yyaccount_file_name", "yyaccount_1", account);
                    putPref("yyaccount_file_name", "yypassword_1", encodedPassword);
                    putPref("yyaccount_file_name", "yyuid_1", uid);
                }
                else
                    setFirstAccount(account, password, uid);
            }
            else if (TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_1")))
            {
                putPref("yyaccount_file_name", "yyaccount_1", account);
                putPref("yyaccount_file_name", "yypassword_1", encodedPassword);
                putPref("yyaccount_file_name", "yyuid_1", uid);
            }
            else if (TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_2")))
            {
                // Slot 1 is copied into slot 2 before it is overwritten, and its password is
                // copied still encoded, so no decode and encode pass is needed.
                putPref("yyaccount_file_name", "yyaccount_2", getPref("yyaccount_file_name", "yyaccount_1"));
                putPref("yyaccount_file_name", "yypassword_2", getPref("yyaccount_file_name", "yypassword_1"));
                putPref("yyaccount_file_name", "yyuid_2", getPref("yyaccount_file_name", "yyuid_1"));
                putPref("yyaccount_file_name", "yyaccount_1", account);
                putPref("yyaccount_file_name", "yypassword_1", encodedPassword);
                putPref("yyaccount_file_name", "yyuid_1", uid);
            }
            else
            {
                // The shift runs bottom-up: slot 2 into 3, then slot 1 into 2, then the new entry
                // into 1. For example, slots A, B, C plus a new D become D, A, B, and C is lost.
                putPref("yyaccount_file_name", "yyaccount_3", getPref("yyaccount_file_name", "yyaccount_2"));
                putPref("yyaccount_file_name", "yypassword_3", getPref("yyaccount_file_name", "yypassword_2"));
                putPref("yyaccount_file_name", "yyuid_3", getPref("yyaccount_file_name", "yyuid_2"));
                putPref("yyaccount_file_name", "yyaccount_2", getPref("yyaccount_file_name", "yyaccount_1"));
                putPref("yyaccount_file_name", "yypassword_2", getPref("yyaccount_file_name", "yypassword_1"));
                putPref("yyaccount_file_name", "yyuid_2", getPref("yyaccount_file_name", "yyuid_1"));
                putPref("yyaccount_file_name", "yyaccount_1", account);
                putPref("yyaccount_file_name", "yypassword_1", encodedPassword);
                putPref("yyaccount_file_name", "yyuid_1", uid);
            }
        }
    }

    /**
     * Overwrites slot 1 only and leaves slots 2 and 3 untouched.
     */
    public void setFirstAccount(String account, String password, String uid)
    {
        putPref("yyaccount_file_name", "yyaccount_1", account);
        putPref("yyaccount_file_name", "yypassword_1", PasswordCodec.encode(password.getBytes()));
        putPref("yyaccount_file_name", "yyuid_1", uid);
    }

    /**
     * Copies slot 1 (still encoded) into slot 2, then writes the given entry into slot 1; the old
     * slot 2 is overwritten and slot 3 is unchanged.
     */
    public void rotateToSecondAccount(String account, String password, String uid)
    {
        putPref("yyaccount_file_name", "yyaccount_2", getPref("yyaccount_file_name", "yyaccount_1"));
        putPref("yyaccount_file_name", "yypassword_2", getPref("yyaccount_file_name", "yypassword_1"));
        putPref("yyaccount_file_name", "yyuid_2", getPref("yyaccount_file_name", "yyuid_1"));
        putPref("yyaccount_file_name", "yyaccount_1", account);
        putPref("yyaccount_file_name", "yypassword_1", PasswordCodec.encode(password.getBytes()));
        putPref("yyaccount_file_name", "yyuid_1", uid);
    }

    /**
     * The copy order matters: doing slot 1 into 2 first would copy slot 1 into both slots 2 and 3.
     * The old slot 3 is overwritten.
     */
    public void rotateToThirdAccount(String account, String password, String uid)
    {
        putPref("yyaccount_file_name", "yyaccount_3", getPref("yyaccount_file_name", "yyaccount_2"));
        putPref("yyaccount_file_name", "yypassword_3", getPref("yyaccount_file_name", "yypassword_2"));
        putPref("yyaccount_file_name", "yyuid_3", getPref("yyaccount_file_name", "yyuid_2"));
        putPref("yyaccount_file_name", "yyaccount_2", getPref("yyaccount_file_name", "yyaccount_1"));
        putPref("yyaccount_file_name", "yypassword_2", getPref("yyaccount_file_name", "yypassword_1"));
        putPref("yyaccount_file_name", "yyuid_2", getPref("yyaccount_file_name", "yyuid_1"));
        putPref("yyaccount_file_name", "yyaccount_1", account);
        putPref("yyaccount_file_name", "yypassword_1", PasswordCodec.encode(password.getBytes()));
        putPref("yyaccount_file_name", "yyuid_1", uid);
    }

    /**
     * Same shift as rotateToThirdAccount but one level down: slot 2 moves to slot 3 and the entry
     * goes into slot 2, while slot 1 stays as it is.
     */
    public void replaceSecondAccount(String account, String password, String uid)
    {
        putPref("yyaccount_file_name", "yyaccount_3", getPref("yyaccount_file_name", "yyaccount_2"));
        putPref("yyaccount_file_name", "yypassword_3", getPref("yyaccount_file_name", "yypassword_2"));
        putPref("yyaccount_file_name", "yyuid_3", getPref("yyaccount_file_name", "yyuid_2"));
        putPref("yyaccount_file_name", "yyaccount_2", account);
        putPref("yyaccount_file_name", "yypassword_2", PasswordCodec.encode(password.getBytes()));
        putPref("yyaccount_file_name", "yyuid_2", uid);
    }


}
