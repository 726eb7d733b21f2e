package com.android.enjoyread.utils;

public class RegexUtils {

    /**
     * 大陆手机号：1 开头，第二位 3 到 9，共 11 位
     */
    public static boolean isMobilePhoneNumber(String phone) {
        // matches needs the whole string to fit, so "+86" prefixes or spaces fail. null gives
        // false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
