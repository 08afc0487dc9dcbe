package com.zalnetia.aiassistant.interfaces;

/**
 * Voice input events from VoiceBottomDialog.
 */
public interface VoiceListener {
    //按下开始识别
    void startListener();

    //松开停止识别
    void stopListener();

    //确认后的文字
    void voiceResult(String result);
}
