package com.zalnetia.aiassistant.entitys;

/**
 * A payment page to open and the number of the order it pays.
 */
public class PayEntity {

    private String payUrl;
    private String orderNum;

    public String getPayUrl() {
        return payUrl;
    }

    public String getOrderNum() {
        return orderNum;
    }
}
