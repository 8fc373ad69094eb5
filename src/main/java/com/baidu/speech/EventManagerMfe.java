/*
 * Drives a native voice-activity detector through LibFactory.JNI and turns its results into events
 * offered to the owning EventManager through EventManagerMessagePool. Commands arrive in send
 * under an input prefix, and replies leave under an output prefix; both are "vad" by default.
 * "start" resets the engine, applies key/value parameters and initializes it. "data" converts PCM
 * bytes to shorts, feeds them in and reports the detection code. "stop" shuts the engine down.
 * Every event is addressed to the owner set through setOwner.
 */
package com.baidu.speech;

import com.baidu.voicerecognition.android.LibFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EventManagerMfe implements EventManagerSubModule {
    private static final String TAG = "EventManagerMfe";
    private static final Logger logger = Logger.getLogger(TAG);
    static {
        try {
            System.loadLibrary("BDVoiceRecognitionClient_MFE_V1_s2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single static 32 KiB buffer shared by all instances receives GetCallbackData output. Its
     * contents are not read anywhere in this class.
     */
    private static final byte[] CACHE_BUFFER = new byte[32 * 1024];
    
    private EventManager mOwner;
    @Override
    public void setOwner(EventManager owner) {
        this.mOwner = owner;
    }

    private final LibFactory.JNI jni;

    int[] mfeSearchParams = {
        8, 0, 
        10, 0,
        11, 1,
        12, 0,
        14, 0,
        13, 16000,
        14, 4
    }; 

    // key/value pairs passed to SetParam on start
    int[] mfeInputParms = {
        1, 250,
        2, 1875,
        3, 10,        
        4, 5,
        8, 0, 
        10, 1,
        13, 16000,
        14, 4,
        16, 5,
        21, 1
    };
    
    
    /**
     * Uses one name as both prefixes, so for example "vad.start" in produces "vad.start-called"
     * out.
     */
    EventManagerMfe(String name) {
        this(name, name);
    }    
    
    EventManagerMfe() {
        this("vad", "vad");
    }

    private String prefInput;
    private String prefOutput;
    EventManagerMfe(String prefInput, String prefOutput) {
        this.jni = LibFactory.a(1);
        this.prefInput = prefInput;
        this.prefOutput = prefOutput;
    }
    
    /**
     * Listeners are ignored, because events go to the owner through the message pool instead.
     */
    @Override
    public void registerListener(EventListener listener) {
    }

    @Override
    public void unregisterListener(EventListener listener) {

    }

    int lastD = 0;
    boolean calledBegin;
    boolean calledEnd;
    
    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        // Bare names get the input prefix, so "start" becomes "vad.start". The comparisons below
        // ignore case.
        if (!name.contains(".")) {
            name = prefInput + "." + name;
        }

        // The three checks are independent ifs rather than else-ifs, but a single name can match
        // only one of them.
        if ((prefInput + ".start").equalsIgnoreCase(name)) {

            // start-calling is offered before the engine is reset, and start-called after Init, so
            // the owner can bracket the restart.
            EventManagerMessagePool.offer(mOwner, prefOutput + ".start-calling", new JSONObject(), data, offset, length);

            // Calling Exit first lets a repeated start reinitialize an engine that is already
            // running.
            this.jni.Exit();
            this.calledBegin = false;
            this.calledEnd = false;
                        
            // The array holds key/value pairs, so its length must stay even. Its 20 ints produce
            // 10 SetParam calls, all made before Init.
            for (int i = 0; i < mfeInputParms.length; i+=2) {
                int key = mfeInputParms[i];
                int value = mfeInputParms[i + 1];
                this.jni.SetParam(key, value);
            }
            
            this.jni.Init();
            EventManagerMessagePool.offer(mOwner, prefOutput + ".start-called", new JSONObject(), data, offset, length);

        }

        if ((prefInput + ".data").equalsIgnoreCase(name)) {
            // For example, 640 bytes become 320 samples.
            short[] shortDataBuffer = byteToShortArray(data, offset, length);
            this.jni.SendData(shortDataBuffer, shortDataBuffer.length);
            // Arrays.copyOfRange pads with zeros when the chunk holds fewer than 20 samples, so
            // short chunks still log without throwing.
            logger.info("mfe SendData: " + Arrays.toString(Arrays.copyOfRange(shortDataBuffer, 0, 20))); 
            // Only two detection codes have effects here: 1 can trigger begin and 2 can trigger
            // end. Every code is forwarded in the data event.
            int d = this.jni.Detect();

            logger.info("mfe Detect: " + d); 

            // begin and end are each reported at most once per start. Start resets these flags;
            // stop does not.
            if (!this.calledBegin && d == 1) {
                EventManagerMessagePool.offer(mOwner, prefOutput + ".begin", new JSONObject(), data, offset, length);
                this.jni.GetCallbackData(CACHE_BUFFER, CACHE_BUFFER.length);
                this.calledBegin = true;
            }

            {
                // Every chunk produces a data event. Within one chunk, events are offered in the
                // order begin, data, end.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("detect", d);
                EventManagerMessagePool.offer(mOwner, prefOutput + ".data", new JSONObject(map), data, offset, length);
            }


            if (!this.calledEnd && d == 2) {
                EventManagerMessagePool.offer(mOwner, prefOutput + ".end", new JSONObject(), data, offset, length);
                this.jni.GetCallbackData(CACHE_BUFFER, CACHE_BUFFER.length);
                this.calledEnd = true;
            }
            // GetCallbackData runs after every chunk, and runs twice on a chunk that also fired
            // begin or end.
            this.jni.GetCallbackData(CACHE_BUFFER, CACHE_BUFFER.length);

            lastD = d;
        }

        // Stop always replies with error 0 and "ok". It does not clear calledBegin or calledEnd.
        if ((prefInput + ".stop").equalsIgnoreCase(name)) {
            this.jni.Exit();
            
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("error", 0);
            map.put("desc", "ok");
            EventManagerMessagePool.offer(mOwner, prefOutput + ".stop-called", new JSONObject(map), data, offset, length);
        }
    }

    /**
     * Reads pairs of bytes in native byte order. An odd length drops the last byte, so 5 bytes
     * yield 2 shorts.
     */
    public static short[] byteToShortArray(byte[] data, int offset, int length) {
        if (length == 0) {
            return new short[0];
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        byteBuffer.order(ByteOrder.nativeOrder());
        byteBuffer.put(data, offset, length);
        // clear resets the position to 0. Without it, the short view would start at the end of the
        // written bytes and the get would underflow.
        byteBuffer.clear();
        short[] shortBuffer = new short[length / 2];

        byteBuffer.asShortBuffer().get(shortBuffer);

        return shortBuffer;
    }

}
