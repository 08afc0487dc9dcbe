package com.zalnetia.aiassistant.entitys;

/**
 * One order row. state "0" is unpaid; number is the order number shown and copied.
 */
public class OrderPageEntity {

    private String id;
    private String goodsName;
    private String createDate;
    private String number;
    private String state;

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getNumber() {
        return number;
    }

    public String getState() {
        return state;
    }
}
