package com.zalnetia.aiassistant.interfaces;

/**
 * Hands one value back to the caller.
 */
public interface OneStrListener<T> {
    void onClick(T t);
}
