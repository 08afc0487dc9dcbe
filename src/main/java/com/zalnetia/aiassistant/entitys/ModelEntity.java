package com.zalnetia.aiassistant.entitys;

/**
 * A choice shown as "name(remark)"; value is what gets cached and sent.
 */
public class ModelEntity {

    private String name;
    private String value;
    private String remark;

    public ModelEntity(String name, String value, String remark) {
        this.name = name;
        this.value = value;
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getRemark() {
        return remark;
    }
}
