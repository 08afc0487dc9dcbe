package com.zalnetia.aiassistant.entitys;

/**
 * One granted authority in UserInfoEntity.getAuthorities. Nothing reads it yet.
 */
public class AuthorEntity {

    private String authority;
}
