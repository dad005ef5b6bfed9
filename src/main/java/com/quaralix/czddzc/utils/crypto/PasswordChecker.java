/*
 * Rates a password by how many of three character kinds it contains.
 */
package com.quaralix.czddzc.utils.crypto;

public class PasswordChecker {

    /**
     * 密码强度：只含一类字符（数字、字母、其它）为"弱"，两类"中"，三类"强"
     */
    public static String passwordStrong(String password) {
        boolean digit = false, letter = false, other = false;
        // Only ASCII letters count as letters; any other character, such as 中 or a space, counts
        // as "other". A null password throws.
        for (char c : password.toCharArray()) {
            if (c >= '0' && c <= '9') digit = true;
            else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) letter = true;
            else other = true;
        }
        int kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        // "abc123" has two kinds and gives "中"; an empty password has zero kinds and gives "弱".
        return kinds <= 1 ? "弱" : kinds == 2 ? "中" : "强";
    }
}
