/*
 * Carries one message as public fields with no methods; unset Integer fields stay null, while
 * isLast defaults to false.
 */
package com.zalnetia.aiassistant.entitys;

public class Message {

    public String id;
    public Integer code;
    public String role;
    public String content;
    public Integer index;
    public String messageType;
    public String replyServicesAmount;
    public String usedServicesAmount;
    public String surplus;
    public String type;
    public boolean isLast;
}
