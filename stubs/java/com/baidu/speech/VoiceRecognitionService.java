// Stand-in for Baidu speech's VoiceRecognitionService (not served by any registry): a platform RecognitionService
// with no speech engine behind it, so every request ends with SpeechRecognizer.ERROR_CLIENT.
package com.baidu.speech;

import android.content.Intent;
import android.os.RemoteException;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

public class VoiceRecognitionService extends RecognitionService {

    @Override
    protected void onStartListening(Intent recognizerIntent, Callback listener) {
        try {
            listener.error(SpeechRecognizer.ERROR_CLIENT);
        } catch (RemoteException e) {
            // The client is gone; nothing to tell.
        }
    }

    @Override
    protected void onCancel(Callback listener) {
    }

    @Override
    protected void onStopListening(Callback listener) {
    }
}
