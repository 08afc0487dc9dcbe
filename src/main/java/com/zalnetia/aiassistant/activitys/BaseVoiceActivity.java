/*
 * Adds press-and-hold voice input to a screen. showVoiceDialog reuses one VoiceBottomDialog and
 * hands it a listener: a press starts recognition, a release stops it, and the confirmed text
 * replaces the EditText's content with the cursor at the end. The SpeechRecognizer is created on
 * the first press once RECORD_AUDIO is granted. Its partial and final results are fed back into
 * the dialog, and onDestroy destroys it.
 */
package com.zalnetia.aiassistant.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.dialogs.VoiceBottomDialog;
import com.zalnetia.aiassistant.interfaces.VoiceListener;
import com.zalnetia.aiassistant.utils.LogUtils;

import java.util.ArrayList;

/**
 * BaseActivity with voice input: showVoiceDialog opens VoiceBottomDialog, pressing and holding in
 * it runs the device's speech recogniser, and confirming writes the text into the EditText.
 */
public class BaseVoiceActivity extends BaseActivity {
    protected LinearLayout llVoice;
    private VoiceBottomDialog mVoiceDialog;
    private SpeechRecognizer mRecognizer;

    /**
     * A new listener is passed on every call, so results go into the EditText of the latest call
     * even though the dialog itself is kept.
     */
    public void showVoiceDialog(final EditText editText) {
        if (mVoiceDialog == null) {
            mVoiceDialog = new VoiceBottomDialog(mContext);
        }
        mVoiceDialog.show(new VoiceListener() {
            @Override
            public void startListener() {
                startRecognize();
            }

            @Override
            public void stopListener() {
                if (mRecognizer != null) {
                    mRecognizer.stopListening();
                }
            }

            @Override
            public void voiceResult(String result) {
                editText.setText(result);
                editText.setSelection(editText.getText().length());
            }
        });
    }

    private void startRecognize() {
        // 录音权限未授予时先申请，授予后再按住说话
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Request code 100 is not handled in this class, so granting the permission does not
            // start listening on its own.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
            return;
        }
        if (mRecognizer == null) {
            // Created once and reused for later presses, and the listener is attached only here.
            // Its results go to showResult, which relies on mVoiceDialog, and that dialog already
            // exists because only its press calls startRecognize.
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            mRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onPartialResults(Bundle partialResults) {
                    showResult(partialResults);
                }

                @Override
                public void onResults(Bundle results) {
                    showResult(results);
                }

                @Override
                public void onError(int error) {
                    LogUtils.e("语音识别出错：" + error);
                }

                @Override
                public void onReadyForSpeech(Bundle params) {
                }

                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }
            });
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Partial results make the dialog text follow the speech while the button is held, not
        // only after it is released.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        mRecognizer.startListening(intent);
    }

    /**
     * Each result holds the whole text of the current press; the dialog puts it after the text
     * that was there when the press began.
     */
    private void showResult(Bundle bundle) {
        ArrayList<String> texts = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Only the first candidate, the recogniser's most confident one, is shown. A missing or
        // empty list leaves the dialog text unchanged.
        if (texts != null && texts.size() > 0) {
            mVoiceDialog.setText(texts.get(0));
        }
    }

    @Override
    protected void onDestroy() {
        if (mRecognizer != null) {
            mRecognizer.destroy();
        }
        super.onDestroy();
    }
}
