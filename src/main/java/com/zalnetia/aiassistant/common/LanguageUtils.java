package com.zalnetia.aiassistant.common;

import com.zalnetia.aiassistant.BaseApplication;

/**
 * Language checks on the app's current configuration.
 */
public class LanguageUtils {

    /**
     * True when the app's language is Chinese.
     */
    public static boolean isChineseSetting() {
        return "zh".equals(BaseApplication.getContext().getResources().getConfiguration().locale.getLanguage());
    }
}
