/*
 * Creates speech event managers by name, and provides a base class that runs commands and delivers
 * events on the Handler of the thread that built the manager. create maps "asr", "wp" and "slot"
 * to concrete managers; "tts", any other name and null all yield null. AbsStreamManager.send posts
 * each command to that handler, which calls the subclass's sendOnUiThread. Subclasses report back
 * through publishEvent, which posts delivery to every registered listener on the same handler.
 * SlotsEventManager handles "slot.start" by uploading a word list over HTTP on a background
 * thread, then publishing "slot.finish" with an error code and description.
 */
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.voicerecognition.android.Device;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按名称创建EventManager的工厂。
 * @see EventManager
 */
public class EventManagerFactory {
    public static final String TAG = "EventManagerFactory";
    public static final Logger logger = Logger.getLogger(TAG);

    /**
     * 支持生成多种EventManager
     * @param context
     * @param name asr,wp,tts,slot
     * @return 对应的EventManager，不支持的name返回null
     */
    public static final EventManager create(Context context, String name) {
        // Delegates with a null gramPath, which the three-argument overload never reads.
        return create(context, name, null);
    }

    /**
     * @param context
     * @param name asr,wp,tts,slot
     * @param gramPath 未使用
     * @return 对应的EventManager，不支持的name返回null
     */
    public static final EventManager create(final Context context,
            final String name, String gramPath) {
        // The literal is on the left of each equals call, so a null name matches no branch and
        // simply returns null. Matching is case-sensitive.
        EventManager eventManager = null;
        if ("asr".equals(name)) {

            eventManager = new EventManagerAsrWrapper(context);
        } else if ("tts".equals(name)) {
        }else if("wp".equals(name)){
            eventManager = new EventManagerWp(context);
        } else if ("slot".equals(name)) {
            eventManager = new SlotsEventManager(context);
        }
        return eventManager;
    }

    /**
     * Serializes all command handling and event delivery onto a single Handler, so subclasses see
     * commands one at a time in the order they were posted.
     */
    abstract static class AbsStreamManager implements EventManager {

        private final Handler handler;
        private final ArrayList<EventListener> listeners = new ArrayList<EventListener>();

        AbsStreamManager(Context context) {
            super();
            // The Handler is bound to the Looper of the constructing thread, so that thread must
            // have one.
            this.handler = new Handler(Looper.myLooper());
        }

