// Stand-in for Baidu speech's LibFactory (not served by any registry; the SDK names its factory a): JNI declares
// the native voice-activity detector of the SDK's libBDVoiceRecognitionClient_MFE (not in this tree).
package com.baidu.voicerecognition.android;

public class LibFactory {

    public static JNI a(int type) {
        return new JNI();
    }

    public static class JNI {
        public native int Init();

        public native int Exit();

        public native int SetParam(int key, int value);

        public native int SendData(short[] data, int length);

        public native int Detect();

        public native int GetCallbackData(byte[] buffer, int length);
    }
}
