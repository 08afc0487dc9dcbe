package com.zalnetia.aiassistant.common;

/**
 * EventBus message: type says what happened (2002 coins changed, 3001 phone bound, 3002 order
 * paid, 3003 Alipay order string in message). The message is always text, so a raw
 * EventBusMsg reads it as a String too.
 */
public class EventBusMsg<T> {

    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
