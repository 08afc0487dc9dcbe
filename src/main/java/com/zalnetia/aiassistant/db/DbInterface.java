package com.zalnetia.aiassistant.db;

/**
 * Result of a DbManager call, delivered on the main thread.
 */
public interface DbInterface<T> {
    void success(T data);

    void fail();
}
