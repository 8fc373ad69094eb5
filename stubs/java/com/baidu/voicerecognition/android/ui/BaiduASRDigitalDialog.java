// Stand-in for Baidu speech's recognition screen (the activity behind com.baidu.action.RECOGNIZE_SPEECH; not
// served by any registry): it runs the request's extras through the speech engine (VoiceRecognitionService)
// with the platform's SpeechRecognizer and answers as the engine does: RESULT_OK with the engine's result
// bundle ("results_recognition"), or RESULT_CANCELED with the engine's "error" code.
package com.baidu.voicerecognition.android.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.baidu.speech.VoiceRecognitionService;

public class BaiduASRDigitalDialog extends Activity implements RecognitionListener {

    private SpeechRecognizer recognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recognizer = SpeechRecognizer.createSpeechRecognizer(this,
                new ComponentName(this, VoiceRecognitionService.class));
        recognizer.setRecognitionListener(this);
        recognizer.startListening(getIntent());
    }

    @Override
    protected void onDestroy() {
        recognizer.destroy();
        super.onDestroy();
    }

    @Override
    public void onResults(Bundle results) {
        setResult(RESULT_OK, new Intent().putExtras(results));
        finish();
    }

    @Override
    public void onError(int error) {
        setResult(RESULT_CANCELED, new Intent().putExtra("error", error));
        finish();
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
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
