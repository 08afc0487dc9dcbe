package com.zalnetia.aiassistant.interfaces;

/**
 * Called once a request has finished and its result is cached.
 */
public interface NetWorkListener {
    void onClick();
}
