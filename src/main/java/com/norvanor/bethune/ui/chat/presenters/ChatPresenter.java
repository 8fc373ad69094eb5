/*
 * Drives a chat screen: it builds outgoing messages locally, sends or uploads them, and fetches,
 * stores and shows earlier messages. Text goes over MQTT when a connection is up and falls back to
 * a REST call otherwise. Images go through a shared OkHttp client with progress reporting, and
 * videos go through the REST API. Every result is reported to the attached ChatView from
 * getView(), and most callbacks check it for null because the view may have gone. The pending
 * message object built here stays the key the view uses: replaceMessage swaps it for the server's
 * copy, or for null when sending fails.
 */
package com.norvanor.bethune.ui.chat.presenters;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blueware.agent.android.instrumentation.okhttp2.OkHttp2Instrumentation;
import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.api.RsRequestInterceptor;
import com.norvanor.bethune.data.converter.MillisToDateConverter;
import com.norvanor.bethune.data.dao.RsMessageDao;
import com.norvanor.bethune.data.model.RsContentPayload;
import com.norvanor.bethune.data.model.RsImagePayload;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.data.model.RsPayload;
import com.norvanor.bethune.data.model.RsRole;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.managers.UserSummaryManager;
import com.norvanor.bethune.msg.MqttConnection;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.network.helper.ProgressHelper;
import com.norvanor.bethune.network.listener.impl.UIProgressListener;
import com.norvanor.bethune.network.progress.VideoProgressRequestBody;
import com.norvanor.bethune.ui.chat.VideoData;
import com.norvanor.bethune.ui.chat.views.ChatView;
import com.norvanor.bethune.utils.PrefUtils;
import com.norvanor.bethune.utils.RsPayloadUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.roboguice.shaded.goole.common.collect.Lists;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Several requests are added to the inherited subscriptions list so they belong to the presenter's
 * lifetime; saveReceivedMessages and exitUrgentMode subscribe without adding theirs.
 */
public class ChatPresenter extends MVPBasePresenter<ChatView> {

