package com.evbevex.fisheye.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of strings, hex encoded.
 */
public class HashUtils {
    private static final String DEFAULT_DIGEST = "SHA-1";

    /**
     * @return the default digest (SHA-1) of the UTF-8 bytes of s, as lower case hex
     */
    public static String getDefaultDigestHexEncoded(String s) {
        try {
            byte[] digest = MessageDigest.getInstance(DEFAULT_DIGEST).digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask drops the sign extension of negative bytes. forDigit gives lower-case
                // hex, so SHA-1's 20 bytes become 40 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
