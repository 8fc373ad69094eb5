/*
 * Runs a chat screen with one companion, chosen by companionId. It shows stored history, sends
 * text and image messages, takes voice input and shows a status bar under the toolbar. History
 * moves from a ConversationLoader over the local message DAO into ChatMsgAdapter one page at a
 * time, and falls back to the ChatPresenter's server query when a local page comes back empty.
 * While the fragment is resumed, incoming messages arrive through the pull service and push
 * receiver listeners and are posted to a handler that appends them. Outgoing messages are stored,
 * shown and handed to the presenter, which reports back through replaceMessage or showTextPair to
 * update their send status.
 */
package com.norvanor.bethune.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.speech.VoiceRecognitionService;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norvanor.bethune.R;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.adpater.ChatMsgAdapter;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.Constants;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.common.loader.ConversationLoader;
import com.norvanor.bethune.data.controller.MessageController;
import com.norvanor.bethune.data.dao.CommentDao;
import com.norvanor.bethune.data.dao.CompanionDao;
import com.norvanor.bethune.data.dao.RsMessageDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.ImageModelV2;
import com.norvanor.bethune.data.model.NavStatusNotification;
import com.norvanor.bethune.data.model.Page;
import com.norvanor.bethune.data.model.RsContentPayload;
import com.norvanor.bethune.data.model.RsImagePayload;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.data.model.RsPayload;
import com.norvanor.bethune.data.model.RsRole;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.listener.OnNewMessageListener;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.photoselector.model.PhotoModel;
import com.norvanor.bethune.photoselector.ui.PhotoSelectorActivity;
import com.norvanor.bethune.receiver.RsPushMessageReceiver;
import com.norvanor.bethune.service.PullMsgService;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.chat.presenters.ChatPresenter;
import com.norvanor.bethune.ui.chat.views.ChatView;
import com.norvanor.bethune.ui.common.views.UpLoadImageChatView;
import com.norvanor.bethune.ui.doctor.DoctorSnsTimeLineActivity;
import com.norvanor.bethune.ui.nurse.NurseInfoActivity;
import com.norvanor.bethune.ui.page.PageViewActivity;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.FileUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.RsPayloadUtils;
import com.norvanor.bethune.utils.RsUmengAgent;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.PullToRefreshConversationListView;
import com.norvanor.bethune.widget.SelectPicturePopupWindow;
import com.norvanor.bethune.widget.SoftKeyboardLinearLayout;
import com.norvanor.bethune.widget.countdownview.CountdownView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The fragment is the single receiver for loader, list, popup, keyboard-layout, speech-recognizer
 * and presenter callbacks. Each interface method below is one entry point into the shared state
 * held in the fields.
 */
