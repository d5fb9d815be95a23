/*
 * Hashes strings and files to lowercase hexadecimal MD5 and offers small Android helpers for URL
 * checks and main-thread dispatch. hashUrl and hashKey derive cache names from md5. fileMd5
 * streams a file through the digest in 4 KB reads and reports failures through Logger. md5Hex
 * hashes the string's default-charset bytes rather than UTF-8.
 */
package com.dalterex.libs.comnutils.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HashUtils {
    public static String md5(String input) {
        // Null or empty input is returned as is; if hashing throws, result still holds the input,
        // so the caller gets its own text back.
        if (input == null || input.equals("")) {
            return input;
        }

        String result = input;

        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            final String HEXES = "0123456789abcdef";
            byte[] bytes = messageDigest.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Each byte gives two hex digits from its high and low nibble: 0x3F is 63, so 63 /
                // 16 = 3 and 63 % 16 = 15 give "3f".
                hex.append(HEXES.charAt((bytes[i] & 0xFF) / 16)).append(HEXES.charAt((bytes[i] & 0xFF) % 16));
            }
            result = hex.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 计算文件的MD5
     */
    public static String fileMd5(File file) {
        // A missing file yields null; a null file throws before any hashing.
        if (file.exists() == false) {
            return null;
        }

        FileInputStream fileinputstream = null;
        byte[] buffer = new byte[4096];
        MessageDigest messageDigest = null;
        try {
            int len;
            messageDigest = MessageDigest.getInstance("MD5");

            fileinputstream = new FileInputStream(file);
            while ((len = fileinputstream.read(buffer, 0, buffer.length)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            fileinputstream.close();
        } catch (Exception e) {
            Logger.logErrorException("MD5Utils", e);
            return null;
        } finally {
            // The close inside the try covers success; closeQuietly here also runs when reading
            // fails.
            IoUtils.closeQuietly(fileinputstream);
        }

        // BigInteger.toString(16) drops leading zeros, so the text is left-padded to 32 digits; a
        // digest whose first byte is 0x0A yields 31 digits and gets one "0" in front.
        int bufferlen = 32;
        BigInteger bigInt = new BigInteger(1, messageDigest.digest());
        String md5 = bigInt.toString(16);
        int len = bufferlen - md5.length();
        for (int i = 0; i < len; i++) {
            md5 = "0" + md5;
        }
        return md5;
    }

    public static String md5Hex(String input) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        digest.update(input.getBytes());

        byte[] md = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : md) {
            // The & 0xf mask drops sign extension: byte -1 shifts to -1, masks to 15 and, with the
            // low nibble, gives "ff".
            sb.append(Integer.toHexString((b >> 4) & 0xf));
            sb.append(Integer.toHexString(b & 0xf));
        }
        return sb.toString();
    }

    /** Whether the text is an http or https URL that an image can be fetched from. */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    /** Runs the task on the main thread: at once when already there, else posted to it. */
    public static void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /** The cache name of a URL: the MD5 of the URL text. */
    public static String hashUrl(String url) {
        return md5(url);
    }

    /** The cache name of a key: the MD5 of the key text. */
    public static String hashKey(String key) {
        return md5(key);
    }
}
