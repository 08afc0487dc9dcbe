package com.zalnetia.aiassistant.entitys;

/**
 * Balance of one amount type. Kept as text, since it is cached as surplusFlow and shown as is.
 */
public class CustTokenEntity {

    private String amount;

    public String getAmount() {
        return amount;
    }
}