public class ChatFragment extends MVPBaseFragment implements RecognitionListener,
        LoaderManager.LoaderCallbacks<List<RsMessage>>, View.OnClickListener, OnNewMessageListener,
        ChatView, UpLoadImageChatView, PullToRefreshConversationListView.OnRefreshListener,
        PullToRefreshConversationListView.ScrollChangedListener,
        SelectPicturePopupWindow.Callback, SoftKeyboardLinearLayout.Listener {

    /**
     * The simple class name serves as both the log tag and the analytics page name passed in
     * onResume and onPause.
     */
    private static final String logTag = ChatFragment.class.getSimpleName();
    protected final RsLogger logger = RsLoggerManager.getLogger();

    @InjectView(R.id.urgent_btn)
    TextView mUrgentBtn;

    @InjectView(R.id.btn_send)
    Button mBtnSend;// 发送btn

    @InjectView(R.id.btn_more)
    Button mBtnMore;// 更多btn

    @InjectView(R.id.et_sendmessage)
    EditText mEditTextContent;// 编辑框

    @InjectView(R.id.listView)
    PullToRefreshConversationListView mListView;// 消息列表显示

    @InjectView(R.id.grid_of_function_entries)
    View gridOfFunctionEntries;

    // 选取图片入口
    @InjectView(R.id.container_send_image_entry)
    View containerOfSendImage;

    // 拍照入口
    @InjectView(R.id.container_send_takepicture_entry)
    View containerOfTakePhoto;

    @InjectView(R.id.container_urgent_entry)
    View containerOfUlgent;

    @InjectView(R.id.container_send_video)
    View containerSendVideo;

    @InjectView(R.id.new_tag)
    View newTag;

    @InjectView(R.id.urgent_fl)
    View urgentFl;

    @InjectView(R.id.countdown_rl)
    View countdownRl;

    @InjectView(R.id.countdown_tv)
    TextView countdownTv;

    // 倒计时
    @InjectView(R.id.countdownView)
    CountdownView countdownView;

    // 语音输入
    @InjectView(R.id.btn_sound_input)
    Button soundInput;

    @InjectView(R.id.softkeyboardlinearlayout)
    SoftKeyboardLinearLayout softKeyboardLinearLayout;

    // 绑定手机提示
    @InjectView(R.id.ll_bind_phone_warning)
    LinearLayout llBindPhone;

    // 重新开通vip
    @InjectView(R.id.ll_renew_vip)
    LinearLayout llRenewVip;

    @InjectView(R.id.bottom_layout)
    LinearLayout llBottom;

    @InjectView(R.id.nav_bar)
    RelativeLayout mNavBar;

    @InjectView(R.id.nav_icon)
    ImageView mNavIcon;

    @InjectView(R.id.nav_text)
    TextView mNavText;

    @InjectView(R.id.nav_arrow)
    ImageView mNavArrow;

    @InjectView(R.id.rs_toolbar)
    Toolbar toolbar;

    /**
     * Static, so every ChatFragment instance shares it and it outlives a recreated fragment. It
     * holds image messages whose upload result has not yet come back through showTextPair, where
     * entries are matched by local file path.
     */
    private static List<RsMessage> sendingImageMessages = new ArrayList<>();
    /**
     * Static and shared like the image list. It holds text messages handed to the presenter but
     * not yet settled by replaceMessage, which removes them by uuid. onDestroy marks any still
     * here as failed with status 1.
     */
    private static List<RsMessage> pendingTextMessages = new ArrayList<>();
    public static boolean isChatShowing = false;
    /**
     * Set to the hosting activity in onCreate; openPhotoSelector uses it to build its intent.
     */
    private Context context;
    private ChatMsgAdapter messageAdapter; // 消息Adapter
    // 消息存储相关
    private RsMessageDao messageDao;
    private CommentDao commentDao;
    private CompanionDao companionDao;
    private PopupWindow messageMenuWindow;
    /**
     * Best recognition result last appended to the input. sendTextMessage records an event when
     * the sent text equals it exactly, meaning the result was sent unedited, and then clears it.
     */
    private String lastSpeechResult;
    /**
     * Set when voice input starts and cleared when a message is sent. While it is true, every text
     * edit and the send itself record analytics events.
     */
    private boolean isSpeechInput;
    protected View rootView;
    /**
     * Created in onCreate, cancelled in onStop and destroyed in onDestroy. Its callbacks drive
     * speechState through the RecognitionListener methods below.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * speechState 0:空闲 2：已调用开始识别 3：准备就绪可以开始说话 4：开始说话 5：说话结束
     */
    private int speechState = 0;
    // 消息接收相关
    protected MessageController messageController = MessageController.uniqueInstance();
    private boolean autoScroll = true;
    /**
     * Page counter shared with ConversationLoader. onRefresh advances it. Page 1 is the newest
     * page and gets special handling: the suggestion message, unread merging and scrolling to the
     * bottom.
     */
    protected Page page = new Page();

    private final UserManager userManager = UserManager.getInstance();
    /**
     * Stays -1 unless onCreate finds an ID. The value 1 switches on a separate behaviour across
     * the class: its own title, the user summary request, the suggestion message and hidden urgent
     * and video entries. onNewMessage may replace it.
     */
    protected int companionId = -1;

    /**
     * Casts blindly to RsMessage and forwards to the onMessageReady hook, which is empty here.
     */
    @Override
    public void onObjectReceived(Object obj) {
        onMessageReady((RsMessage) obj);
    }

    /**
     * Stores the ID under the same key that onCreate and onSaveInstanceState use. onCreate only
     * accepts values above 0 from these arguments.
     */
    public static Fragment newInstance(int companionId) {
        Fragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt("key_companion_id", companionId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The 3-image limit in onTakePhoto and onPickPhoto and the duplicate check in addSelectedImage
     * both read this list.
     */
    private ArrayList<ImageModelV2> selectedImages = new ArrayList<>();

    // 收到新消息后在主线程刷新列表
    protected static class ReceivedMsgHandler extends Handler {

        /**
         * The reference is weak so that messages still queued on this handler do not keep a
         * destroyed fragment in memory.
         */
        private WeakReference<ChatFragment> weakFragment;

        public ReceivedMsgHandler(ChatFragment chatFragment) {
            weakFragment = new WeakReference<ChatFragment>(chatFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatFragment fragment = weakFragment.get();
            // Returns when the fragment has been collected or its views were reset, since reset
            // nulls mListView. The message is dropped from the screen only; it has already been
            // marked read.
            if (fragment == null || fragment.mListView == null) {
                return;
            }
            RsMessage incomingMsg = (RsMessage) msg.obj;
            fragment.messageAdapter.appendItem(incomingMsg);
            fragment.messageAdapter.notifyDataSetChanged();
            if (fragment.mListView != null) {
                // Scrolling to getCount, one past the last index, brings the newly appended item
                // into view.
                fragment.mListView.smoothScrollToPosition(fragment.messageAdapter.getCount());
            }
            // onMessageReceived is an empty hook here, called after the item is shown.
            fragment.onMessageReceived(incomingMsg);
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment. onNewMessage posts
     * here rather than editing the adapter itself, so appends run on that thread.
     */
    protected ReceivedMsgHandler receivedMsgHandler = new ReceivedMsgHandler(this);
    /**
     * A single object reused on each page-1 load: onCreateLoader refreshes its time, payload, uuid
     * and type before passing it to saveIncomingMessage.
     */
    public RsMessage suggestionMessage = new RsMessage();

    @Override
    public MVPPresenter createPresenter() {
        // The base class gets its presenter from here. Casts to ChatPresenter elsewhere in this
        // class depend on createChatPresenter returning that type.
        return createChatPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments win when they hold an ID above 0; otherwise saved state is used, and with
        // neither the ID stays -1. Example: arguments hold 0 and saved state holds 5, so
        // companionId becomes 5.
        if (args != null && args.getInt("key_companion_id", -1) > 0) {
            companionId = args.getInt("key_companion_id");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("key_companion_id")) {
            companionId = savedInstanceState.getInt("key_companion_id");
        }
        context = getActivity();
        // 初始化消息存储
        try {
            // All three DAOs share the singleton open helper. If construction throws SQLException,
            // the exception is printed and the fields that were not yet assigned stay null.
            commentDao = new CommentDao(RsSqliteOpenHelper.uniqueInstance());
            companionDao = new CompanionDao(RsSqliteOpenHelper.uniqueInstance());
            messageDao = new RsMessageDao(RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        TalkingDataAppCpa.onCustEvent1();
        // Removing "infile" here means putRecognizerParams only passes an input file if the
        // preference is set again after this point.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().remove("infile").commit();

        // The recognizer is bound explicitly to the VoiceRecognitionService component instead of
        // the system default. Results return to this fragment's RecognitionListener methods.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity(), new ComponentName(getActivity(),
                VoiceRecognitionService.class));
        speechRecognizer.setRecognitionListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // attachToRoot is false because the fragment manager attaches the view itself. rootView is
        // kept as the popup anchor and for setupToolbar's avatar lookup.
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default title style and dark back icon match what setToolbarColor applies for the
        // default app bar color.
        toolbar.setTitleTextAppearance(getActivity(), R.style.Rs_Toolbar_TextStyle);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        containerOfSendImage.setOnClickListener(this);
        softKeyboardLinearLayout.setListener(this);
        containerOfTakePhoto.setOnClickListener(this);
        containerSendVideo.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_companion_id", companionId);
    }

    /**
     * Handing over the base class's subscriptions collects the presenter's requests in the same
     * set as the fragment's own.
     */
    public ChatPresenter createChatPresenter() {
        ChatPresenter presenter = new ChatPresenter();
        presenter.setSubscriptions(subscriptions);
        return presenter;
    }

    public void onMessageReady(RsMessage msg) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBtnSend.setOnClickListener(this);
        soundInput.setOnClickListener(this);
        // The adapter has to exist before initMessageLoader, because loader results, received
        // messages and the suggestion message are all written into it.
        messageAdapter = new ChatMsgAdapter(getActivity(), this, companionDao.getCache());
        // 设置adapter
        mListView.setAdapter(messageAdapter);

        // 当listview滑动到顶部时加载更多
        mListView.setOnRefreshListener(this);
        mListView.setScrollChangedListener(this);

        initMessageLoader();// 读取历史聊天信息
        mBtnMore.setOnClickListener(this);

        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even whitespace, shows Send and hides More; clearing the
                // field switches them back.
                if (!TextUtils.isEmpty(s)) {
                    mBtnMore.setVisibility(View.GONE);
                    mBtnSend.setVisibility(View.VISIBLE);
                } else {
                    mBtnMore.setVisibility(View.VISIBLE);
                    mBtnSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isSpeechInput) {
                    MobclickAgent.onEvent(getActivity(), MobileEvent.SPEECH_INPUT_MODIFIED.name());
                }
            }
        });

        messageMenuWindow = createPopupWindow(R.layout.popup_message);
        // Any RsMessage posted on the bus opens the copy/delete menu for that message; other
        // object types are ignored. The subscription lives in the fragment's subscription set.
        subscriptions.add(RxBus.getInstance().getSubject().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof RsMessage) {
                    final RsMessage message = (RsMessage) o;
                    if (message != null) {
                        showMessagePopup(message);
                    }
                }
            }
        }));
        setupToolbar();
        // 处理助手相关的逻辑
        if (companionId == 1) {
            loadUserSummary();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        messageController.hideMessageNotify();
        Bundle args = getArguments();
        // The "isNewMessage" argument is not cleared here, so every onStart reloads from scratch
        // while it stays true.
        if (args != null && args.getBoolean("isNewMessage", false)) {
            restartMessageLoader();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recognizer is destroyed after super.onDestroy; onStop has already cancelled it by
        // then.
        speechRecognizer.destroy();
        // 把未发送完成的消息标记为发送失败
        if (!pendingTextMessages.isEmpty()) {
            for (RsMessage msg : pendingTextMessages) {
                msg.setSendStatus(1);
                try {
                    getMessageDao().update(msg);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!sendingImageMessages.isEmpty()) {
            for (RsMessage msg : sendingImageMessages) {
                msg.setSendStatus(1);
                try {
                    getMessageDao().update(msg);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNewMessage(RsMessage obj) {
        // 如果收到的这个消息不是当前companion的消息，则处理掉
        int companionId = (int) (obj.getDoctorId());
        if (this.companionId != 1 && companionId != 1
                && companionId != (this.companionId) && companionId > 0) {
            // 收到其他医生的消息，切换成这个医生
            switchCompanion(companionId);
            this.companionId = companionId;
            // 同时清空评论表
            commentDao.deleteAll();
        }

        // Only messages for the current companion reach the list. While companionId is 1, messages
        // from other companions are not shown here.
        if (obj.getDoctorId() == this.companionId) {
            // The message is marked read before it is queued for display, so it counts as read
            // even if the handler later drops it.
            messageController.readMessage(Collections.singletonList(obj.getId()));
            Message msg = Message.obtain();
            msg.obj = obj;
            receivedMsgHandler.sendMessage(msg);
        }
    }

    @Override
    public void onMessageChanged(RsMessage msg) {
    }

    private void loadUserSummary() {
        // Requests run on the AsyncTask pool and deliver on the main thread. showError runs in
        // onFinally, so the base subscriber's final callback is what reports failures.
        RestClientFactory.getApiService().getUserSummary()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserSummary>() {
                    @Override
                    public void onSuccess(UserSummary o) {
                        UserSummary userSummary = (UserSummary) o;
                        onSummaryLoaded(userSummary);
                    }

                    public void onSummaryLoaded(UserSummary userSummary) {
                        super.onSuccess(userSummary);
                        if (userSummary != null) {
                            // The summary's last-modified stamp becomes the version key for the
                            // status notification. showText false routes the result to the nav
                            // bar.
                            loadNavNotification(String.valueOf(userSummary.getStatusNotificationLastModified()), false);
                        }
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        ChatFragment.this.showError(e, false);
                    }
                });
    }

    protected void loadNavNotification(final String lastModified, final boolean showText) {
        // The stored tag defaults to "0". A differing stamp triggers a fetch; an equal one reuses
        // the cached notification.
        String prevModified = UserManager.getSetting("LAST_NOTIFICATION_MODIFIED_TAG", "0");
        if (!prevModified.equals(lastModified)) {
            RestClientFactory.getApiService().getNavStatusNotification()
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<NavStatusNotification>() {
                        @Override
                        public void onSuccess(NavStatusNotification o) {
                            onNavStatusLoaded((NavStatusNotification) o);
                        }

                        public void onNavStatusLoaded(NavStatusNotification nsn) {
                            super.onSuccess(nsn);
                            if (nsn != null) {
                                CacheUtils.uniqueInstance().put(NavStatusNotification.class, nsn);
                                // With showText true and non-empty text, the text goes into
                                // countdownTv and the nav bar is left untouched.
                                if (showText && !TextUtils.isEmpty(nsn.getText())) {
                                    countdownTv.setText(nsn.getText());
                                } else {
                                    showNavBar(nsn);
                                }
                                // The tag is stored only after a non-null response. After a failed
                                // fetch the old tag remains, so the next call fetches again.
                                UserManager.putSetting("LAST_NOTIFICATION_MODIFIED_TAG", lastModified);
                            }
                        }

                        @Override
                        public void onFinally(Throwable e) {
                            super.onFinally(e);
                            ChatFragment.this.showError(e, false);
                        }
                    });
        } else {
            // Stamp unchanged: the cached notification is shown if present, otherwise nothing
            // happens.
            if (CacheUtils.uniqueInstance().get(NavStatusNotification.class) != null) {
                showNavBar(CacheUtils.uniqueInstance().get(NavStatusNotification.class));
            }
        }
    }

    protected void showNavBar(final NavStatusNotification notification) {
        try {
            // Empty text fades the bar out and hides it. No color or listener is changed on that
            // path.
            if (!TextUtils.isEmpty(notification.getText())) {
                // Type 1 opens a web page when a URL is present; without a URL the bar is shown
                // but not clickable.
                if (notification.getNotificationType() == 1) {
                    if (!TextUtils.isEmpty(notification.getWebUrl())) {
                        mNavArrow.setVisibility(View.VISIBLE);
                        mNavBar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageViewActivity.start(getActivity(), notification.getWebUrl(), notification.getText());
                            }
                        });
                    } else {
                        mNavArrow.setVisibility(View.GONE);
                        mNavBar.setOnClickListener(null);
                    }
                } else {
                    // Other types proceed only for type 2 with a companion other than 1. Every
                    // other case returns before colors, text or visibility are touched.
                    if (notification.getNotificationType() != 2 || companionId == 1) {
                        return;
                    }
                    mNavArrow.setVisibility(View.VISIBLE);
                    mNavBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DoctorSnsTimeLineActivity.start(getActivity(), companionId);
                            // Deleting the cached notification on tap keeps loadNavNotification
                            // from showing it again from cache while the stamp is unchanged.
                            CacheUtils.delete(NavStatusNotification.class);
                            mNavBar.setVisibility(View.GONE);
                        }
                    });
                }
                // Color.parseColor throws on a null or malformed string. The catch below swallows
                // that, leaving the listener and arrow changes already made in place.
                setToolbarColor(Color.parseColor(notification.getBgColor()));
                mNavBar.setBackgroundColor(Color.parseColor(notification.getBgColor()));
                mNavText.setText(notification.getText());
                mNavText.setTextColor(Color.parseColor(notification.getTextColor()));
                ImageUtils.displayImageDefault(mNavIcon, notification.getIconUrl());
                // The fade-in only plays when the bar goes from hidden to shown, so an update to a
                // visible bar does not animate.
                if (mNavBar.getVisibility() == View.GONE) {
                    mNavBar.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeInDown).duration(700).playOn(mNavBar);
                }
            } else {
                YoYo.with(Techniques.FadeOutUp).duration(700).playOn(mNavBar);
                mNavBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    protected int getToolbarColor() {
        return getActivity().getResources().getColor(R.color.app_bar_bg_color);
    }

    protected void setToolbarColor(int color) {
        // Any color other than the app bar default gets the white title style and white back icon.
        // Example: a blue notification background turns the toolbar blue with white contents, and
        // the default color restores the dark style.
        if (color != getToolbarColor()) {
            toolbar.setTitleTextAppearance(getActivity(), R.style.Rs_Toolbar_TextStyle_White);
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white);
        } else {
            toolbar.setTitleTextAppearance(getActivity(), R.style.Rs_Toolbar_TextStyle);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }
        toolbar.setBackgroundColor(color);
    }

    // ----------------------消息菜单处理-------------------------------------------
    private PopupWindow createPopupWindow(final int menuId) {
        // Inflates the layout with no parent and builds a full-screen, focusable popup that closes
        // on an outside touch.
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = mLayoutInflater.inflate(menuId, null);
        PopupWindow mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The background drawable is set because PopupWindow only honours outside-touch dismissal
        // when it has a background.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        return mPopupWindow;
    }

    private void showMessagePopup(final RsMessage message) {
        // One popup window is reused. Its click listeners are rebound on every call so that they
        // act on the message passed in this time.
        if (messageMenuWindow != null) {
            View messageMenu = messageMenuWindow.getContentView();
            View copyView = messageMenu.findViewById(R.id.copy);
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type 1 messages carry an RsContentPayload that can be copied; other
                    // types show a not-supported toast.
                    if (message.getType() == 1) {
                        RsContentPayload payload = (RsContentPayload) message.getPayloadObj();
                        StringUtils.copyToClipboard(getActivity(), payload.getContent());
                    } else {
                        UIUtils.showToast(getActivity(), getActivity().getString(R.string.copy_not_support));
                    }
                    messageMenuWindow.dismiss();
                }
            });
            messageMenu.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMessage2(message);
                    messageMenuWindow.dismiss();
                }
            });
            messageMenu.findViewById(R.id.popup_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageMenuWindow.dismiss();
                }
            });
            try {
                // showAtLocation throws BadTokenException when the anchor's window is no longer
                // valid; the popup is then skipped.
                messageMenuWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }

        }
    }

    private void deleteMessage2(final RsMessage message) {
        if (messageAdapter != null && messageDao != null) {
            // 本地信息更新
            if (message != null) {
                // Removed from the list and the local store first. The server delete is sent only
                // when the message has a server ID, meaning it was sent successfully.
                messageAdapter.removeItem(message);
                messageAdapter.notifyDataSetChanged();

                try {
                    messageDao.delete(message);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (message.getId() != null) {
                    RestClientFactory.getApiService().deleteMessage(message.getId())
                            .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    super.onSuccess(o);
                                }

                                @Override
                                public void onFinally(Throwable e) {
                                    super.onFinally(e);
                                    ChatFragment.this.showError(e, false);
                                }
                            });
                }
            }
        }
    }

    private void switchCompanion(int companionId) {
        try {
            // queryForId returns null when the companion is not cached. switchToCompanion then
            // throws NullPointerException, and this catch turns that into a server fetch.
            Companion companion = companionDao.queryForId(Long.valueOf(companionId));
            switchToCompanion(companion);
        } catch (SQLException | NullPointerException e) {
            fetchCompanion(companionId);
        }
    }

    private void fetchCompanion(int companionId) {
        RestClientFactory.getApiService().companionInfo(companionId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Companion>(this) {
            @Override
            public void onSuccess(Companion o) {
                onCompanionLoaded((Companion) o);
            }

            @Override
            public void onFinally(Throwable e) {
                super.onFinally(e);
            }

            public void onCompanionLoaded(Companion companion) {
                super.onSuccess(companion);
                if (companion != null) {
                    // The fetched companion is cached before switching, so the next switch to it
                    // takes the local path.
                    companionDao.addCompanion(companion);
                    switchToCompanion(companion);
                }
            }
        });
    }

    private void switchToCompanion(Companion compannion) {

        // Throwing here is the signal switchCompanion relies on to fall back to fetching.
        if (compannion == null) {
            throw new NullPointerException();
        }
        // 切换医生，更新缓存用户的医生

        final User user = UserManager.getInstance().getUser();
        // Saving the user persists the new companion beyond this screen.
        user.setCompanion(compannion);
        UserManager.saveUser(user);
        UIUtils.showToast(getActivity(), "医生切换成功");
        // 显示导航提示条
        NavStatusNotification nsn = new NavStatusNotification();
        String text = compannion.getName() + "医生解答中";
        nsn.setText(text);
        nsn.setTextColor("#ffffff");
        nsn.setBgColor("#19c1ff");
        nsn.setIconUrl("http://images.example/common/ic_message_bell.png");
        showNavBar(nsn);
    }

    private void scrollToBottom() {
        // setSelection jumps without animation, unlike the smoothScrollToPosition used when
        // messages are appended.
        if (autoScroll)
            mListView.setSelection(messageAdapter.getCount());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sound_input:
                startVoiceInput();
                break;
            case R.id.btn_send:
                String content = mEditTextContent.getText().toString();
                // Whitespace-only input is cleared and rejected. Example: "   " empties the field
                // and shows the empty-message toast.
                if (StringUtils.isEmpty(StringUtils.trim(content))) {
                    mEditTextContent.setText("");
                    UIUtils.showToast(getActivity(), "发送消息不可为空");
                    return;
                }

                // The limit applies to the raw text before separators are collapsed. A
                // 101-character message is rejected even if collapsing would shorten it.
                if (content.length() > 100) {
                    UIUtils.showToast(getActivity(), "发送字数不能超过100");
                    return;
                }
                RsUmengAgent.onEvent(NorvanorApplication.getInstance(), MobileEvent.CONSULTATION_SEND
                        .name());
                RsUmengAgent.onEvent(NorvanorApplication.getInstance(), MobileEvent.REG_CONSULT.name());
                if (isSpeechInput) {
                    MobclickAgent.onEvent(NorvanorApplication.getInstance(),
                            MobileEvent.SPEECH_INPUT_SEND.name());
                    // Speech mode ends with this send, so later edits no longer record speech
                    // events.
                    isSpeechInput = false;
                }
                mEditTextContent.setText("");
                // Clears the shared pending-send flag in Constants when it is set.
                if (Constants.pendingSendFlag) {
                    Constants.pendingSendFlag = false;
                }
                sendTextMessage(1, content, null);
                break;
            case R.id.btn_more:
                hideSoftKeyboard();
                // More toggles between the function grid and the keyboard. Closing the grid
                // restores the add icon and reopens the soft keyboard on the input.
                if (gridOfFunctionEntries.getVisibility() == View.VISIBLE) {
                    gridOfFunctionEntries.setVisibility(View.GONE);
                    mBtnMore.setBackgroundResource(R.drawable.ic_add);
                    mEditTextContent.requestFocus();
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                            mEditTextContent, 0);
                } else {
                    // The "new" tag shows until the USER_URGENT_TAG setting holds something other
                    // than "0".
                    if (UserManager.getSetting("USER_URGENT_TAG", "0").equals("0")) {
                        newTag.setVisibility(View.VISIBLE);
                    }
                    gridOfFunctionEntries.setVisibility(View.VISIBLE);
                    mBtnMore.setBackgroundResource(R.drawable.ic_keyboard_p);
                }
                break;
            case R.id.container_send_image_entry:
                // 检测读本地存储卡权限
                pickImageWithPermission();
                break;
            case R.id.container_send_takepicture_entry:
                takePhotoWithPermission();
                break;
            case R.id.container_send_video:

                recordVideoWithPermission();
                break;
            case R.id.tv_rs_actionbar_title:
                getActivity().onBackPressed();
                break;
            case R.id.iv_doc_nurse_avatar:
                NurseInfoActivity.start(getActivity());
                break;

            default:
                break;
        }
    }

    private void pickImageWithPermission() {
        // 获取读存储卡权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            RxPermissions
                    .getInstance(getActivity())
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                MobclickAgent.onEvent(getActivity(), MobileEvent.MESSAGE_IMAGE_COUNT.name());
                                onPickPhoto();
                            } else {
                                UIUtils.showAlert(getActivity(), "警告", "无法上传图片,获取相关权限失败。");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    }, new Action0() {
                        @Override
                        public void call() {

                        }
                    });
        } else {
            MobclickAgent.onEvent(getActivity(), MobileEvent.MESSAGE_IMAGE_COUNT.name());
            onPickPhoto();
        }
    }

    private void startVoiceInput() {
        // 获取录音权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            RxPermissions
                    .getInstance(getActivity())
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                isSpeechInput = true;
                                MobclickAgent.onEvent(getActivity(), MobileEvent.SPEECH_INPUT_BUTTON.name());
                                toggleSpeechRecognition();
                            } else {
                                UIUtils.showAlert(getActivity(), "警告", "无法语音识别,获取麦克风权限失败。");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    }, new Action0() {
                        @Override
                        public void call() {

                        }
                    });
        } else {
            isSpeechInput = true;
            MobclickAgent.onEvent(getActivity(), MobileEvent.SPEECH_INPUT_BUTTON.name());
            toggleSpeechRecognition();
        }
    }

    private void recordVideoWithPermission() {
        // 获取写存储卡、相机和录音权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat
                .checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
            RxPermissions
                    .getInstance(getActivity())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission
                            .RECORD_AUDIO)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            // The single Boolean reflects all requested permissions together;
                            // capture starts only when it is true.
                            if (granted) {
                                startVideoCapture();
                            } else {
                                UIUtils.showAlert(getActivity(), "警告", "无法拍摄视频,获取相关权限失败。");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    }, new Action0() {
                        @Override
                        public void call() {

                        }
                    });
        } else {
            startVideoCapture();
        }
    }

    // 获取写本地存储卡，照相机权限
    private void takePhotoWithPermission() {
        // Taking a photo needs storage write and camera permission. It follows the same
        // immediate-or-request pattern as picking an image.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat
                .checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            RxPermissions
                    .getInstance(getActivity())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                MobclickAgent.onEvent(getActivity(), MobileEvent.MESSAGE_TAKEPICTURE_COUNT.name());
                                onTakePhoto();
                            } else {
                                UIUtils.showAlert(getActivity(), "警告", "无法上传图片,获取相关权限失败。");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    }, new Action0() {
                        @Override
                        public void call() {

                        }
                    });
        } else {
            MobclickAgent.onEvent(getActivity(), MobileEvent.MESSAGE_TAKEPICTURE_COUNT.name());
            onTakePhoto();
        }
    }

    private void startVideoCapture() {
        // Records the video event before launching capture.
        MobclickAgent.onEvent(getActivity(), MobileEvent.MESSAGE_VIDEO_COUNT.name());
        Intent intent = new Intent();
        intent.setClass(getActivity(), VideoCaptureActivity.class);
        // Started through the activity with code 300, so the result goes to the hosting activity's
        // onActivityResult, not this fragment's, which handles only 100 and 200.
        getActivity().startActivityForResult(intent, 300);
    }

    private Uri cameraImageUri;

    private void startCameraCapture() {
        // The URI is kept in a field because the camera writes to it and onActivityResult reads it
        // back. It lives only in memory and is not saved with instance state.
        cameraImageUri = createImageUri();
        if (cameraImageUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            // Started through the fragment with code 100, so the result returns to this fragment's
            // onActivityResult.
            startActivityForResult(intent, 100);
        } else {
            UIUtils.showToast(getActivity(), "存储空间不足!");
        }
    }

    private Uri createImageUri() {
        File file = FileUtils.getPictureFile(getActivity());
        if (file != null) {
            return Uri.fromFile(file);
        }
        return null;
    }

    /**
     * 根据当前识别状态开始、停止或取消语音识别
     */
    private void toggleSpeechRecognition() {
        // The "api" preference picks the in-process recognizer with its state machine. When it is
        // false, each tap launches the external recognizer activity and speechState is left alone.
        boolean api = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("api", false);
        if (api) {
            // Example tap cycle: from 0, tap starts listening and sets 2. onReadyForSpeech sets 3
            // and onBeginningOfSpeech sets 4. A second tap stops listening and sets 5, and
            // onResults returns to 0. A tap while still in state 2 or 3 cancels instead.
            switch (speechState) {
                case 0:
                    startSpeechRecognition();
                    speechState = 2;
                    return;
                case 2:
                case 3:
                    cancelSpeech();
                    speechState = 0;
                    return;
                case 4:
                    stopSpeechListening();
                    speechState = 5;
                    return;
                case 5:
                    cancelSpeech();
                    speechState = 0;
                    return;
            }
        } else {
            startSpeechRecognition();
        }
    }

    private void stopSpeechListening() {
        speechRecognizer.stopListening();
    }

    private void cancelSpeech() {
        speechRecognizer.cancel();
        // Resetting to 0 lets the next toggle start a fresh recognition; onStop and onError rely
        // on this.
        speechState = 0;
    }

    /**
     * 开始语音识别
     */
    private void startSpeechRecognition() {
        Intent intent = new Intent();
        putRecognizerParams(intent);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing key yields the default rather than null, so an "args" extra is put on every
        // intent.
        String intentArgs = pref.getString("args", "");
        if (intentArgs != null) {
            intent.putExtra("args", intentArgs);
        }
        boolean api = pref.getBoolean("api", false);
        if (api) {
            speechRecognizer.startListening(intent);

        } else {
            intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
            // Request code 1 is sent through the activity, so the recognizer's result is delivered
            // to the hosting activity rather than to this fragment.
            getActivity().startActivityForResult(intent, 1);
        }
    }

    public void putRecognizerParams(Intent intent) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Prompt sounds are on unless "tips_sound" is explicitly false.
        if (pref.getBoolean("tips_sound", true)) {
            // 开始音
            intent.putExtra("sound_start", R.raw.bdspeech_recognition_start);
            // 结束音
            intent.putExtra("sound_end", R.raw.bdspeech_speech_end);
            // 成功音
            intent.putExtra("sound_success", R.raw.bdspeech_recognition_success);
            // 错误音
            intent.putExtra("sound_error", R.raw.bdspeech_recognition_error);
            // 取消音
            intent.putExtra("sound_cancel", R.raw.bdspeech_recognition_cancel);
        }
        if (pref.contains("infile")) {
            // Each of these preference values keeps only the text before its first comma, trimmed.
            // Example: "abc, def" becomes "abc".
            String infileName = pref.getString("infile", "").replaceAll(",.*",
                    "").trim();

            intent.putExtra("infile", infileName);
        }
        if (pref.getBoolean("outfile", false)) {
            // The output path is built as the literal "sdcard/outfile.pcm" whenever the "outfile"
            // preference is true.
            intent.putExtra("outfile", "sdcard" +
                    "/outfile.pcm");
        }
        if (pref.contains("sample")) {
            String sampleStr = pref.getString("sample", "").replaceAll(",.*", "")
                    .trim();
            if (sampleStr != null && !"".equals(sampleStr)) {
                // parseInt throws NumberFormatException when the text before the comma is not an
                // integer; nothing here catches it.
                int sample = Integer.parseInt(sampleStr);
                intent.putExtra("sample", sample);
            }
        }

        if (pref.contains("language")) {
            String language = pref.getString("language", "").replaceAll(",.*", "")
                    .trim();
            if (language != null && !"".equals(language)) {
                intent.putExtra("language", language);
            }
        }
        if (pref.contains("nlu")) {
            String nlu = pref.getString("nlu", "").replaceAll(",.*", "").trim();
            if (nlu != null && !"".equals(nlu)) {
                intent.putExtra("nlu", nlu);
            }
        }

        if (pref.contains("vad")) {
            String vad = pref.getString("vad", "").replaceAll(",.*", "").trim();
            if (vad != null && !"".equals(vad)) {
                intent.putExtra("vad", vad);
            }
        }

        if (pref.contains("prop")) {
            String prop = pref.getString("prop", "").replaceAll(",.*", "").trim();
            if (prop != null && !"".equals(prop)) {
                // Same rule as "sample": the kept text has to be an integer, or parseInt throws.
                intent.putExtra("prop", Integer.parseInt(prop));
            }
        }
    }

    private void initMessageLoader() {
        // Loader ID 0. initLoader reuses an existing loader and its data; restartLoader below
        // discards it and builds a new one for the current page.
        getLoaderManager().initLoader(0, null, this);
    }

    private void restartMessageLoader() {
        getLoaderManager().restartLoader(0, null, this);
    }

    private void sendTextMessage(int type, String msg, String url) {
        // An exact match with the last recognition result records a good-recognition event. Any
        // edit to the text prevents the match.
        if (lastSpeechResult != null && lastSpeechResult.equals(msg)) {
            MobclickAgent.onEvent(getActivity(), "MESSAGE_SOUND_RECEGNIZE_GOOD");
            lastSpeechResult = null;
        }
        // Spaces are collapsed before newlines; each pass merges runs of its separator and strips
        // it from the ends.
        msg = collapseSeparator(msg, " ");
        msg = collapseSeparator(msg, "\n");

        final RsMessage m = ((ChatPresenter) getPresenter()).buildMessage(type, msg, url, companionId);

        RsMessage msgRes;
        try {
            // createIfNotExists returns the stored row, which is what is shown and sent. Any
            // throwable from storing, display or sending is caught and shown as a send-failed
            // toast.
            msgRes = messageDao.createIfNotExists(m);
            messageAdapter.appendItem(msgRes);
            messageAdapter.notifyDataSetChanged();
            mListView.smoothScrollToPosition(messageAdapter.getCount());
            // resendMessage routes by type. For text this adds the message to pendingTextMessages
            // and hands it to the presenter.
            resendMessage(msgRes);
        } catch (Throwable e) {
            logger.debug(logTag, e.getMessage());
            MobclickAgent.reportError(getActivity(), e);
            UIUtils.showToast(getActivity(), "发送失败，请重试");
        }
    }

    // 合并连续的分隔符，并去掉开头的分隔符
    private String collapseSeparator(String msg, String separator) {
        // Example with a space separator: "  a  b " drops the leading spaces, turns the double
        // space into one, and strips the final space, giving "a b". An empty input returns "".
        int length = msg.length();
        String returnString = "";
        int i = 0;
        while (i < length) {
            if (msg.substring(i, i + 1).equals(separator)) {
                // While nothing has been kept yet, a separator is skipped, which drops leading
                // separators.
                if (returnString.equals("")) {
                } else if (returnString.equals("")
                        || returnString.substring(returnString.length() - 1).equals(separator)) {
                    i++;
                    continue;
                } else {
                    returnString = returnString + msg.substring(i, i + 1);
                }
            } else {
                returnString = returnString + msg.substring(i, i + 1);
            }
            // On the last character, a kept trailing separator is removed.
            if (i == msg.length() - 1
                    && returnString.substring(returnString.length() - 1).equals(separator)) {
                returnString = returnString.substring(0, returnString.length() - 1);
            }
            i++;
        }
        return returnString;
    }

    @Override
    public Loader<List<RsMessage>> onCreateLoader(int i, Bundle bundle) {
        // The loader reads the current page for this companion from messageDao. Its results come
        // back through onLoadFinished.
        ConversationLoader cl = new ConversationLoader(getActivity(), messageDao, page, companionId);

        // Only the first page of companion 1 gets the suggestion message, refreshed with the
        // current time.
        if (companionId == 1 && page.getPageNo() == 1) {
            long nowTime = System.currentTimeMillis();
            suggestionMessage.setCreateTime(nowTime);
            suggestionMessage.setPayload(getResources().getString(R.string.xiaohu_suggestion));
            // A fresh uuid on every load, together with saveIncomingMessage's dedupe, leaves one
            // copy of the suggestion, placed at the end.
            suggestionMessage.setUuid(UUID.randomUUID().toString());
            suggestionMessage.setType(1);
            saveIncomingMessage(suggestionMessage);
        }
        return cl;
    }

    // 生成帮助提示消息并替换本地已存在的同一条消息
    public void saveIncomingMessage(RsMessage msg) {
        // Parses a fixed JSON literal into an RsMessage. Any parse failure, or a null result,
        // returns silently without adding anything.
        RsMessage rsMessage;
        try {
            rsMessage = JSON.parseObject(
                    "{\"createTime\":1453794858208,\"extProperties\":{},\"id\":1508001650770944,\"payload\":{\"content\":\"您好，直接回复数字，帮助解决对应问题：\\n1.【晨星帮助】可以咨询什么问题？\\n2.医生很久没有回复我\\n3.付费VIP和普通用户介绍\\n4.如何更换其他科室医生？\\n5.数据出现丢失怎么恢复？\\n6.我有其他问题需要人工解决。\"},\"receiver\":{\"role\":2,\"userId\":3672},\"sender\":{\"role\":4,\"userId\":1},\"type\":1}",
                    RsMessage.class);
            if (rsMessage == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        // The payload class is looked up from the message type as a string; when no class is
        // found, payloadObj stays unset.
        Class<?> payloadType = RsPayloadUtils.getPayloadClass("" + rsMessage.getType());

        if (payloadType != null) {
            RsPayload rs = (RsPayload) JSON.parseObject(rsMessage.getPayload(), payloadType);
            rsMessage.setPayloadObj(rs);
        }
        RsRole sender;
        try {
            sender = JSON.parseObject(rsMessage.getSender(), RsRole.class);
        } catch (JSONException e) {
            return;
        }
        if (sender == null) {
            logger.info(logTag, "sender解析失败!");
            return;
        }
        rsMessage.setSenderObj(sender);
        // doctorId is taken from the sender's userId, so the message goes through the same
        // companion checks as received ones.
        rsMessage.setDoctorId(sender.getUserId());
        rsMessage.setInboxMsg(true);
        // Only createTime and uuid come from the argument; every other field comes from the
        // literal.
        rsMessage.setCreateTime(msg.getCreateTime());
        rsMessage.setUuid(msg.getUuid());
        // A fixed ID shared by every copy, which lets the queries below find earlier copies.
        rsMessage.setId(new Long(999939999L));
        RsRole receiver = JSON.parseObject(rsMessage.getReceiver(), RsRole.class);
        if (receiver == null) {
            logger.info(logTag, "receiver 解析失败!");
            return;
        }

        rsMessage.setReceiverObj(receiver);

        try {

            // Earlier copies are searched both by identical payload and by the fixed ID.
            final List<RsMessage> exsistMsgs1 = messageDao.queryForEq("payload", rsMessage.getPayload());
            final List<RsMessage> exsistMsgs2 = messageDao.queryForEq("id", rsMessage.getId());
            // 按payload和id都查不到时直接显示
            if (CollectionUtils.isEmpty(exsistMsgs2) && CollectionUtils.isEmpty(exsistMsgs1)) {

                rsMessage.setViewed(true);
                messageAdapter.appendItem(rsMessage);
                messageAdapter.notifyDataSetChanged();

            } else {
                if (!CollectionUtils.isEmpty(exsistMsgs1)) {
                    for (int i = 0; i < exsistMsgs1.size(); i++) {
                        this.messageAdapter.removeItem(exsistMsgs1.get(i));
                        // Each payload match is removed from the list and deleted by its uuid.
                        messageDao.deleteById(exsistMsgs1.get(i).getUuid());
                    }
                    exsistMsgs1.removeAll(exsistMsgs1);
                }
                this.messageAdapter.notifyDataSetChanged();
                if (!CollectionUtils.isEmpty(exsistMsgs2)) {
                    exsistMsgs2.removeAll(exsistMsgs2);
                    // Re-queried by ID after the payload deletions, since those may already have
                    // removed some of the ID matches.
                    final List<RsMessage> exsistMsgs3 = messageDao.queryForEq("id", rsMessage.getId());
                    if (!CollectionUtils.isEmpty(exsistMsgs3)) {
                        for (int i = 0; i < exsistMsgs3.size(); i++) {
                            this.messageAdapter.removeItem(exsistMsgs3.get(i));
                            messageDao.deleteById(exsistMsgs3.get(i).getUuid());
                        }
                        exsistMsgs3.removeAll(exsistMsgs3);
                    }
                }
                this.messageAdapter.notifyDataSetChanged();
                // After the old copies are cleared, the new one is appended, so exactly one copy
                // is left in the list.
                rsMessage.setViewed(true);
                messageAdapter.appendItem(rsMessage);
                messageAdapter.notifyDataSetChanged();
            }

        } catch (SQLException e) {
            logger.debug(logTag, e.getMessage(), e);
        }
    }

    @Override
    public void onLoadFinished(Loader<List<RsMessage>> loader, List<RsMessage> o) {
        onMessagesLoaded(loader, o);
    }

    public void onMessagesLoaded(Loader<List<RsMessage>> loader, List<RsMessage> msgList) {
        // An empty page either ends loading or moves to the server.
        if (CollectionUtils.isEmpty(msgList)) {
            if (mListView.isEnd()) {
                UIUtils.showToast(getActivity(), "没有更多消息了");
                mListView.setLastUpdated("没有更多消息了");
            } else {
                // Empty local page: the presenter asks the server for older messages and answers
                // through showMessages. An empty answer there sets the end flag and comes back
                // here, where the no-more toast ends the cycle.
                loadOlderMessages();// 接着去服务器加载
            }
        } else {
            // 记录第一个可见区域的位置
            int top = mListView.getFirstVisiblePosition();
            messageAdapter.prependAll(msgList);
            try {

                // 处理未读消息
                if (page.getPageNo() == 1) {
                    List<RsMessage> messages = getMessageAdapter().getItems();
                    List<Long> unreadMessageId = messageController.getUnReadMessageIdList(companionId);
                    if (!CollectionUtils.isEmpty(unreadMessageId) && messages.size() > 0) {
                        for (int i = 0; i < unreadMessageId.size(); i++) {
                            long id = unreadMessageId.get(i);
                            boolean isExistMessage = false;
                            RsMessage msg = getMessageDao().getMessageById(id);
                            for (RsMessage m : messages) {
                                // The Long ID is unboxed and compared as a number with the long
                                // ID; null IDs are skipped.
                                if (m != null && m.getId() != null && m.getId() == id) {
                                    isExistMessage = true;
                                }
                            }
                            if (!isExistMessage && msg != null) {
                                getMessageAdapter().appendItem(msg);
                            }
                        }
                    }
                    // Every unread ID is marked read, including any that could not be found or
                    // appended.
                    messageController.readMessage(unreadMessageId);
                }

            } catch (Exception e) {

            }
            messageAdapter.notifyDataSetChanged();
            if (page.getPageNo() == 1)
                scrollToBottom();// 第一页的时候,滚动到bottom
            else
                // 保持原来的可见位置
                mListView.setSelection(msgList.size() + top);
            mListView.setLastUpdated(DateUtils.formatTime(System.currentTimeMillis()));
        }
    }

    @Override
    public void onLoaderReset(Loader<List<RsMessage>> loader) {
        // On loader reset the adapter is cleared, so old rows do not survive a loader rebuild.
        messageAdapter.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(logTag);
        // The pull service is started on every resume. Both listeners are registered only between
        // onResume and onPause, so new messages reach this screen only while it is in front.
        startMessagePullService();
        // 设置新的监听器
        PullMsgService.setNewMessageListener(this);
        RsPushMessageReceiver.addListener(this);
        messageController.initPushToken();

        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(
                Context.NOTIFICATION_SERVICE);

        try {
            // cancelAll removes every notification the app has posted, not only this
            // conversation's.
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
        hideSoftKeyboard();
        // 移除监听
        RsPushMessageReceiver.removeListener(this);
        PullMsgService.clearNewMessageListener();
    }

    private void startMessagePullService() {
        PullMsgService.start(getActivity().getApplicationContext());
    }

    private void setupToolbar() {
        Companion companion = userManager.getCompanion2();

        String avatar = null;
        if (companion != null) {
            avatar = companion.getAvatar();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Companion 1 gets its own title and an avatar view, and loses the urgent and video
        // entries. Every other ID uses the default title.
        switch (companionId) {
            case 1:
                toolbar.setTitle("晨星帮助");
                View nurseAvatar = rootView.findViewById(R.id.iv_doc_nurse_avatar);
                nurseAvatar.setVisibility(View.VISIBLE);
                // Avatar clicks are routed to onClick's iv_doc_nurse_avatar case, which opens the
                // nurse info screen.
                nurseAvatar.setOnClickListener(this);
                containerOfUlgent.setVisibility(View.GONE);
                containerSendVideo.setVisibility(View.GONE);
                break;
            default:
                toolbar.setTitle("咨询医生");
        }

    }

    /**
     * Retry entry point: the message is stored back at status 0 before resending. Status 1 is what
     * marks a failed send.
     */
    public void markMessageSending(RsMessage msg) {
        msg.setSendStatus(0);
        try {
            messageDao.update(msg);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        resendMessage(msg);
    }

    private void resendMessage(RsMessage msg) {
        if (msg != null) {
            // Type 5 is sent as an image and type 1 as text; any other type does nothing.
            if (msg.getType() == 5) {
                // send image message
                RsImagePayload payload = (RsImagePayload) msg.getPayloadObj();
                // The payload is cast to RsImagePayload for type 5. The image is sent only when
                // its local path is set and the file still exists.
                if (StringUtils.isEmpty(payload.getLocalPath())) {
                    UIUtils.showToast(getActivity(), "图片未获取到");
                } else {
                    if (new File(payload.getLocalPath()).exists()) {
                        sendImageMessage(msg);
                    } else {
                        UIUtils.showToast(getActivity(), "发送失败,未找到图片");
                    }
                }
            } else if (msg.getType() == 1) {
                // send text message
                sendTextPayload(msg);
            }
        }
    }

    protected void sendTextPayload(RsMessage msg) {
        Map<String, Object> eventData = new HashMap<>();
        // eventData carries the message type and companion as strings for the presenter's send
        // call.
        eventData.put("contentType", Integer.toString(msg.getType()));
        eventData.put("companionId", Long.toString(msg.getDoctorId()));
        // The message is added before the send so that replaceMessage can find and remove it by
        // uuid, even if the result comes back quickly.
        pendingTextMessages.add(msg);
        ((ChatPresenter) getPresenter()).sendMessageByMqtt(getActivity(), msg, eventData);
    }

    private void sendImageMessage(RsMessage msg) {
        String localPath = ((RsImagePayload) msg.getPayloadObj()).getLocalPath();
        if (!StringUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            // The upload uses the fragment's companionId rather than the message's doctorId.
            uploadImageFile(msg, file, localPath, companionId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera or picker does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (cameraImageUri != null) {
                        // getPictureFile is called again only to check that storage is available;
                        // the image itself is sent from cameraImageUri.
                        File file = FileUtils.getPictureFile(getActivity());
                        if (file == null) {
                            UIUtils.showToast(getActivity(), "获取失败.可能是存储卡不可用");
                            return;
                        }
                        ImageModelV2 mi = new ImageModelV2();
                        mi.setUrl(cameraImageUri.toString());
                        sendImage(mi);
                    }
                    break;
                case 200:
                    if (data != null) {
                        // The selector returns a serializable list of PhotoModel under "photos";
                        // each path goes through the duplicate check.
                        List<PhotoModel> photos = (List<PhotoModel>) data.getSerializableExtra("photos");
                        for (PhotoModel photoModel : photos) {
                            addSelectedImage(photoModel.getPath());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    protected void addSelectedImage(String imgPath) {
        final Uri imageUri = Uri.parse(imgPath);
        if (imageUri == null) {
            UIUtils.showToast(getActivity(), "选取照片失败!");
        } else if (isImageSelected(imageUri)) {
            UIUtils.showToast(getActivity(), "已选择了该图片");
        } else {
            Handler handler = new Handler();
            // Sending runs 100 ms later on a Handler created here. Since activity results arrive
            // on the main thread, it runs on the main looper.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageModelV2 mi = new ImageModelV2();
                    mi.setUrl(imageUri.toString());
                    sendImage(mi);
                }
            }, 100);
        }
    }

    private boolean isImageSelected(Uri imageUri) {
        for (ImageModelV2 mi : selectedImages) {
            if (mi.getUrl().equals(imageUri.toString())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Advancing the page before restarting makes the new loader read the next older page.
        page.nextPage();
        // 加载更多消息
        restartMessageLoader();
    }

    @Override
    public void onKeyboardStateChanged(boolean shown) {
        // When the keyboard appears, the function grid is hidden and the add icon restored, so the
        // two never show together.
        if (shown) {
            gridOfFunctionEntries.setVisibility(View.GONE);
            mBtnMore.setBackgroundResource(R.drawable.ic_add);
        }
    }

    @Override
    public void scrollToBottom(boolean smooth) {
        scrollToBottom();
    }

    private void loadOlderMessages() {
        Map<String, Object> eventData = new HashMap<>();

        // 以当前最早一条消息的时间为起点向前加载
        long timeline = System.currentTimeMillis();
        if (messageAdapter != null && !CollectionUtils.isEmpty(messageAdapter.getItems())) {
            RsMessage oldest = messageAdapter.getItems().getFirst();
            if (oldest != null) {
                timeline = oldest.getCreateTime();
            }
        }
        ChatPresenter messagePresenter = (ChatPresenter) getPresenter();
        messagePresenter.loadHistoryMessages(messageDao, timeline, companionId);
    }

    @Override
    public void onScrollChanged(AbsListView view, int scrollState) {
        // 隐藏
        hideSoftKeyboard();
        // Guarded because scroll callbacks may arrive after the views were reset.
        if (gridOfFunctionEntries != null) {
            if (gridOfFunctionEntries.getVisibility() == View.VISIBLE) {
                gridOfFunctionEntries.setVisibility(View.GONE);
                mBtnMore.setBackgroundResource(R.drawable.ic_add);
            }
        }
    }

    // speech
    @Override
    public void onReadyForSpeech(Bundle params) {
        // State 3: the recognizer is ready, so the next tap cancels.
        speechState = 3;

    }

    @Override
    public void onBeginningOfSpeech() {
        // State 4: speech has begun, so the next tap stops listening instead of cancelling.
        speechState = 4;

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {
        // State 5: speech ended, awaiting results; the next tap cancels.
        speechState = 5;

    }

    @Override
    public void onError(int error) {
        // Any error returns to idle, so the next tap starts a new recognition.
        speechState = 0;
        StringBuilder sb = new StringBuilder();
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                sb.append("音频问题");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                sb.append("没有语音输入");
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                sb.append("其它客户端错误");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                sb.append("权限不足");
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                sb.append("网络问题");
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                sb.append("没有匹配的识别结果");
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                sb.append("引擎忙");
                break;
            case SpeechRecognizer.ERROR_SERVER:
                sb.append("服务端错误");
                break;
        }
        sb.append(":" + error);
    }

    @Override
    public void onResults(Bundle results) {
        // Results return the state to idle before the text is handled.
        speechState = 0;
        ArrayList<String> nbest = results.getStringArrayList("results_recognition");
        MobclickAgent.onEvent(getActivity(), "MESSAGE_SEND_BY_SOUND_RECEGNIZE");
        if (nbest != null) {
            // Only the first, best result is used. It is appended to the existing text, while
            // partial results replace the text.
            lastSpeechResult = nbest.get(0);
            // 把识别结果拼接到输入框
            mEditTextContent.setText(mEditTextContent.getText() + lastSpeechResult);
            // 光标移到末尾
            mEditTextContent.setSelection(mEditTextContent.getText().length());
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> nbest = partialResults.getStringArrayList("results_recognition");
        if (nbest.size() > 0) {
            // Partial results overwrite the whole field with the current best guess; onResults
            // later appends the final text.
            mEditTextContent.setText(nbest.get(0));
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        switch (eventType) {
            case 12:
                // 引擎切换
                int engineType = params.getInt("engine_type");
                // An engine_type of 0 is logged as online, any other value as offline.
                logSpeechEvent("*引擎切换至" + (engineType == 0 ? "在线" : "离线"));
                break;
            case 11:
                // 识别出错
                String error = params.get("reason") + "";
                logSpeechEvent("EVENT_ERROR, " + error);
                break;
        }
    }

    private void logSpeechEvent(String log) {

        logger.debug(logTag, log);
    }

    @Override
    public void onStop() {
        // Cancelling before super.onStop also resets speechState to idle.
        cancelSpeech();
        super.onStop();
    }

    @Override
    public void onTakePhoto() {
        // The camera opens only while fewer than 3 images are in selectedImages.
        if (selectedImages.size() < 3) {
            startCameraCapture();
        } else {
            UIUtils.showToast(getActivity(), "一次最多上传3张");
        }
    }

    @Override
    public void onPickPhoto() {
        if (selectedImages.size() < 3) {
            openPhotoSelector();
        } else {
            UIUtils.showToast(getActivity(), "一次最多上传3张");
        }
    }

    @Override
    public void onCancel() {

    }

    private void openPhotoSelector() {
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        // The selector is started with a maximum of 9, separate from the 3-image check in
        // onPickPhoto; its result returns here under request code 200.
        intent.putExtra("key_max", 9);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onChatImageUploaded(JSONObject jobj) {

        // Reports a successful upload with a toast.
        UIUtils.showToast(getActivity(), "上传成功");
    }

    public void onMessageReceived(RsMessage msg) {
    }

    public void sendImage(ImageModelV2 mi) {
        String filePath;
        // Paths with a URI scheme are compressed as URIs, others as files, both to the same
        // maximum size. An empty result means compression failed and nothing is sent.
        if (isUrl(mi.getUrl())) {
            filePath = ImageUtils.compressImageUri(getActivity(), Uri.parse(mi.getUrl()), ImageUtils.IMAGE_MAX_WIDTH,
                    ImageUtils.IMAGE_MAX_HEIGHT);
        } else {
            filePath = ImageUtils.compressImageFile(getActivity(), mi.getUrl(), ImageUtils.IMAGE_MAX_WIDTH,
                    ImageUtils.IMAGE_MAX_HEIGHT);
        }
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // A null message makes uploadImageFile create and store a new image message for this
            // path.
            uploadImageFile(null, file, filePath, companionId);
        }
    }

    private boolean isUrl(String imgPath) {
        Uri u = Uri.parse(imgPath);
        return u.getScheme() != null;
    }

    public RsMessage createTextMessage(String msg) {
        // Builds the message through the presenter's createImageMessage, using the path as
        // content, then stores and shows it the way sendTextMessage does.
        final RsMessage m = ((ChatPresenter) getPresenter()).createImageMessage(msg, companionId);
        RsMessage msgRes = m;
        try {
            msgRes = messageDao.createIfNotExists(m);
            messageAdapter.appendItem(msgRes);
            messageAdapter.notifyDataSetChanged();
            mListView.smoothScrollToPosition(messageAdapter.getCount());
        } catch (Throwable e) {
            logger.debug(logTag, e.getMessage());
            MobclickAgent.reportError(getActivity(), e);
            UIUtils.showToast(getActivity(), "发送失败，请重试");
        }
        // If storing fails, the unsaved message built by the presenter is returned anyway.
        return msgRes;
    }

    private int indexOfMessage(RsMessage m) {
        int index = -1;
        for (int i = 0; i < messageAdapter.getItems().size(); i++) {
            // Messages are matched by equal createTime and equal payload; the first match wins,
            // and -1 means not found.
            if (messageAdapter.getItem(i).getCreateTime() == m.getCreateTime()
                    && messageAdapter.getItem(i).getPayload().equals(m.getPayload())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void uploadImageFile(RsMessage message, File file, String storageKey, int doctorId) {
        RsMessage m = null;
        if (message == null) {
            // A new upload gets a fresh message; a retry reuses the message it was given.
            m = createTextMessage(storageKey);
        } else {
            m = message;
        }
        long fileSize = file.length();
        // A zero-length or missing file is neither tracked nor uploaded.
        if (fileSize > 0) {
            sendingImageMessages.add(m);
            ((ChatPresenter) getPresenter()).uploadImageMessage(m, file, storageKey, doctorId, fileSize);
        }
    }

    private WeakReference<Handler> createHandler() {
        // The handler runs on the main looper, so upload results can safely update the adapter.
        return new WeakReference<Handler>(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                // Messages without a "filepath" entry are ignored.
                if (data == null || data.getString("filepath") == null) {
                    return;
                }
                List<RsMessage> unfinishedMsgs = new ArrayList<>();
                for (RsMessage m : sendingImageMessages) {
                    RsImagePayload payload = (RsImagePayload) m.getPayloadObj();
                    // Entries for other files stay in the list; only the entry matching this path
                    // is settled.
                    if (payload.getLocalPath() == null || !data.getString("filepath").equals(payload.getLocalPath())) {
                        unfinishedMsgs.add(m);
                    } else {
                        int index = indexOfMessage(m);
                        // "0" counts as success: progress 100 and status 0. Any other result, or
                        // none, gives progress -1 and status 1 (failed).
                        if (data.getString("result") == null || !data.getString("result").equals("0")) {
                            insertMessage(m, -1);
                            m.setSendStatus(1);
                            try {
                                messageDao.update(m);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            insertMessage(m, 100);
                            m.setSendStatus(0);
                            try {
                                messageDao.update(m);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // The list is rebuilt from the unmatched entries, so each settled upload leaves
                // it.
                sendingImageMessages.clear();
                sendingImageMessages.addAll(unfinishedMsgs);
            }
        });
    }

    @Override
    public void showMessages(List<RsMessage> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            // An empty server page sets the end flag, so the next empty local page shows the
            // no-more message instead of querying again.
            mListView.setEnd(true);// 没有更多消息
        }
        onMessagesLoaded(null, messages);
    }

    @Override
    public void replaceMessage(RsMessage pendingMsg, RsMessage newMessage) {
        // The message leaves the pending list whatever the outcome, so onDestroy will not mark it
        // failed later.
        removePendingMessage(pendingMsg.getUuid());
        if (newMessage == null) {
            pendingMsg.setSendStatus(1);
        } else {
            pendingMsg.setSendStatus(0);
            // On success the message takes the server ID, which lets deleteMessage2 also delete it
            // on the server.
            pendingMsg.setId(newMessage.getId());
        }
        try {
            messageDao.update(pendingMsg);
            messageAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            logger.debug(logTag, e.getMessage(), e);
        }
    }

    private void removePendingMessage(String uuid) {

        for (int i = 0; i < pendingTextMessages.size(); i++) {
            RsMessage m = pendingTextMessages.get(i);
            // Stepping back after a removal keeps the element that shifted into slot i from being
            // skipped.
            if (m.getUuid().equals(uuid)) {
                pendingTextMessages.remove(i);
                i--;
            }
        }

    }

    @Override
    public void showTextPair(String result, String path) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("result", result);
        data.putString("filepath", path);
        msg.setData(data);
        // The handler is held only weakly and may have been collected; a new one is created before
        // sending.
        if (weakHandler.get() == null) {
            weakHandler = createHandler();
        }
        weakHandler.get().sendMessage(msg);
    }

    @Override
    public void insertMessage(RsMessage m, int progress) {
        if (mListView != null) {
            // Only a row currently on screen gets its holder's progress updated.
            int pos = findMessageView(m);
            if (pos != -1) {
                View view = mListView.getChildAt(pos);
                ChatMsgAdapter.Holder holder = (ChatMsgAdapter.Holder) view.getTag();
                messageAdapter.updateUploadProgress(holder, progress);
            }
        }
    }

    @Override
    public void showTextAt(String message, int posttype) {


    }

    private int findMessageView(RsMessage m) {
        int pos = -1;
        int first = mListView.getFirstVisiblePosition();
        int index = indexOfMessage(m);
        if (index != -1) {
            // The adapter index becomes a child index as index − first visible + 1. Example: index
            // 12 with first visible 10 gives child 3, and -1 is returned when that child is
            // absent.
            index = index - first + 1;
            View view = mListView.getChildAt(index);
            if (view != null) {
                pos = index;
            }
        }
        return pos;
    }

    protected RsMessageDao getMessageDao() {
        return messageDao;
    }

    protected ChatMsgAdapter getMessageAdapter() {
        return messageAdapter;
    }

    /**
     * Field initializer for the weakly held upload-result handler; showTextPair replaces it when
     * it has been collected.
     */
    private WeakReference<Handler> weakHandler = createHandler();

}
