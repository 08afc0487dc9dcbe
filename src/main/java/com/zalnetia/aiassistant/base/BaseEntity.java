package com.zalnetia.aiassistant.base;

/**
 * Reply wrapper whose payload sits under "data".
 */
public class BaseEntity<T> {

    private T data;

    public T getData() {
        return data;
    }
}
