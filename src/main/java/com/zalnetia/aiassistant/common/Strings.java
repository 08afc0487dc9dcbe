package com.zalnetia.aiassistant.common;

/**
 * Null-safe string helpers for showing server and cache values.
 */
public class Strings {

    /**
     * "" for null, otherwise the object's text.
     */
    public static String getString(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * 0 when the text is not a whole number, e.g. "" or null.
     */
    public static int getInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 手机号脱敏: 13812345678 gives 138****5678. Text that is not such a number is returned as is.
     */
    public static String getSecretPhone(String phone) {
        return getString(phone).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
