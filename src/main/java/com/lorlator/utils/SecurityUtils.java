/*
 * Returns the hex MD5 of a string's UTF-8 bytes. Both checked exceptions are wrapped in
 * IllegalStateException, since every Java platform must support MD5 and UTF-8.
 */
package com.lorlator.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

    // 分享接口签名用的密钥
    public static String signkey = "lorlator_share_2020";

    /**
     * @return 小写十六进制的 MD5
     */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte unsigned, so every byte gives exactly two
                // digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
