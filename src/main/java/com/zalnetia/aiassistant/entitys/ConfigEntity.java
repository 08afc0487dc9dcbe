/*
 * Holds eight configuration values, each a String with a plain getter and setter, so the object is
 * filled field by field and read back unchanged. Nothing here checks or converts a value.
 * Numeric-looking settings such as temperature, topP, maxTokens and contextNum stay text, so any
 * caller that needs a number must parse it and handle null or malformed input.
 */
package com.zalnetia.aiassistant.entitys;

public class ConfigEntity {

    private String surplusFlow;
    /**
     * ifContext is a String, not a boolean, so what counts as on or off depends on how callers
     * compare the text.
     */
    private String ifContext;
    private String contextNum;
    private String imageModel;
    private String gptModel;
    private String temperature;
    private String topP;
    private String maxTokens;

    public String getSurplusFlow() {
        return surplusFlow;
    }

    public void setSurplusFlow(String surplusFlow) {
        this.surplusFlow = surplusFlow;
    }

    public String getContextNum() {
        return contextNum;
    }

    public void setContextNum(String contextNum) {
        this.contextNum = contextNum;
    }

    public String getGptModel() {
        return gptModel;
    }

    public void setGptModel(String gptModel) {
        this.gptModel = gptModel;
    }

    public String getIfContext() {
        return ifContext;
    }

    public void setIfContext(String ifContext) {
        this.ifContext = ifContext;
    }

    public String getImageModel() {
        return imageModel;
    }

    public void setImageModel(String imageModel) {
        this.imageModel = imageModel;
    }

    public String getMaxTokens() {
        return maxTokens;
    }

    public void setMaxTokens(String maxTokens) {
        this.maxTokens = maxTokens;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTopP() {
        return topP;
    }

    public void setTopP(String topP) {
        this.topP = topP;
    }
}
