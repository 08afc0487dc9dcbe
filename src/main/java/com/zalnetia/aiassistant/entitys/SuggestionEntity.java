/*
 * Holds one suggestion record: an id, a creation time, submitted and feedback text, and a device
 * id, each with a plain getter and setter. The id is a boxed Long, so it stays null until
 * assigned. creatTime is kept as a String, so sorting by time needs the caller to parse it.
 */
package com.zalnetia.aiassistant.entitys;

public class SuggestionEntity {

    private Long id;
    private String creatTime;
    private String submitContent;
    private String feedbackContent;
    private String deviceId;

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubmitContent() {
        return submitContent;
    }

    public void setSubmitContent(String submitContent) {
        this.submitContent = submitContent;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
