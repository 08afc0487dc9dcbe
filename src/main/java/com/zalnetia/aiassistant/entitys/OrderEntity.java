package com.zalnetia.aiassistant.entitys;

import java.util.List;

/**
 * One page of orders: content holds the rows, totalElements counts all orders.
 */
public class OrderEntity {

    private List<OrderPageEntity> content;
    private int totalElements;

    public List<OrderPageEntity> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }
}
