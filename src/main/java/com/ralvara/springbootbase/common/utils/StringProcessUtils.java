/*
 * Generates random alphanumeric strings from one SecureRandom shared by every call.
 */
package com.ralvara.springbootbase.common.utils;

import java.security.SecureRandom;

/**
 * 字符串处理
 */
public class StringProcessUtils {
    /**
     * 62 characters: A to Z, a to z, 0 to 9.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成指定长度的字母数字随机串
     */
    public static String getStringRandom(int length) {
        // A length of 0 gives an empty string; a negative length throws from the StringBuilder
        // capacity.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
