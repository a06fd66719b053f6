/*
 * Hashes a text with a key appended to it and renders the digest as hex, rethrowing the checked
 * missing-algorithm error as an unchecked one.
 */
package com.evsaro.commonlibrary;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    /**
     * 带密钥的 MD5：对 text + key 的 UTF-8 字节取摘要，返回 32 位小写十六进制。
     */
    public static String md5(String text, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + key).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so a negative byte such
                // as -1 prints as ff and not as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
