package com.zalnetia.aiassistant;

/**
 * The config_info row. NetWorks.initConfigInfo caches every field in "cache_user"; the int ones
 * are read back with SPUtils.getCacheInt, the others with SPUtils.getCache.
 */
public class ConfigInfoEntity {
    private String authorization;
    /**
     * 0 remote application icons, anything else local ones.
     */
    private int logoSelect;
    private String tbTypeOne;
    private String tbTypeTwo;
    private String tbTypeThree;
    /**
     * Launcher entry: 1 coin, 2 week, 3 month, else the default one.
     */
    private int icLauncher;
    private String downloadUrl;
    /**
     * 1 unlocks the model picker.
     */
    private int isModel4;
    /**
     * 0 hides payment.
     */
    private int isPayment;
    private String pcUrl;
    /**
     * "1" turns off the avatar preview.
     */
    private String test;

    public String getAuthorization() {
        return authorization;
    }

    public int getLogoSelect() {
        return logoSelect;
    }

    public String getTbTypeOne() {
        return tbTypeOne;
    }

    public String getTbTypeTwo() {
        return tbTypeTwo;
    }

    public String getTbTypeThree() {
        return tbTypeThree;
    }

    public int getIcLauncher() {
        return icLauncher;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getIsModel4() {
        return isModel4;
    }

    public int getIsPayment() {
        return isPayment;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public String getTest() {
        return test;
    }
}
