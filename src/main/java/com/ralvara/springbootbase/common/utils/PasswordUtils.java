/*
 * Hashes passwords with a per-user salt: getSalt makes the salt, encode digests password plus salt
 * with SHA-256, and matches re-encodes a candidate and compares.
 */
package com.ralvara.springbootbase.common.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 密码加盐摘要
 */
public class PasswordUtils {

    public static String getSalt() {
        // A UUID without dashes has 32 hex characters; the first 20 are kept.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    }

    public static String encode(String rawPass, String salt) {
        try {
            // The salt is appended after the password, so every check must use the same order.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((rawPass + salt).getBytes(StandardCharsets.UTF_8));
            // %064x left-pads with zeros, so the hex string is always 64 characters even when the
            // digest starts with zero bytes; signum 1 keeps the number positive.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The argument order is salt, raw, encoded, unlike encode's raw, salt.
     */
    public static boolean matches(String salt, String rawPass, String encPass) {
        return encode(rawPass, salt).equals(encPass);
    }
}
