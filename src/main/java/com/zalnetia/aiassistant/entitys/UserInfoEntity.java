/*
 * Groups a user's appId and id with three nested parts: authorities, a cust object and roleInfos.
 * Getters return the stored list and object references directly, so a caller that edits a returned
 * list changes this entity. Both lists stay null until their setters run.
 */
package com.zalnetia.aiassistant.entitys;

import java.util.List;

public class UserInfoEntity {

    private String appId;
    private String id;
    private List<AuthorEntity> authorities;
    private CustInfoEntity cust;
    private List<RoleInfosEntity> roleInfos;

    public List<RoleInfosEntity> getRoleInfos() {
        return roleInfos;
    }

    public void setRoleInfos(List<RoleInfosEntity> roleInfos) {
        this.roleInfos = roleInfos;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<AuthorEntity> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<AuthorEntity> authorities) {
        this.authorities = authorities;
    }

    public CustInfoEntity getCust() {
        return cust;
    }

    public void setCust(CustInfoEntity cust) {
        this.cust = cust;
    }
}
