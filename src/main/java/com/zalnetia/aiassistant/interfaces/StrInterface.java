package com.zalnetia.aiassistant.interfaces;

/**
 * Hands two strings back, e.g. the typed code and its uuid.
 */
public interface StrInterface {
    void onClick(String s, String s1);
}
