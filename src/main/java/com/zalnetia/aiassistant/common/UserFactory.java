/*
 * Exposes fields of the application-wide user entity through static getters. Each getter first
 * checks BaseApplication.userEntity for null, then returns an empty string for text fields or zero
 * for numeric ones, so callers get a default value before a user is set. All getters share that
 * one static field and read it twice per call.
 */
package com.zalnetia.aiassistant.common;

import com.zalnetia.aiassistant.BaseApplication;

public class UserFactory {
    public static String getVersionInfo(){
        return BaseApplication.userEntity == null ? "" : BaseApplication.userEntity.getVersionInfo();
    }

    public static String getDeviceInfo(){
        return BaseApplication.userEntity == null ? "" : BaseApplication.userEntity.getDeviceInfo();
    }

    public static String getCreatTime(){
        return BaseApplication.userEntity == null ? "" : BaseApplication.userEntity.getCreatTime();
    }

    public static Integer getUseToken(){
        return BaseApplication.userEntity == null ? 0 : BaseApplication.userEntity.getUseToken();
    }
    public static Integer getTotalToken(){
        return BaseApplication.userEntity == null ? 0 : BaseApplication.userEntity.getTotalToken();
    }

    /**
     * A zero id means there is no user entity, so callers cannot tell it apart from an entity
     * whose id is zero.
     */
    public static Integer getId(){
        return BaseApplication.userEntity == null ? 0 : BaseApplication.userEntity.getId();
    }

    public static String getDeviceId(){
        return BaseApplication.userEntity == null ? "" : BaseApplication.userEntity.getDeviceId();
    }

    public static String getName(){
        return BaseApplication.userEntity == null ? "" : BaseApplication.userEntity.getName();
    }

    public static String getHeadUrl(){
        return BaseApplication.userEntity == null ? "" : BaseApplication.userEntity.getHeadUrl();
    }

    public static String getAccount(){
        return BaseApplication.userEntity == null ? "" : BaseApplication.userEntity.getAccount();
    }
    public static String getPassword(){
        return BaseApplication.userEntity == null ? "" : BaseApplication.userEntity.getPassword();
    }

    public static Integer getAge(){
        return BaseApplication.userEntity == null ? 0 : BaseApplication.userEntity.getAge();
    }



}
