/*
 * encode and decode are inverses using NO_WRAP, so the text has no line breaks; decode builds the
 * String with the platform default charset.
 */
package com.lorlator.utils;

import android.util.Base64;

/**
 * 本地保存密码时的编码（Base64）
 */
public class PasswordCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String str) {
        return new String(Base64.decode(str, Base64.NO_WRAP));
    }
}