    /**
     * Shared client for image uploads
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    static {
        // added once with the shared client, not once per upload
        httpClient.interceptors().add(new RsRequestInterceptor(4));
    }

    /**
     * Requests a page of 20 messages with the given companion, keyed by the timestamp, and passes
     * any result through the local store before it is shown.
     */
    public void loadHistoryMessages(final RsMessageDao dao, long timestamp, int userId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("timestamp", timestamp);
        map.put("size", 20);
        map.put("companionId", userId);
        // The request runs on the AsyncTask thread pool, and the result is delivered on the main
        // thread, where the view is touched.
        this.subscriptions.add(RestClientFactory.createHistoryApi().historyMessages(map)
                        .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<List<RsMessage>>() {
                            @Override
                            public void onSuccess(List<RsMessage> result) {
                                onHistoryLoaded(result);
                            }

                            protected void onHistoryLoaded(List<RsMessage> list) {
                                super.onSuccess(list);
                                // A non-empty page is only shown after saveReceivedMessages has
                                // stored it; a null or empty page goes straight to the view, so
                                // showMessages must accept null.
                                if (list != null && list.size() > 0) {
                                    saveReceivedMessages(dao, list);
                                } else if (getView() != null) {
                                    getView().showMessages(list);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        })
        );
    }

    /**
     * Tries MQTT first and reuses the same params and pending message for the HTTP fallback, so
     * params must already hold whatever sendMessageByHttp needs apart from the content.
     */
    public void sendMessageByMqtt(final Context context, final RsMessage message, final Map<String, Object> params) {

        // Each attempt is counted twice: once as an analytics event and once in a persisted
        // preference counter, which goes from n to n + 1 on every call.
        MobclickAgent.onEvent(context, "MESSAGE_SEND_BY_MQTT_COUNT");
        PrefUtils.putInt2("MESSAGE_SEND_BY_MQTT_COUNT", PrefUtils.getInt("MESSAGE_SEND_BY_MQTT_COUNT", 0) + 1);
        BaseSubscriber<RsMessage> sub = new BaseSubscriber<RsMessage>() {
            @Override
            public void onSuccess(RsMessage result) {
                onMessageSent(result);
            }

            protected void onMessageSent(RsMessage newMessage) {
                getView().replaceMessage(message, newMessage);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs onFinally, which starts the HTTP retry.
                super.onError(e);
                if (getView() != null) {
                    // The pending message is marked failed in the view until the HTTP retry's
                    // answer replaces it again.
                    getView().replaceMessage(message, null);
                }

            }

            @Override
            public void onFinally(Throwable throwable) {
                super.onFinally(throwable);
                if (throwable != null) {
                    MobclickAgent.onEvent(context, "MESSAGE_SEND_FAILED_BY_MQTT");
                    sendMessageByHttp(context, params, message);
                }

            }
        };
        // The subscriber is registered before the send starts, so releasing the presenter's
        // subscriptions also drops a late MQTT answer.
        this.subscriptions.add(sub);
        MqttConnection client = MqttConnection.getInstance();
        // A missing or disconnected connection never builds an MQTT attempt; the HTTP path starts
        // at once and is logged as an MQTT failure.
        if (client != null && client.isConnected()) {
            client.sendMessage(context, message, sub);
        } else {
            MobclickAgent.onEvent(context, "MESSAGE_SEND_FAILED_BY_MQTT");
            sendMessageByHttp(context, params, message);
        }

    }

    /**
     * Sends the text of a pending message through the REST API and reports the server's copy, or
     * null on failure, to the view through replaceMessage.
     */
    public void sendMessageByHttp(final Context context, final Map<String, Object> params, final RsMessage message) {

        PrefUtils.putInt2("MESSAGE_SEND_BY_HTTP_COUNT", PrefUtils.getInt("MESSAGE_SEND_BY_HTTP_COUNT", 0) + 1);
        MobclickAgent.onEvent(context, "MESSAGE_SEND_BY_HTTP_COUNT");
        BaseSubscriber<RsMessage> sub = new BaseSubscriber<RsMessage>() {

            @Override
            public void onSuccess(RsMessage result) {
                onMessageSent(result);
            }

            protected void onMessageSent(RsMessage rsMessage) {
                if (getView() != null) {
                    getView().replaceMessage(message, rsMessage);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MobclickAgent.onEvent(context, "MESSAGE_SEND_FAILED_BY_HTTP");
                if (getView() != null) {
                    getView().replaceMessage(message, null);
                }

            }

            @Override
            public void onFinally(Throwable throwable) {
                super.onFinally(throwable);
                if (throwable != null) {
                    MobclickAgent.onEvent(context, "MESSAGE_SEND_FAILED_BY_HTTP");
                    if (getView() != null) {
                        getView().replaceMessage(message, null);
                    }
                }

            }
        };
        // The payload is cast to RsContentPayload, so this only accepts messages built with type
        // 1; its text is written into the caller's params map under "content", which changes that
        // map.
        RsContentPayload payload = (RsContentPayload) message.getPayloadObj();
        params.put("content", payload.getContent());
        // This client uses a Gson converter that reads millisecond values as dates in the returned
        // message.
        this.subscriptions.add(RestClientFactory.createApiWithConverter(MillisToDateConverter.getGsonConverter()).sendTextMessage(params)
                        .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(sub)
        );

    }

    /**
     * Uploads an image as a multipart form with the companion id, and reports progress through
     * insertMessage and the result through showTextPair keyed by the given text.
     */
    public void uploadImageMessage(final RsMessage message, File file, final String text, int companionId, final long totalLength) {

        UIProgressListener uiProgressListener = new UIProgressListener() {
            @Override
            public void onUIProgress(long bytesWritten, long contentLength, boolean done) {
                // the upload accounts for the first half of the shown progress
                int progress = (int) (bytesWritten * 100 / totalLength / 2);

                if (getView() != null) {
                    getView().insertMessage(message, progress);
                }

            }

            @Override
            public void onUIStart(long bytesWritten, long contentLength, boolean done) {
                super.onUIStart(bytesWritten, contentLength, done);
            }

            @Override
            public void onUIFinish(long bytesWritten, long contentLength, boolean done) {
                super.onUIFinish(bytesWritten, contentLength, done);
            }
        };
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("companionId", "" + companionId)
                .addFormDataPart("imageFile", file.getName(), RequestBody.create(null, file))
                .addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"imageFile\";filename=\"" + file.getName() + "\""),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file)
                )
                .build();
        // Cookie and User-Agent are read from the cookie manager and interceptor on each call and
        // set by hand on this request.
        Request.Builder builder = new Request.Builder()
                .addHeader("Cookie", RsCookieManager.getCookie())
                .addHeader("User-Agent", RsRequestInterceptor.getUserAgent())
                .url(AppConfig.baseUrl + "/app/conversation/sendImage")
                .post(ProgressHelper.wrapWithProgress(requestBody, uiProgressListener));
        //Adapted by blueware call okhttp with async
        Request request = !(builder instanceof Request.Builder) ? builder.build(): OkHttp2Instrumentation.build((Request.Builder) builder);
        // enqueue returns at once, and OkHttp runs both callbacks on its own worker thread, not on
        // the main thread.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("TAG", "error ", e);
                if (getView() != null) {
                    // "-1" is the failure marker passed to the view with the message text; success
                    // passes "0".
                    getView().showTextPair("-1", text);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // the reply's data is the stored image with the message's server id
                JSONObject reply;
                try {
                    reply = JSON.parseObject(response.body().string()).getJSONObject("data");
                } catch (RuntimeException e) {
                    // an empty or non-JSON body (an error page) is a failed upload
                    onFailure(response.request(), new IOException(e));
                    return;
                }
                // A reply without a data object still counts as success, but the message keeps no
                // server id.
                if (reply != null) {
                    message.setId(reply.getLong("id"));
                }
                if (getView() != null) {
                    getView().showTextPair("0", text);
                }

            }
        });

    }

    /**
     * Public entry point that only delegates to createMessage; a msgType other than 1, 5 or 9
     * yields a message with no payload but with sender, receiver and ids set.
     */
    public RsMessage buildMessage(int msgType, String text, String localPath, int doctorId) {
        RsMessage message = createMessage(msgType, text, localPath, doctorId);
        return message;
    }

    /**
     * Fills both the payload object and its JSON string, so the message can be shown at once and
     * also stored or sent as text.
     */
    private RsMessage createMessage(int msgType, String text, String localPath, int doctorId) {
        RsMessage message = new RsMessage();
        // Type 1 carries text, while types 5 and 9 carry a local file; createImageMessage uses 5
        // and createVideoMessage uses 9. Both kinds start with send status 2 until a reply
        // replaces them.
        if (1 == msgType) {
            RsContentPayload payload = new RsContentPayload();
            payload.setContent(text);
            message.setPayloadObj(payload);
            message.setPayload(JSON.toJSONString(payload));
            message.setSendStatus(2);
        } else if (5 == msgType || 9 == msgType) {
            RsImagePayload payload = new RsImagePayload();
            payload.setLocalPath(localPath);
            payload.setUrl(Uri.fromFile(new File(localPath)).toString());
            message.setPayloadObj(payload);
            message.setPayload(JSON.toJSONString(payload));
            message.setSendStatus(2);
        }

        RsRole receiver = new RsRole();
        receiver.setUserId(doctorId);
        // The receiver's role depends only on the id: doctorId 1 gets role 4, and any other id
        // gets role 1.
        if (doctorId == 1) {
            receiver.setRole(4);
        } else {
            receiver.setRole(1);
        }
        message.setReceiver(JSON.toJSONString(receiver));
        RsRole sender = new RsRole();
        // The sender is always the logged-in user with role 2, the same role that
        // saveReceivedMessages checks to tell outgoing messages from incoming ones.
        sender.setRole(2);
        sender.setUserId(UserManager.getInstance().getUserId());
        message.setSender(JSON.toJSONString(sender));
        message.setType(msgType);
        // A fresh random UUID gives the pending message its own identity before the server assigns
        // an id.
        message.setUuid(UUID.randomUUID().toString());
        message.setCreateTime(System.currentTimeMillis());
        message.setInboxMsg(false);
        message.setViewed(true);
        message.setDoctorId(doctorId);
        return message;
    }

    public RsMessage createImageMessage(String localPath, int doctorId) {
        return createMessage(5, "", localPath, doctorId);
    }

    /**
     * 收到消息后，保存消息到本地数据库，并显示消息
     *
     * @param messages 服务器回传的消息
     */
    public void saveReceivedMessages(final RsMessageDao dao, final List<RsMessage> messages) {

        // Stores server messages on the thread pool and then shows the ones that were new on the
        // main thread. The caller's list is changed in place.
        Observable.create(new Observable.OnSubscribe<List<RsMessage>>() {
            @Override
            public void call(Subscriber<? super List<RsMessage>> subscriber) {
                List<RsMessage> deletes = new ArrayList<RsMessage>();
                for (RsMessage message : messages) {
                    // Messages whose id is already stored are gathered and removed after the loop,
                    // because removing inside the for-each would throw
                    // ConcurrentModificationException.
                    if (dao.isMessageExist(message.getId())) {
                        deletes.add(message);
                        continue;
                    }
                    // Each stored message gets a new local UUID, whatever came from the server.
                    message.setUuid(UUID.randomUUID().toString());
                    RsRole sender = JSON.parseObject(message.getSender(), RsRole.class);
                    RsRole receiver = JSON.parseObject(message.getReceiver(), RsRole.class);

                    // The payload class is looked up from the message type; when none is found,
                    // payloadObj stays unset and only the JSON string is kept.
                    Class contentClz = RsPayloadUtils.getPayloadClass(message.getType() + "");
                    if (contentClz != null) {
                        message.setPayloadObj((RsPayload) JSON.parseObject(message.getPayload(), contentClz));
                    }
                    message.setSenderObj(sender);
                    message.setReceiverObj(receiver);
                    // The conversation is filed under the other party. Example: sender role 2,
                    // sender id 7, receiver id 42 gives doctorId 42, and the message is not an
                    // inbox message; from any other role it is filed under the sender's id.
                    int contextId = sender.getRole() == 2 ? receiver.getUserId() : sender.getUserId();
                    message.setDoctorId(contextId);
                    message.setSendStatus(0);
                    message.setInboxMsg(sender.getRole() != 2);
                    message.setViewed(true);
                    // A failed write is only printed; the loop goes on, and the message is still
                    // shown.
                    try {
                        dao.createOrUpdate(message);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                messages.removeAll(deletes);
                Lists.reverse(messages);
                subscriber.onNext(messages);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RsMessage>>() {
                    // Completion needs no action, and errors, such as a sender or receiver string
                    // that does not parse, are dropped silently, so nothing is shown in that case.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<RsMessage> messages) {
                        onMessagesReady(messages);
                    }

                    // Runs on the main thread; if the view is gone, the stored messages are simply
                    // not shown.
                    protected void onMessagesReady(List<RsMessage> messages) {
                        if (getView() != null) {
                            getView().showMessages(messages);
                        }
                    }
                });
    }

    /**
     * Asks the server to end urgent mode; the call is not tied to the presenter's subscriptions,
     * so it finishes even after the view leaves.
     */
    public void exitUrgentMode() {
        RestClientFactory.createApi().exitUrgent()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // the session is over: the refreshed summary locks the chat again when no days are left
                        UserSummaryManager.getInstance().refreshUserSummary();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * Same as createImageMessage except for type 9, so the payload is still an RsImagePayload
     * holding the local path.
     */
    public RsMessage createVideoMessage(String localPath, int doctorId) {
        return createMessage(9, "", localPath, doctorId);
    }

    /**
     * Uploads the video file at the given path for the companion.
     */
    public void uploadVideo2(final String localFilePath, int doctorId, VideoProgressRequestBody.UploadCallbacks callbacks) {

        // The companion id goes in the params map, and the file is wrapped in a body that reports
        // upload progress through the given callbacks.
        File file = new File(localFilePath);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("companionId", doctorId);
        VideoProgressRequestBody part = new VideoProgressRequestBody(file,
                localFilePath,
                callbacks);
        // Success and failure are reported to the view by local file path, which identifies the
        // pending video message.
        this.subscriptions.add(RestClientFactory.createApi().uploadVideo(part, params).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<VideoData>() {
                            @Override
                            public void onSuccess(VideoData result) {
                                onVideoUploaded(result);
                            }

                            protected void onVideoUploaded(VideoData data) {
                                // A successful upload is shown with 300 at that path; the returned
                                // VideoData is not used here.
                                getView().showTextAt(localFilePath, 300);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The error handler does not call super and reports -1 for the
                                // path; like the success path, it calls getView() without a null
                                // check.
                                getView().showTextAt(localFilePath, -1);
                            }


                        })
        );
    }
}