        @Override
        public final void send(final String name, final String params,
                final byte[] data, final int offset, final int length) {
            // Posting makes send return at once. The data array is captured by reference, so the
            // caller should not overwrite it before the posted task runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    sendOnUiThread(name, params, data, offset, length);
                }
            });
        }

        abstract void sendOnUiThread(String name, String params, byte[] data,
                int offset, int length);

        @Override
        public final void registerListener(EventListener listener) {
            // The same lock is held while events are dispatched, so registering from another
            // thread waits until an in-progress delivery ends.
            synchronized (listeners) {
                listeners.add(listener);
            }
        }

        @Override
        public final void unregisterListener(EventListener listener) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }

        /**
         * 通过handler将事件分发给所有监听器
         *
         * @param name
         * @param params 为null时发送空JSON对象
         * @param data
         * @param offset
         * @param length
         */
        protected final void publishEvent(final String name,
                final String params, final byte[] data, final int offset,
                final int length) {

            // Delivery is posted rather than run inline, so events published from a worker thread
            // still reach listeners on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listeners) {
                        for (EventListener listener : listeners) {
                            // A null params becomes "{}", so listeners always receive a JSON
                            // string.
                            String _p = null == params ? new JSONObject()
                                    .toString() : params;
                            listener.onEvent(name, _p, data, offset, length);
                        }
                        if ("asr.exit".equals(name)) {
                            handler.removeCallbacks(this);
                        }
                    }
                }

            });
        }
    }

    static class TtsEventManager extends AbsStreamManager {


        TtsEventManager(Context context) {
            super(context);
        }

        @Override
        void sendOnUiThread(String name, String params, byte[] data,
                int offset, int length) {

            if ("start".equals(name)) {
            }
        }

    }

    /**
     * Only "slot.start" does any work; every other command name is ignored.
     */
    static class SlotsEventManager extends AbsStreamManager {

        static final String SERVER_URL = "http://upl.baidu.com/words/add";
        Context mContext;

        SlotsEventManager(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        void sendOnUiThread(final String name, final String params,
                byte[] data, int offset, int length) {

            if ("slot.start".equals(name)) {
                logger.log(Level.FINE, name);
                // The network request runs on a new thread so the handler thread is not blocked.
                // The result returns through publishEvent, which posts back onto the handler.
                new Thread() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<String, Object>();

                        try {

                            // params must be JSON with string keys "name" and "words". A missing
                            // key or unparsable text throws, which the catch below turns into
                            // error -1.
                            JSONObject paramsObject = new JSONObject(params);
                            String slotName = paramsObject.getString("name");
                            String words = paramsObject.getString("words");
                            // Words are split on commas and each becomes an entry with frequency
                            // 100. For example, "a,b" yields two entries, and an empty string
                            // yields one entry with an empty name.
                            String[] wordList = words.split(",");

                            JSONObject slotObject = new JSONObject();
                            slotObject.put("slot_name", slotName);

                            JSONArray array = new JSONArray();
                            if (null != wordList) {
                                for (String word : wordList) {
                                    JSONObject object = new JSONObject();
                                    object.put("name", word);
                                    object.put("frequency", 100);
                                    array.put(object);
                                }
                            }
                            slotObject.put("slot_value", array);

                            String uid = Device.a(mContext);
                            // A fresh random UUID is generated for every upload.
                            String glb = UUID.randomUUID().toString();

                            final String content = JSONObjectInstrumentation.toString((slotObject));

                            List<String> paramList = new ArrayList<String>();

                            // Each value is URL-encoded as UTF-8, then joined with "&" into a form
                            // body of the shape uid=...&glb=...&content=...
                            paramList.add("uid="
                                    + URLEncoder.encode(uid, "utf-8"));
                            paramList.add("glb="
                                    + URLEncoder.encode(glb, "utf-8"));
                            paramList.add("content="
                                    + URLEncoder.encode(content, "utf-8"));

                            String paramJoined = new EventContext(mContext).join(paramList,
                                    "&");
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Content-Type",
                                    "application/x-www-form-urlencoded");
                            // The UTF-8 form body is sent with a form content type to SERVER_URL,
                            // with version=1 added as a query parameter.
                            String response = new EventContext(
                                    mContext)
                                    .httpRequest(
                                            SERVER_URL + "?version=1",
                                            headers,
                                            paramJoined.getBytes("utf-8"),
                                            true);

                            // The response must be JSON holding a "result" object with an integer
                            // "err_no". A value of 0 maps to "success" and any other value to
                            // "fail".
                            JSONObject serverResult = JSONObjectInstrumentation.init(response);
                            JSONObject result = serverResult
                                    .getJSONObject("result");

                            int errNo = result.getInt("err_no");

                            map.put("error", errNo);
                            map.put("desc", 0 == errNo ? "success" : "fail");

                            logger.info("slot uplad, server response : "
                                    + serverResult);

                        } catch (Exception e) {
                            // Any exception, including JSON, encoding and network failures,
                            // produces error -1 with the exception's text as desc.
                            map.put("error", -1);
                            map.put("desc", "" + e);
                            e.printStackTrace();
                            logger.log(Level.WARNING, "slot upload, error", e);
                        }

                        // This runs after both the success path and the failure path, so each
                        // slot.start produces exactly one slot.finish.
                        publishEvent("slot.finish", new JSONObject(map)
                                .toString(), null, 0, 0);
                    };
                }.start();

            }
        }

    }
}
