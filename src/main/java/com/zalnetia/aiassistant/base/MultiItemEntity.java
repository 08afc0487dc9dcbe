/*
 * Implemented by list items that report an integer type code.
 */
package com.zalnetia.aiassistant.base;

public interface MultiItemEntity {
     int getType();
}
