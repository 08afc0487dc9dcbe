package com.zalnetia.aiassistant.entitys;

/**
 * Login reply: the session token, the chat settings and the user's profile with roles.
 */
public class LoginEntity {

    private String token;
    private ConfigEntity config;
    private UserInfoEntity info;

    public String getToken() {
        return token;
    }

    public ConfigEntity getConfig() {
        return config;
    }

    public UserInfoEntity getInfo() {
        return info;
    }
}
