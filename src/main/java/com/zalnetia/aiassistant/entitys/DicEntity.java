package com.zalnetia.aiassistant.entitys;

/**
 * A named option for MiddleDialog.
 */
public class DicEntity {

    private String name;

    public String getName() {
        return name;
    }
}
