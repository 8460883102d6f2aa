/*
 * Regex checks for login input; each returns false for null or empty strings before matching.
 */
package com.quaveza.gcenter.login.helper;

import android.text.TextUtils;

/**
 * Description: 账号、手机号、密码格式校验
 */
public class StringHelper {

    /**
     * 11 位数字，以 1 开头
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[0-9]{10}$");
    }

    /**
     * 6-16 位字母、数字或下划线，以字母开头
     */
    public static boolean isAccount(String account) {
        // The first letter plus 5 to 15 more characters gives the 6 to 16 total; for example,
        // "a12345" passes and "1abcde" fails.
        return !TextUtils.isEmpty(account) && account.matches("^[A-Za-z][A-Za-z0-9_]{5,15}$");
    }

    /**
     * 6-16 位，不含空白字符
     */
    public static boolean isPwd(String pwd) {
        return !TextUtils.isEmpty(pwd) && pwd.matches("^\\S{6,16}$");
    }
}
