package com.zalnetia.aiassistant.entitys;

/**
 * The last line of a streamed reply: the reply text and the amounts it used and left.
 */
public class YyEnd {

    private String reply;
    private String usedServicesAmount;
    private String replyServicesAmount;
    private String surplus;

    public String getReply() {
        return reply;
    }

    public String getUsedServicesAmount() {
        return usedServicesAmount;
    }

    public String getReplyServicesAmount() {
        return replyServicesAmount;
    }

    public String getSurplus() {
        return surplus;
    }
}
