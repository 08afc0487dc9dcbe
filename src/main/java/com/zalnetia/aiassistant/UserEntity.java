/*
 * Holds one user record as read-only fields. There is no setter and no constructor that takes
 * values, so the fields keep only what was filled in when the object was created.
 */
package com.zalnetia.aiassistant;

/**
 * A row of the User table (rest/v1/User), read through UserFactory.
 */
public class UserEntity {
    private Integer id;
    private String deviceId;
    private String deviceInfo;
    private String versionInfo;
    private String name;
    private String creatTime;
    /**
     * The numeric fields are boxed Integer and stay null when absent, and unboxing one into an
     * int, e.g. in arithmetic, throws on null.
     */
    private Integer useToken;
    private Integer totalToken;
    private String headUrl;
    private String account;
    private String password;
    private Integer age;

    public Integer getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getName() {
        return name;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public Integer getUseToken() {
        return useToken;
    }

    public Integer getTotalToken() {
        return totalToken;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public Integer getAge() {
        return age;
    }
}
