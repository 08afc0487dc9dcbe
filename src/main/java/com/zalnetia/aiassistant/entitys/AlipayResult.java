/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.zalnetia.aiassistant.entitys;

public class AlipayResult {
}
