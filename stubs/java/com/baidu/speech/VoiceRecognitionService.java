// Stand-in for the Baidu speech SDK's recognition service (com.baidu.speech.VoiceRecognitionService, not served
// by any registry): a platform android.speech.RecognitionService without a speech engine behind it, so every
// request ends with SpeechRecognizer.ERROR_CLIENT.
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
