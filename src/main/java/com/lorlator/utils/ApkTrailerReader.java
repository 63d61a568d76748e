/*
 * Reads a short text value stored in a trailer appended to the end of the app's own APK,
 * optionally DES-decrypted. getChannelOrDefault finds the APK path by reflection and calls
 * readTextFromFile, which hands off to readEncryptedPayload. That method first lets readTrailer
 * check the magic bytes and read the version, then walks further back from the returned offset for
 * the flag, length and payload. Read and decryption errors are swallowed, which yields null and
 * then the default value.
 */
package com.lorlator.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ApkTrailerReader {

    /**
     * Fixed CBC initialisation vector used for every decryption; data only decrypts correctly if
     * it was encrypted with this same IV.
     */
    private static final byte[] iv = {0x01, 0x03, 0x01, 0x04, 0x05, 0x02, 0x00, 0x01};

    /**
     * A version other than "1.1" makes readEncryptedPayload return null, and new String(null, ...)
     * then throws and is caught, so that case also ends in null, as do wrong keys and padding
     * errors.
     */
    public static String readTextFromFile(File file, String key) {
        String result = null;
        try {
            result = new String(readEncryptedPayload(file, key), "UTF-8");
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * @return The text stored in the trailer of the apk, or defaultVal if absent.
     */
    public static String getChannelOrDefault(Object context, String key, String defaultVal) {
        // Both a missing trailer and an empty payload return defaultVal.
        String channel = readTextFromFile(new File(getApkPath(context)), key);
        if (channel == null || channel.length() == 0) {
            return defaultVal;
        } else {
            return channel;
        }
    }

    // Calls getPackageCodePath() by reflection; null if the object has no such method.
    private static String getApkPath(Object context) {
        String apkPath = null;
        try {
            Method method = context.getClass().getMethod("getPackageCodePath");
            apkPath = (String) method.invoke(context);
        } catch (Exception e) {
        }
        return apkPath;
    }

    /**
     * Reads two bytes at offset as a signed little-endian short, so stored lengths above 32767
     * come back negative.
     */
    private static short readShortLE(byte[] value, int offset) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(value[offset]);
        buffer.put(value[offset + 1]);
        return buffer.getShort(0);
    }

    private static void readAt(RandomAccessFile file, long offset, byte[] data) throws IOException {
        file.seek(offset);
        file.readFully(data);
    }

    /**
     * DESKeySpec takes the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
     * fewer are available.
     */
    private static byte[] desCrypt(int opMode, String key, byte[] data)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(opMode, securekey, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static byte[] decrypt(String key, byte[] data)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return desCrypt(Cipher.DECRYPT_MODE, key, data);
    }

    // Returns an array Object {Long offset of the version string, String version or null}
    private static Object[] readTrailer(RandomAccessFile apk) throws IOException {
        // file format, read backwards from the end:
        // <bytes: payload><short: payload length><byte: encrypted flag>
        // <bytes: version><short: version length>
        // <4 bytes: "MCPT">

        String version = null;
        byte[] readonlyFlag = "MCPT".getBytes("UTF-8");
        byte[] readonlyFromFile = new byte[readonlyFlag.length];

        // Example: in a 1000-byte file the magic is at 996-999, the version length at 994-995, and
        // a 3-byte version such as "1.1" at 991-993, so 991 is returned.
        long keyOffset = apk.length() - readonlyFlag.length;
        readAt(apk, keyOffset, readonlyFromFile);
        // Without the marker, the returned offset is just the length minus 4 and the version stays
        // null.
        if (Arrays.equals(readonlyFromFile, readonlyFlag)) {
            // version length
            byte[] shortBuf = new byte[2];
            keyOffset -= shortBuf.length;
            readAt(apk, keyOffset, shortBuf);

            short versionLength = readShortLE(shortBuf, 0);

            keyOffset -= versionLength;
            byte[] versionBytes = new byte[versionLength];
            readAt(apk, keyOffset, versionBytes);
            version = new String(versionBytes, "UTF-8");
        }
        return new Object[]{keyOffset, version};
    }

    // Returns the payload, decrypted when flagged and a key is given; null unless the version is "1.1"
    private static byte[] readEncryptedPayload(File file, String key)
            throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] readText = null;
        // try-with-resources closes the file on every path, including when an exception is thrown.
        try (RandomAccessFile apk = new RandomAccessFile(file, "r")) {
            Object[] rawInfo = readTrailer(apk);
            long payloadEndOffset = (Long) rawInfo[0];
            if ("1.1".equals(rawInfo[1])) {
                // Continuing the example from offset 991: the flag byte is at 990, the payload
                // length at 988-989, and a 20-byte payload at 968-987.
                long keyOffset = payloadEndOffset;
                byte[] boolByte = new byte[1];
                keyOffset -= boolByte.length;
                readAt(apk, keyOffset, boolByte);
                boolean isMessageEncrypted = (boolByte[0] == (byte) 0x01);

                byte[] shortBuf = new byte[2];
                keyOffset -= shortBuf.length;
                readAt(apk, keyOffset, shortBuf);
                short payloadLength = readShortLE(shortBuf, 0);

                byte[] payloadBytes = new byte[payloadLength];
                keyOffset -= payloadLength;
                readAt(apk, keyOffset, payloadBytes);
                // Decrypts only when the flag is set and a non-empty key is given; otherwise the
                // bytes are returned as stored.
                if (isMessageEncrypted && key != null && key.length() > 0) payloadBytes = decrypt(key, payloadBytes);
                readText = payloadBytes;
            }
        }
        return readText;
    }

}
