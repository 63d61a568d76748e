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

    public Context context;

    public AccountStore(Context context) {
        this.context = context;
    }

    public String getSecret(String key)
    {
        String encoded = getPref("yyaccount_file_name", key);
        return PasswordCodec.decode(encoded);
    }

    public String getPref(String fileName, String key) {
        SharedPreferences prefs = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public void putPref(String fileName, String key, String value) {
        SharedPreferences.Editor editor;
        try
        {
            editor = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.commit();
        }
        catch (Exception ignored){
        }
    }

    public boolean hasAccount()
    {
        String account = getPref("yyaccount_file_name", "yyaccount_1");
        return !TextUtils.isEmpty(account);
    }

    public List getAccounts()
    {
        String str1 = null;
        String str2 = null;
        String str3 = null;
        List localArrayList = new ArrayList();
        if (TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_1")))
            localArrayList = null;
        else if (TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_2")))
        {
            HashMap localHashMap1 = new HashMap();

            str1 = getPref("yyaccount_file_name", "yyaccount_1");
            localHashMap1.put("account", str1);

            String str4 = getSecret("yypassword_1");
            localHashMap1.put("password", str4);

            str3 = getPref("yyaccount_file_name", "yyuid_1");
            localHashMap1.put("uid", str3);

            localArrayList.add(localHashMap1);
        }
        else if (TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_3")))
        {
            HashMap localHashMap2 = new HashMap();

            str1 = getPref("yyaccount_file_name", "yyaccount_1");
            localHashMap2.put("account", str1);

            str2 = getSecret("yypassword_1");
            localHashMap2.put("password", str2);

            str3 = getPref("yyaccount_file_name", "yyuid_1");
            localHashMap2.put("uid", str3);

            localArrayList.add(localHashMap2);

            HashMap localHashMap3 = new HashMap();

            str1 = getPref("yyaccount_file_name", "yyaccount_2");
            localHashMap3.put("account", str1);

            str2 = getSecret("yypassword_2");
            localHashMap3.put("password", str2);

            str3 = getPref("yyaccount_file_name", "yyuid_2");
            localHashMap3.put("uid", str3);

            localArrayList.add(localHashMap3);
        }
        else 	{
            HashMap localHashMap4 = new HashMap();

            str1 = getPref("yyaccount_file_name", "yyaccount_1");
            localHashMap4.put("account", str1);

            str2 = getSecret("yypassword_1");
            localHashMap4.put("password", str2);

            str3 = getPref("yyaccount_file_name", "yyuid_1");
            localHashMap4.put("uid", str3);

            localArrayList.add(localHashMap4);

            HashMap localHashMap5 = new HashMap();

            str1 = getPref("yyaccount_file_name", "yyaccount_2");
            localHashMap5.put("account", str1);

            str2 = getSecret("yypassword_2");
            localHashMap5.put("password", str2);

            str3 = getPref("yyaccount_file_name", "yyuid_2");
            localHashMap5.put("uid", str3);

            localArrayList.add(localHashMap5);

            HashMap localHashMap6 = new HashMap();
            str1 = getPref("yyaccount_file_name", "yyaccount_3");
            localHashMap6.put("account", str1);

            str2 = getSecret("yypassword_3");
            localHashMap6.put("password", str2);

            str3 = getPref("yyaccount_file_name", "yyuid_3");
            localHashMap6.put("uid", str3);

            localArrayList.add(localHashMap6);
        }
        return localArrayList;
    }


    public void removeAccount(String account)
    {
        if (account.equals(getPref("yyaccount_file_name", "yyaccount_1")))
        {
            removePref("yyaccount_file_name", "yyaccount_1");
            removePref("yyaccount_file_name", "yypassword_1");
            removePref("yyaccount_file_name", "yyuid_1");
            String str4 = getPref("yyaccount_file_name", "yyaccount_2");
            if ((!TextUtils.isEmpty(str4)) && (!TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_3"))))
            {
                str4 = getPref("yyaccount_file_name", "yyaccount_2");
                String str5 = getPref("yyaccount_file_name", "yypassword_2");
                String str6 = PasswordCodec.decode(str5);
                String str7 = getPref("yyaccount_file_name", "yyuid_2");
                rotateToSecondAccount(str4, str6, str7);
                str4 = getPref("yyaccount_file_name", "yyaccount_3");
                str5 = getPref("yyaccount_file_name", "yypassword_3");
                String str8 = PasswordCodec.decode(str5);
                String str9 = getPref("yyaccount_file_name", "yyuid_3");
                replaceSecondAccount(str4, str8, str9);
            }
            else if ((!TextUtils.isEmpty(str4)) && (TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_3"))))
            {
                str4 = getPref("yyaccount_file_name", "yyaccount_2");
                String str5 = getPref("yyaccount_file_name", "yypassword_2");
                String str6 = PasswordCodec.decode(str5);
                String str7 = getPref("yyaccount_file_name", "yyuid_2");
                rotateToSecondAccount(str4, str6, str7);
            }
            else if ((TextUtils.isEmpty(str4)) && (!TextUtils.isEmpty(getPref("yyaccount_file_name", "yyaccount_3"))))
            {
                str4 = getPref("yyaccount_file_name", "yyaccount_3");
                String str5 = getPref("yyaccount_file_name", "yypassword_3");
                String str6 = PasswordCodec.decode(str5);
                String str7 = getPref("yyaccount_file_name", "yyuid_3");
                rotateToThirdAccount(str4, str6, str7);
            }
        }
        if (account.equals(getPref("yyaccount_file_name", "yyaccount_2")))
        {
            removePref("yyaccount_file_name", "yyaccount_2");
            removePref("yyaccount_file_name", "yypassword_2");
            removePref("yyaccount_file_name", "yyuid_2");
            String str4 = getPref("yyaccount_file_name", "yyaccount_3");
            if (!TextUtils.isEmpty(str4))
            {
                str4 = getPref("yyaccount_file_name", "yyaccount_3");
                String str5 = getPref("yyaccount_file_name", "yypassword_3");
                String str6 = PasswordCodec.decode(str5);
                String str7 = getPref("yyaccount_file_name", "yyuid_3");
                replaceSecondAccount(str4, str6, str7);
            }
        }
        if (account.equals(getPref("yyaccount_file_name", "yyaccount_3")))
        {
            removePref("yyaccount_file_name", "yyaccount_3");
            removePref("yyaccount_file_name", "yypassword_3");
            removePref("yyaccount_file_name", "yyuid_3");
        }
        if (UpdateConfig.isSdBackupEnabled(this.context))
        {
            YyApi.saveUserToSd(this.context);
        }
    }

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

    public void saveAccount(String account, String password, String uid)
    {
        if (account.equals(getPref("yyaccount_file_name", "yyaccount_1")))
            setFirstAccount(account, password, uid);
        else if (account.equals(getPref("yyaccount_file_name", "yyaccount_2")))
            rotateToSecondAccount(account, password, uid);
        else if (account.equals(getPref("yyaccount_file_name", "yyaccount_3")))
            rotateToThirdAccount(account, password, uid);
        else
        {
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
                putPref("yyaccount_file_name", "yyaccount_2", getPref("yyaccount_file_name", "yyaccount_1"));
                putPref("yyaccount_file_name", "yypassword_2", getPref("yyaccount_file_name", "yypassword_1"));
                putPref("yyaccount_file_name", "yyuid_2", getPref("yyaccount_file_name", "yyuid_1"));
                putPref("yyaccount_file_name", "yyaccount_1", account);
                putPref("yyaccount_file_name", "yypassword_1", encodedPassword);
                putPref("yyaccount_file_name", "yyuid_1", uid);
            }
            else
            {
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

    public void setFirstAccount(String account, String password, String uid)
    {
        putPref("yyaccount_file_name", "yyaccount_1", account);
        putPref("yyaccount_file_name", "yypassword_1", PasswordCodec.encode(password.getBytes()));
        putPref("yyaccount_file_name", "yyuid_1", uid);
    }

    public void rotateToSecondAccount(String account, String password, String uid)
    {
        putPref("yyaccount_file_name", "yyaccount_2", getPref("yyaccount_file_name", "yyaccount_1"));
        putPref("yyaccount_file_name", "yypassword_2", getPref("yyaccount_file_name", "yypassword_1"));
        putPref("yyaccount_file_name", "yyuid_2", getPref("yyaccount_file_name", "yyuid_1"));
        putPref("yyaccount_file_name", "yyaccount_1", account);
        putPref("yyaccount_file_name", "yypassword_1", PasswordCodec.encode(password.getBytes()));
        putPref("yyaccount_file_name", "yyuid_1", uid);
    }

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
