/*
 * Runs the chat screen with a doctor companion, on top of the shared ChatFragment, and adds a paid
 * or card-based "urgent" consultation flow. That flow goes through dialogs and activities started
 * for a result; onActivityResult then turns on a countdown, and incoming messages switch the
 * cached UserSummary between urgent states. Cached UserSummary data and stored settings decide
 * whether input is open, or whether touches are taken over to show a renew-VIP or bind-phone
 * panel. Toolbar menu red dots come from two shared preference flags plus the unread count for
 * companion 1. Video uploads are tracked in a static pending list until the presenter reports a
 * final result.
 */
package com.norvanor.bethune.ui.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.menu.MenuView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.ChatMsgAdapter;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.NavStatusNotification;
import com.norvanor.bethune.data.model.RsImagePayload;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.data.model.RsReminderPayload;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.network.progress.VideoProgressRequestBody;
import com.norvanor.bethune.ucm.UcmManager;
import com.norvanor.bethune.ui.chat.presenters.ChatPresenter;
import com.norvanor.bethune.ui.payment.ChooseVipPackageActivity;
import com.norvanor.bethune.ui.payment.UrgentPayActivity;
import com.norvanor.bethune.ui.user.PostEmergencyInfoActivity;
import com.norvanor.bethune.ui.user.RegisterActivity;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.RsDialog;
import com.norvanor.bethune.widget.countdownview.CountdownView;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also acts as the upload callback passed to the presenter's uploadVideo2, so upload results come
 * back to this fragment.
 */
public class ChatDoctorFragment extends ChatFragment implements VideoProgressRequestBody.UploadCallbacks {

    private static final String TAG = ChatDoctorFragment.class.getSimpleName();

    /**
     * Static, so the list is shared by every instance of this fragment and outlives one view.
     * Messages join it on send or resend. onUploadResult removes them once a final result arrives,
     * and onDestroy marks any left over with send status 1.
     */
    private static List<RsMessage> mPendingMessages = new ArrayList<>();

    /**
     * Sent as the DIAGNOSE_TYPE extra to NightDiagnoseSurfaceActivity: the noon window
     * (12:00–13:30) sends 1 and the night window sends 0.
     */
    private static int noonDiagnoseType = 1;
    private static int nightDiagnoseType = 0;

    /**
     * 加急状态的显示时间限制
     */
    private int mUrgentTimeLimit = 10;
    /**
     * 是否加急状态
     */
    public boolean isUrgentActive = false;
    /**
     * True while a free urgent request is running. It is set from the activity result with urgent
     * type 1 and from the cached summary in updateInputState, and cleared when the ending tip
     * message arrives in onMessageReceived.
     */
    public boolean isFreeRequesting = false;

    /**
     * Created in registerLockReceiver and unregistered in onStop. It only exists when the
     * lock_chat config was "1" at onStart.
     */
    private BroadcastReceiver mLockReceiver;

    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Full-screen popups built once in initPopups. They need a live Activity, so they are null
     * until onActivityCreated has run.
     */
    PopupWindow mFreeGuidePopup;
    private PopupWindow mFreeFinishPopup;
    private PopupWindow mUrgentChoosePopup;

    /**
     * The companion id goes into the arguments under "key_companion_id". The companionId field
     * used throughout this class is presumably read from there by ChatFragment.
     */
    public static Fragment newDoctorInstance(int companionId) {
        Fragment fragment = new ChatDoctorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_companion_id", companionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores USER_URGENT_TAG = "1" before starting the request. refreshUserSummary checks that it
     * is still "0" before it shows the urgent entry and its "new" tag again, so after the first
     * tap they are not re-shown.
     */
    private View.OnClickListener mUrgentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserManager.putSetting("USER_URGENT_TAG", "1");
            onUrgentClick();
        }
    };

    /**
     * Runs the urgent checks and hides the "new" badge. It is reached from the urgent container
     * click and from a RESULT_OK under request code 302.
     */
    private void onUrgentClick() {
            requestUrgent();
            newTag.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The floating urgent button opens a chooser popup (cancel, urgent, self diagnosis)
        // instead of requesting urgent mode directly.
        mUrgentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUrgentChoose();
            }
        });

        // Companion 1 gets no urgent entry. The same id is used elsewhere for the help chat and
        // its unread count.
        if (companionId != 1){
            containerOfUlgent.setVisibility(View.VISIBLE);
            containerOfUlgent.setOnClickListener(mUrgentClickListener);
        }else {
            containerOfUlgent.setVisibility(View.GONE);
        }

        toolbar.inflateMenu(R.menu.menu_nurse_help);

        // Each unread-marker item first resets its own icon and clears its preference flag, so the
        // red dot is gone when the user comes back, and then opens the matching screen. The help
        // item opens a chat with companion 1.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.help_norvanor:
                        toolbar.getMenu().findItem(R.id.help_norvanor).setIcon(R.drawable.ic_chat_help);
                        SharedPreferences pre = getActivity().getSharedPreferences("com.norvanor.bethune.config", Context.MODE_PRIVATE);
                        pre.edit().putBoolean("KEY_UNREAD_XIAOHU_MESSAGE", false).apply();
                        ChatActivity.start(1, getActivity());
                        break;
                    case R.id.sop_card:
                        toolbar.getMenu().findItem(R.id.sop_card).setIcon(R.drawable.ic_chat_droplist_card);
                        SharedPreferences pre1 = getActivity().getSharedPreferences("com.norvanor.bethune.config", Context.MODE_PRIVATE);
                        pre1.edit().putBoolean("KEY_UNREAD_SOPMESSAGE_COUNT", false).apply();
                        SopCardListActivity.start(getActivity());
                        break;
                    case R.id.self_diagnosis:
                        intent = new Intent(getActivity(), NewSelfDiagnosisActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // 判断是否可以申请夜诊？
        checkNightDiagnose();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.norvanor.bethune.config", Context.MODE_PRIVATE);
        boolean sopMessageCount = sharedPreferences.getBoolean("KEY_UNREAD_SOPMESSAGE_COUNT", false);
        boolean unreadXiaohuMessage = sharedPreferences.getBoolean("KEY_UNREAD_XIAOHU_MESSAGE", false);

        // The earlier action_settings icon set in this block and the next one is always replaced
        // by the final check below. Only the per-item icons from these branches remain.
        if (sopMessageCount) {
            toolbar.getMenu().findItem(R.id.sop_card).setIcon(R.drawable.ic_chat_droplist_card_reddot);
            toolbar.getMenu().findItem(R.id.action_settings).setIcon(R.drawable.ic_dropmenu_dot);
        } else {
            toolbar.getMenu().findItem(R.id.sop_card).setIcon(R.drawable.ic_chat_droplist_card);
        }
        long unreadNorvanorCnt = messageController.getUnreadCount(1L);
        if (unreadNorvanorCnt > 0) {
            toolbar.getMenu().findItem(R.id.help_norvanor).setIcon(R.drawable.ic_chat_title_help_reddot);
            toolbar.getMenu().findItem(R.id.action_settings).setIcon(R.drawable.ic_dropmenu_dot);
        } else {
            toolbar.getMenu().findItem(R.id.help_norvanor).setIcon(R.drawable.ic_chat_help);
        }

//        全部都没有的情况消息
        if (sopMessageCount || unreadXiaohuMessage || unreadNorvanorCnt > 0) {
            toolbar.getMenu().findItem(R.id.action_settings).setIcon(R.drawable.ic_dropmenu_dot);
        }else{
            toolbar.getMenu().findItem(R.id.action_settings).setIcon(R.drawable.ic_general_more);
        }
    }

    /**
     * 与服务器同步时间判断当前是否是上午，下午，还是晚上。
     *  0 是晚上， 1 是下午
     */
    public void checkNightDiagnose() {
        // The server time is used so the decision does not rely on the device clock, but
        // Date.getHours/getMinutes still read that instant in the device's default time zone.
        RestClientFactory.getInstance()
                .getNightDiagnoseSystemTiem()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleSystemTime((JSONObject) result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    // Compares minutes since midnight. Night is after 21:20 (1280) or before 06:30
                    // (390); noon is strictly between 12:00 (720) and 13:30 (810). For example,
                    // 22:05 gives 1325 > 1280, so the night type is sent; 12:45 gives 765, so the
                    // noon type is sent. The two windows never overlap, so at most one activity is
                    // started.
                    public void handleSystemTime(JSONObject o) {
                        super.onSuccess(o);
                        long sysTimeMillisecond = o.getLongValue("sysTimeMillisecond");
                        Date date = new Date(sysTimeMillisecond);
                        int hours = date.getHours();
                        int minutes = date.getMinutes();
                        if (hours * 60 + minutes > 21 * 60 + 20 || hours * 60 + minutes < 6 * 60 + 30) {
                            Intent intent = new Intent(getActivity(), NightDiagnoseSurfaceActivity.class);
                            intent.putExtra("DIAGNOSE_TYPE", nightDiagnoseType);
                            startActivity(intent);
                        }
                        if (hours * 60 + minutes > 12 * 60 && hours * 60 + minutes < 13 * 60 + 30) {
                            Intent intent = new Intent(getActivity(), NightDiagnoseSurfaceActivity.class);
                            intent.putExtra("DIAGNOSE_TYPE", noonDiagnoseType);
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler and popups are created here, not in onViewCreated, because createPopup needs
        // getActivity() to get the inflater service.
        receivedMsgHandler = new ReceivedMsgHandler(this);
        initNavigation();
        initPopups();
	}

    /**
     * Refreshes the red dots on every start, since the flags may have changed in
     * SopCardListActivity or the help chat. Unlike onViewCreated, this version checks toolbar and
     * each menu item for null.
     */
    @Override
    public void onStart() {
        super.onStart();
        /*
        需要控制在线人数时，配置lock_chat等于1
         */
        String configLockChat = UcmManager.getInstance().getConfig("lock_chat");
        Log.d(TAG, "在线参数，CONFIG_LOCK_CHAT: " + configLockChat);
        // Only with lock_chat set to "1" and a companion other than 1 is the broadcast receiver
        // registered and the summary re-fetched. Otherwise input gating is not refreshed here.
        if (!StringUtils.isEmpty(configLockChat) && configLockChat.equals("1") && companionId != 1) {
            registerLockReceiver();
            refreshUserSummary();
        }

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.norvanor.bethune.config", Context.MODE_PRIVATE);
        boolean sopMessageCount = sharedPreferences.getBoolean("KEY_UNREAD_SOPMESSAGE_COUNT", false);
        boolean unreadXiaohuMessage = sharedPreferences.getBoolean("KEY_UNREAD_XIAOHU_MESSAGE", false);

        if (toolbar != null) {
            if (sopMessageCount) {
                MenuItem item = toolbar.getMenu().findItem(R.id.sop_card);
                if (item != null) {
                    item.setIcon(R.drawable.ic_chat_droplist_card_reddot);
                }
                MenuItem item2 = toolbar.getMenu().findItem(R.id.action_settings);
                if (item2 != null) {
                    item2.setIcon(R.drawable.ic_dropmenu_dot);
                }
            } else {
                MenuItem item = toolbar.getMenu().findItem(R.id.sop_card);
                if (item != null) {
                    item.setIcon(R.drawable.ic_chat_droplist_card);
                }
            }
            long unreadNorvanorCnt = messageController.getUnreadCount(1L);
            if (unreadNorvanorCnt > 0) {
                MenuItem item = toolbar.getMenu().findItem(R.id.help_norvanor);
                if (item != null) {
                    item.setIcon(R.drawable.ic_chat_title_help_reddot);
                }
                MenuItem item2 = toolbar.getMenu().findItem(R.id.action_settings);
                if (item2 != null) {
                    item2.setIcon(R.drawable.ic_dropmenu_dot);
                }
            } else {
                MenuItem item = toolbar.getMenu().findItem(R.id.help_norvanor);
                if (item != null) {
                    item.setIcon(R.drawable.ic_chat_help);
                }
            }

            //全部都没有的情况，恢复正常
            if (sopMessageCount || unreadXiaohuMessage || unreadNorvanorCnt > 0) {
                MenuItem item = toolbar.getMenu().findItem(R.id.action_settings);
                if (item != null) {
                    item.setIcon(R.drawable.ic_dropmenu_dot);
                }
            } else {
                MenuItem item = toolbar.getMenu().findItem(R.id.action_settings);
                if (item != null) {
                    item.setIcon(R.drawable.ic_general_more);
                }
            }
        }
    }
    /**
     * Any upload still pending when the fragment is destroyed is saved with send status 1, the
     * same status updateSendStatus writes for a failed (-1) result. This way the row is not left
     * in progress in the database. Save errors are only printed.
     */
    @Override
    public void onDestroy() {
        for (RsMessage message : mPendingMessages) {
            message.setSendStatus(1);
            try {
                getMessageDao().update(message);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
    @Override
    public void onStop() {
        super.onStop();
        // The null check covers the case where the receiver was never registered because lock_chat
        // was off. After the first registration the manager stays non-null.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mLockReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Comes back from PostEmergencyInfoActivity. A non-zero time limit means paid or card
        // urgent mode: the countdown bar is shown with that many minutes, blocked input is reset,
        // and attached image paths are queued. If the time limit is missing but the urgent type is
        // 1, the free urgent flow is used instead.
        case 300:
            //加急
            if (data != null && data.getIntExtra("USER_URGENT_TIME_LIMIT_TAG", 0) != 0) {
                mUrgentTimeLimit = data.getIntExtra("USER_URGENT_TIME_LIMIT_TAG", 0);
                startCountdown();
                resetInputState();
                isUrgentActive = true;
                MobclickAgent.onEvent(getActivity(), MobileEvent.URGENT_STATE_ON.name());

                String[] imagePathList = data.getStringArrayExtra("extra_image_list");
                if (imagePathList != null) {
                    for (String localPath : imagePathList) {
                        addSelectedImage(localPath);
                    }
                }
            } else if (data != null && data.getIntExtra("USER_URGENT_TYPE_TAG", 0) == 1) {
                // free urgent
                llBottom.setVisibility(View.VISIBLE);
                mUrgentBtn.setVisibility(View.GONE);
                isFreeRequesting = true;
                // The stored "1" lets checkFreeUrgentState later see that the server ended the
                // free request while this screen was not listening.
                UserManager.putSetting("USER_FREE_URGENT_STATE_TAG", "1");
                String[] imagePathList = data.getStringArrayExtra("extra_image_list");
                if (imagePathList != null) {
                    for (String localPath : imagePathList) {
                        addSelectedImage(localPath);
                    }
                }
            }
            break;
        // Comes back from UrgentPayActivity. If the refreshed cached summary now shows at least
        // one card, the emergency info form opens right away under code 300, so paying leads
        // straight into urgent mode.
        case 301:
            //购买加急卡
            if (CacheUtils.uniqueInstance().get(UserSummary.class).getLeftUrgentCard() > 0) {
                Intent intent = new Intent(getActivity(), PostEmergencyInfoActivity.class);
                intent.putExtra("extra_treatment_type", 0);
                startActivityForResult(intent, 300);
            }
            break;
        case 302:
            if (resultCode == Activity.RESULT_OK) {
                onUrgentClick();
            }
            break;
        default:
            break;
		}
	}

    /**
     * Switches between the text input bar and the floating urgent button. When it hides the input,
     * it also closes the function grid and the soft keyboard.
     */
    public void toggleBottomBar() {
        if (llBottom.getVisibility() == View.VISIBLE) {
            mUrgentBtn.setVisibility(View.VISIBLE);
            mUrgentBtn.requestFocus();
            llBottom.setVisibility(View.GONE);
            gridOfFunctionEntries.setVisibility(View.GONE);
            hideSoftKeyboard();
        } else {
            llBottom.setVisibility(View.VISIBLE);
            mUrgentBtn.setVisibility(View.GONE);
        }

    }

    private void initPopups() {
        mFreeGuidePopup = createPopup(R.layout.popup_free_urgent_guide);
        mFreeFinishPopup = createPopup(R.layout.popup_free_urgent_finish);
        mUrgentChoosePopup = createPopup(R.layout.popup_urgent_choose);
    }

    /**
     * The popups fill the parent in both directions and are shown centred over rootView. With a
     * background drawable, focusable and outside-touchable set, a touch outside the content or
     * Back dismisses the window.
     */
    private PopupWindow createPopup(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(layoutId, null);
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置一个透明背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        return window;
    }

    /**
     * Picks the overflow icon to contrast with the toolbar colour. A colour other than the default
     * toolbar colour gets the white or plain-dot variant; the default colour gets the black-dot or
     * dark "more" icon. The dot is chosen from the same three unread sources used in onStart.
     */
    @Override
    protected void setToolbarColor(int color) {
        super.setToolbarColor(color);
        SharedPreferences pre = getActivity().getSharedPreferences("com.norvanor.bethune.config", getActivity().MODE_PRIVATE);
        Boolean sopCardCount = pre.getBoolean("KEY_UNREAD_SOPMESSAGE_COUNT", false);
        Boolean unreadXiaohuMessage = pre.getBoolean("KEY_UNREAD_XIAOHU_MESSAGE", false);

        if (color != getToolbarColor()){
            if(sopCardCount || unreadXiaohuMessage || messageController.getUnreadCount(1L) > 0){
                ((MenuView.ItemView)toolbar.findViewById(R.id.action_settings)).setIcon(getActivity().getResources().getDrawable(R.drawable.ic_dropmenu_dot));
            }else{
                ((MenuView.ItemView)toolbar.findViewById(R.id.action_settings)).setIcon(getActivity().getResources().getDrawable(R.drawable.ic_general_more_white));
            }
            return;
        } else {
            if(sopCardCount || unreadXiaohuMessage || messageController.getUnreadCount(1L) > 0){
                ((MenuView.ItemView)toolbar.findViewById(R.id.action_settings)).setIcon(getActivity().getResources().getDrawable(R.drawable.ic_dropmenu_black_dot));
            } else {
                ((MenuView.ItemView)toolbar.findViewById(R.id.action_settings)).setIcon(getActivity().getResources().getDrawable(R.drawable.ic_general_more));
            }
            return;
        }

    }

    /**
     * Everything here is skipped when mNavBar is null. Otherwise the navigation bar is hidden and
     * the toolbar colour set again. The popup is only shown when the user is not in an urgent or
     * waiting state, and the cached NavStatusNotification is deleted in both cases.
     */
    private void showFreeEndPopup() {
        if (mNavBar != null) {
            mNavBar.setVisibility(View.GONE);
            if (!UserManager.isUrgentOrWaitingDoctor()) {
                setToolbarColor(getToolbarColor());
            } else {
                setToolbarColor(Color.parseColor("#ff7c68"));
            }
            if (mFreeFinishPopup != null && !UserManager.isUrgentOrWaitingDoctor()) {
                View contentView = mFreeFinishPopup.getContentView();
                TextView desc = (TextView) contentView.findViewById(R.id.desc);
                ImageView id_iv = (ImageView) contentView.findViewById(R.id.doctor_iv);
                contentView.findViewById(R.id.i_know).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFreeFinishPopup.dismiss();
                        ChooseVipPackageActivity.start(getActivity());
                    }
                });
                contentView.findViewById(R.id.popup_main).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFreeFinishPopup.dismiss();
                    }
                });
                // The text and image come from settings saved in onMessageReceived or left over
                // from earlier. They default to empty strings when nothing was saved.
                desc.setText(UserManager.getSetting("USER_FREE_URGENT_END_DESC_TAG", ""));
                ImageUtils.displayImageDefault(id_iv, UserManager.getSetting("USER_FREE_URGENT_END_IMG_TAG", ""));
                showPopup(mFreeFinishPopup);
                hideSoftKeyboard();
            }
            CacheUtils.uniqueInstance().delete(NavStatusNotification.class);
        }
    }

    /**
     * Click listeners are attached again each time the popup opens. The self-diagnosis button does
     * not dismiss the popup before starting the activity.
     */
    private void showUrgentChoose() {
        if (mUrgentChoosePopup != null) {
            View contentView = mUrgentChoosePopup.getContentView();
            contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUrgentChoosePopup.dismiss();
                }
            });
            contentView.findViewById(R.id.urgent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestUrgent();
                    mUrgentChoosePopup.dismiss();
                }
            });

            contentView.findViewById(R.id.self_diagnose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), MobileEvent.QUICK_SELFDIAGNOSE_FROMCHAT.name());
                    Intent intent = new Intent(getActivity(), NewSelfDiagnosisActivity.class);
                    startActivity(intent);
                }
            });
            showPopup(mUrgentChoosePopup);
        }
    }

    /**
     * Posting with a 100 ms delay gives the window time to be attached before the popup is
     * anchored on rootView at the centre.
     */
    private void showPopup(final PopupWindow window) {
        try {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    window.showAtLocation( rootView, Gravity.CENTER, 0, 0);
                }
            },100L);
        }catch (WindowManager.BadTokenException e){
              e.printStackTrace();
        }
      
    }

    /**
     * mUrgentTimeLimit is in minutes, so the default 10 becomes 10 × 60 × 1000 = 600000 ms. Here
     * the value is only passed to updateShow. countdownView.start is called only in
     * onMessageReceived, when the first reply comes.
     */
    private void startCountdown() {
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {

                countdownRl.setVisibility(View.GONE);
                int color = getToolbarColor();
                setToolbarColor(color);

                UserSummary userSummary = CacheUtils.uniqueInstance().get(UserSummary.class);
                if (userSummary != null) {
                    userSummary.setIsUrgent(0);// 1:ON; 0:OFF
                    CacheUtils.uniqueInstance().put(UserSummary.class, userSummary);
                }

                isUrgentActive = false;
                ((ChatPresenter) getPresenter()).exitUrgentMode();
                MobclickAgent.onEvent(getActivity(), MobileEvent.URGENT_COUNT_DOWN.name());
            }
        });
        countdownRl.setVisibility(View.VISIBLE); // show countdown bar
        toolbar.setBackgroundColor(Color.parseColor("#ff7c68"));
        countdownView.updateShow(mUrgentTimeLimit * 60 * 1000); // milliseconds
    }


    private void initNavigation() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	onBackClicked();
			}
		});
    }

    /**
     * The price comes from the USER_URGENT_PRICE_TAG setting and shows "10" if it was never
     * stored. Confirming starts UrgentPayActivity under code 301, whose result is handled in
     * onActivityResult.
     */
    private void showBuyCardDialog() {
        new RsDialog(getActivity()).setTitleText("加急卡(急诊可用时间 9:00 - 12:00, 13:30 - 21:00)")
                .setContentText("您的加急卡用完了，使用本次加急需要支付"
                + UserManager.getSetting("USER_URGENT_PRICE_TAG", "10") + "元")
                .setNegativeListener(new RsDialog.OnClickListener() {
                    @Override
                    public void onClick(RsDialog v1) {
                        v1.dismiss();
                    }
                })
                .setPositiveListener(new RsDialog.OnClickListener() {
                    @Override
                    public void onClick(RsDialog v2) {
                        Intent intent = new Intent(getActivity(), UrgentPayActivity.class);
                        startActivityForResult(intent, 301);
                        v2.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shows the card count before and after this use, for example 3 cards gives "after this use
     * 2". Confirming opens the emergency info form with treatment type 0 under request code 300.
     */
    private void showUseCardDialog(int leftUrgentCard) {
        new RsDialog(getActivity()).setTitleText("使用加急卡")
                .setContentText("您目前有" + leftUrgentCard + "张加急卡，本次使用后还有" + (leftUrgentCard - 1) + "张")
                .setNegativeListener(new RsDialog.OnClickListener() {
                    @Override
                    public void onClick(RsDialog negativeDialog) {
                        negativeDialog.dismiss();
                    }
                })
                .setPositiveListener(new RsDialog.OnClickListener() {
                    @Override
                    public void onClick(RsDialog positiveDialog) {
                        Intent intent = new Intent(getActivity(), PostEmergencyInfoActivity.class);
                        intent.putExtra("extra_treatment_type", 0);
                        startActivityForResult(intent, 300);
                        positiveDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Leaving while urgent or waiting for a doctor needs confirmation. Confirming clears the
     * cached isUrgent flag and the nav notification, exits urgent mode in the presenter and
     * finishes the activity. Without urgent state it just finishes.
     */
    public void onBackClicked() {
        if (UserManager.isUrgentOrWaitingDoctor()) {
            new RsDialog(getActivity()).setTitleText("退出加急")
                    .setContentText("离开问诊页面将结束本次急诊")
                    .setNegativeListener(new RsDialog.OnClickListener() {
                        @Override
                        public void onClick(RsDialog v1) {
                            v1.dismiss();
                        }
                    })
                    .setPositiveListener(new RsDialog.OnClickListener() {
                        @Override
                        public void onClick(RsDialog v2) {
                            UserSummary userSummary = CacheUtils.uniqueInstance().get(UserSummary.class);
                            if (userSummary != null) {
                                userSummary.setIsUrgent(0); // 1:ON ;0:OFF
                                CacheUtils.uniqueInstance().put(UserSummary.class, userSummary);
                            }
                            ((ChatPresenter) getPresenter()).exitUrgentMode();
                            getActivity().finish();
                            v2.dismiss();

                            // Called after finish(), so getActivity() is still the finishing
                            // activity that is passed to the analytics event.
                            MobclickAgent.onEvent(getActivity(), MobileEvent.URGENT_EXIT.name());
                            CacheUtils.uniqueInstance().delete(NavStatusNotification.class);
                        }
                    })
                    .show();
        } else {
            getActivity().finish();
        }
    }

    /**
     * This only changes icons. It does not set the KEY_UNREAD_* preferences, so a later onStart
     * recomputes the dots from the stored flags and the unread count.
     */
    @Override
    public void onNewMessage(RsMessage msg) {
        super.onNewMessage(msg);
        if (msg != null && msg.getType() == 12) {
            toolbar.getMenu().findItem(R.id.sop_card).setIcon(R.drawable.ic_chat_droplist_card_reddot);
        }
        if(msg != null && msg.getSenderObj().getRole() == 4) {
            MenuItem item = toolbar.getMenu().findItem(R.id.action_settings);
            if (null != item) {
                item.setIcon(R.drawable.ic_dropmenu_dot);
            }
            MenuItem item2 = toolbar.getMenu().findItem(R.id.help_norvanor);
            if (null != item2) {
                item2.setIcon(R.drawable.ic_chat_title_help_reddot);
            }
        }
    }

	/**
	 * The checks run in order: already urgent, server says urgent is not enabled (urgentEnable ==
	 * 2, showing the server's comment), no cached summary, then card count. With cards left the
	 * use-card dialog opens; with none, the buy-card dialog.
	 */
	private void requestUrgent() {
		if (isUrgentActive) {
			UIUtils.showToast(getActivity(), "正在急诊中");
			return;
		}
		if (CacheUtils.uniqueInstance().get(UserSummary.class) != null
				&& CacheUtils.uniqueInstance().get(UserSummary.class).getUrgentEnable() == 2) {
			UIUtils.showToast(getActivity(), CacheUtils.uniqueInstance().get(UserSummary.class).getUrgentComment());
			MobclickAgent.onEvent(getActivity(), MobileEvent.URGENT_DOCTOR_BUSY.name());
			return;
		}
		if (CacheUtils.uniqueInstance().get(UserSummary.class) == null) {
			return;
		}
		int leftUrgentCard = CacheUtils.uniqueInstance().get(UserSummary.class)
				.getLeftUrgentCard();
		if (leftUrgentCard > 0) {
			showUseCardDialog(leftUrgentCard);
		} else {
			showBuyCardDialog();
		}
    }

    /**
     * Each lock_chat broadcast makes updateInputState check the cached summary again, so input can
     * be blocked or opened without leaving the screen.
     */
    private void registerLockReceiver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mLockReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (companionId != 1) {
                    updateInputState();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norvanor.bethune.action.lock_chat");
        mLocalBroadcastManager.registerReceiver(mLockReceiver, filter);
    }

    /**
     * Runs the request on the AsyncTask pool and delivers results on the main thread, so the view
     * changes in the callbacks happen on the UI thread.
     */
    private void refreshUserSummary() {
        RestClientFactory.getInstance()
                .getUserSummary()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleUserSummary((UserSummary)result);
                    }

                    public void handleUserSummary(UserSummary userSummary) {
                        super.onSuccess(userSummary);

                        if (userSummary != null) {
                            CacheUtils.uniqueInstance().put(UserSummary.class, userSummary);
                            // The urgent entry and its "new" tag come back only if the user has
                            // never tapped urgent (USER_URGENT_TAG still "0") and has days left.
                            if (companionId != 1 && UserManager.getSetting("USER_URGENT_TAG", "0").equals("0") &&  userSummary.getLeftDay() > 0) {
                                gridOfFunctionEntries.setVisibility(View.VISIBLE);
                                newTag.setVisibility(View.VISIBLE);
                                containerOfUlgent.setVisibility(View.VISIBLE);
                            }
                            loadNavNotification(String.valueOf(userSummary.getStatusNotificationLastModified()),
                                    UserManager.isUrgentOrWaitingDoctor());

                            checkFreeUrgentState();
                        }
                    }

                    // Runs after both success and failure, so input gating is always updated from
                    // whatever summary is in the cache, which may be an older one.
                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        updateInputState();
                        showError(e, false);
                    }
                });
    }

    /**
     * 本地仍记录为免费加急中、而服务端已结束时，弹出结束提示并重置本地状态
     */
    private void checkFreeUrgentState() {
        // Shows the end popup at most once per stored flag: the flag is reset to "0" right away,
        // while the popup itself appears 300 ms later.
        if (UserManager.getSetting("USER_FREE_URGENT_STATE_TAG", "0").equals("1") && !UserManager.isInFreeRequest()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFreeEndPopup();
                }
            }, 300L);
            UserManager.putSetting("USER_FREE_URGENT_STATE_TAG", "0");
        }
    }

    /**
     * Called from network callbacks and broadcasts, so it returns early when the fragment is no
     * longer attached, because the views and getActivity() may not be usable then.
     */
    private void updateInputState() {
        if (!isAdded()) {
            return;
        }
        UserSummary userSummary = CacheUtils.uniqueInstance().get(UserSummary.class);
        if (userSummary != null) {
            isFreeRequesting = userSummary.getIsInFreeRequest() != 0;
            // With no days left and no urgent or waiting state, the input stays visible but
            // touches are taken over. Users with a phone number get the renew-VIP panel, and users
            // without one get the bind-phone panel. Nothing happens when there is no local user.
            if (userSummary != null && userSummary.getLeftDay() < 1 &&
                    !UserManager.isUrgentOrWaitingDoctor()) {
                // 屏蔽输入，提示续费
                mUrgentBtn.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                if (mEditTextContent != null) {
					mEditTextContent.setHint("你的咨询次数已用完 ");
				}
                if (UserManager.getInstance().getUser() != null) {
                    //如果没有绑定手机号，先绑定手机号。
                    User localUser = UserManager.getInstance().getUser();
                    if (localUser != null  && !StringUtils.isEmpty(localUser.getPhone())) {
                        showRenewVip(userSummary);
                    } else {
                        showBindPhone();
                    }

                }
            } else {
                // With days left, or during urgent or waiting, the blocking touch listeners are
                // removed and the normal hint is restored.
                mUrgentBtn.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                if (mEditTextContent != null && mBtnMore != null && mBtnSend != null) {
					mEditTextContent.setHint("请输入您的问题...");
                    mBtnSend.setOnTouchListener(null);
                    mBtnMore.setOnTouchListener(null);
                    soundInput.setOnTouchListener(null);
                    mEditTextContent.setOnTouchListener(null);
				}
            }
        }
    }

    /**
     * Each listener returns true, so touching send, more, voice or the text box never reaches
     * those controls and only shows the renew panel. The urgent button in the panel is shown only
     * when urgent mode is enabled.
     */
    private void showRenewVip(UserSummary userSummary) {
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llRenewVip.setVisibility(View.VISIBLE);
                if (UserManager.isUrgentEnabled()) {
                    llRenewVip.findViewById(R.id.btn_urgent).setVisibility(View.VISIBLE);
                }
                return true;
            }
        };

        mBtnSend.setOnTouchListener(listener);
        mBtnMore.setOnTouchListener(listener);
        soundInput.setOnTouchListener(listener);
        mEditTextContent.setOnTouchListener(listener);

        TextView renewDesc = (TextView) llRenewVip.findViewById(R.id.renew_desc);
        Button renewButton = (Button) llRenewVip.findViewById(R.id.btn_renew_vip);
        // A user status of 3 gets the "recharge and renew" wording; every other status gets
        // "upgrade to VIP".
        if (userSummary.getUserStatus() == 3) {
            renewDesc.setText(getString(R.string.renew_vip_text));
            renewButton.setText("充值续费");
        } else {
            renewDesc.setText(getString(R.string.renew_text));
            renewButton.setText("升级成为VIP");
        }
        // Taking all touches on the panel keeps them from reaching the chat views below it.
        llRenewVip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseVipPackageActivity.start(getActivity());
            }
        });
        llRenewVip.findViewById(R.id.btn_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llRenewVip.setVisibility(View.GONE);
                    }
                }
        );

        llRenewVip.findViewById(R.id.btn_urgent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUrgent();
            }
        });
    }

    /**
     * Works like showRenewVip, but shows the bind-phone panel. Its bind button opens
     * RegisterActivity with sms action 3.
     */
    private void showBindPhone() {
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llBindPhone.setVisibility(View.VISIBLE);
                return true;
            }
        };
        mBtnSend.setOnTouchListener(listener);
        mBtnMore.setOnTouchListener(listener);
        soundInput.setOnTouchListener(listener);
        mEditTextContent.setOnTouchListener(listener);
        llBindPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        llBindPhone.findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                intent.putExtra("key_sms_action", 3);
                getActivity().startActivity(intent);

            }
        });
        llBindPhone.findViewById(R.id.btn_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llBindPhone.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * Called when urgent mode starts, so that a user whose input was blocked can type again. It
     * hides both panels and removes the touch-blocking listeners.
     */
    private void resetInputState() {
        llBindPhone.setVisibility(View.GONE);
        llRenewVip.setVisibility(View.GONE);
        if (mEditTextContent != null && mBtnMore != null && mBtnSend != null) {
            mEditTextContent.setHint("请输入您的问题...");
            mBtnSend.setOnTouchListener(null);
            mBtnMore.setOnTouchListener(null);
            soundInput.setOnTouchListener(null);
            mEditTextContent.setOnTouchListener(null);
        }
    }

    @Override
    public void onMessageReceived(RsMessage msg) {
        if (msg != null) {
            // 在加急或等待医生接诊中，一旦医生回复第一条消息，即将其修改为加急中
            UserSummary userSummary = CacheUtils.uniqueInstance().get(UserSummary.class);
            // While isUrgentActive is set but the cached summary is still not urgent, the first
            // message whose sender has role 1 switches the summary to urgent and starts the
            // countdown.
            if (isUrgentActive && userSummary != null && userSummary.getIsUrgent() == 0
                    && msg.getSenderObj().getRole() == 1) {
                userSummary.setIsUrgent(1); // 1:ON;0:OFF
                CacheUtils.uniqueInstance().put(UserSummary.class, userSummary);
                countdownView.start(mUrgentTimeLimit * 1000 * 60);
            }
            if (msg != null && msg.getPayload() != null) {
                try {
                    // Any payload that cannot be parsed as a reminder, or that throws while being
                    // handled, is ignored by the catch below, so ordinary messages pass through.
                    RsReminderPayload payload = JSON.parseObject(msg.getPayload(), RsReminderPayload.class);
                    if (payload != null && payload.getTipsType() == 47 && isFreeRequesting) {
                        // 如果在免费期间有医生结束聊天(根据之前快照)
                        UserManager.putSetting("USER_FREE_URGENT_END_DESC_TAG", payload.getExtras().getAdvice());
                        UserManager.putSetting("USER_FREE_URGENT_END_IMG_TAG", payload.getExtras().getDoctorImage());
                        showFreeEndPopup();
                        UserManager.putSetting("USER_FREE_URGENT_STATE_TAG", "0");
                        isFreeRequesting = false;
                        userSummary.setIsInFreeRequest(0);
                        CacheUtils.uniqueInstance().put(UserSummary.class, userSummary);
                        // With no days left but a free card still left, the bottom bar is toggled
                        // after 500 ms to show the urgent button again. With no days and no free
                        // card, input is gated through updateInputState.
                        if (userSummary != null && userSummary.getLeftDay() < 1 &&
                                userSummary.getLeftFreeCard() > 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toggleBottomBar();
                                }
                            }, 500L);
                        } else if (userSummary != null && userSummary.getLeftDay() < 1) {
                            updateInputState();
                        }
                    }
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
    }

    /**
     * The local companionId hides the field and is taken from UserManager's second companion. The
     * message is added to the pending list before it is saved, so upload callbacks can find it by
     * its local path.
     */
    public void sendVideoMessage(String localPath) {
        int companionId = UserManager.getInstance().getCompanion2().getId().intValue();

        RsMessage message = ((ChatPresenter) getPresenter()).createVideoMessage(localPath, companionId);

        mPendingMessages.add(message);
        try {
            message = getMessageDao().createIfNotExists(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        getMessageAdapter().appendItem(message);
        getMessageAdapter().notifyDataSetChanged();
        ((ChatPresenter) getPresenter()).uploadVideo2(localPath, companionId, this);
    }

    /** The presenter reports a video upload's end (300 or -1) here. */
    @Override
    public void showTextAt(String localPath, int result) {
        // Forwards the result to onUploadResult, so progress values and final results are handled
        // in one place.
        onUploadResult(localPath, result);
    }

    /**
     * Rebuilds the pending list instead of removing while iterating. Messages whose local path
     * does not match are kept, matching ones with a final result (300 or -1) are saved and
     * dropped, and any other value is treated as progress and kept. Nothing happens when the list
     * view is gone.
     */
    @Override
    public void onUploadResult(String localPath, int result) {
        if (mListView == null) {
            return;
        }
        List<RsMessage> pendings = new ArrayList<>();
        for (RsMessage message : mPendingMessages) {
            String key = ((RsImagePayload) message.getPayloadObj()).getLocalPath();
            if (key.equals(localPath)) {
                // Progress is drawn only when the matching row is a visible child of the list
                // view.
                int position = findMessageViewPosition(message);
                if (position != -1) {
                    View view = mListView.getChildAt(position);
                    ChatMsgAdapter.Holder holder = (ChatMsgAdapter.Holder) view.getTag();
                    getMessageAdapter().updateVideoProgress(holder, result);
                    if (result == 300 || result == -1) {
                        updateSendStatus(message, result);
                    } else {
                        pendings.add(message);
                    }
                } else {
                    // If the matching row is not on screen, no progress is drawn, but a final
                    // result is still saved.
                    if (result == 300 || result == -1) {
                        updateSendStatus(message, result);
                    } else {
                        pendings.add(message);
                    }
                }
            } else {
                pendings.add(message);
            }
        }
        mPendingMessages.clear();
        mPendingMessages.addAll(pendings);
    }

    /**
     * Result 300 saves send status 0 and any other final result saves 1. The adapter is then
     * refreshed so the row shows the new status.
     */
    private void updateSendStatus(RsMessage message, int result) {
        message.setSendStatus(result == 300 ? 0 : 1);
        try {
            getMessageDao().update(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        getMessageAdapter().notifyDataSetChanged();
    }


    /**
     * Turns an adapter index into a child index of the list view, with one extra slot for the
     * header. For example, item 5 with first visible position 3 gives child 3. If getChildAt
     * returns null for that slot, the result is -1.
     */
    private int findMessageViewPosition(RsMessage msg) {
        int position = -1; // list view total index
        int first = mListView.getFirstVisiblePosition(); // index which is on the top
        int msgPosition = findImageMessagePosition(msg); // msg index from adapter, continuous
        if (msgPosition != -1) {
            int display = msgPosition - first + 1; // 1 is for header
            View view =mListView.getChildAt(display);
            if (view != null) {
                position = display;
            }
        }
        return position;
    }

    /**
     * Finds the first adapter item of type 9 whose payload has the same local path. Items without
     * a payload object count as not matching, because of the NullPointerException catch.
     */
    private int findImageMessagePosition(RsMessage msg) {
        for (int i = 0; i < getMessageAdapter().getItems().size(); i++) {
            if (getMessageAdapter().getItem(i).getType() == 9) {
                String lPath = "";
                try {
                    lPath = ((RsImagePayload) getMessageAdapter().getItem(i).getPayloadObj()).getLocalPath();
                } catch (NullPointerException e) {
                    // ignore
                }
                if (lPath != null && lPath.equals(((RsImagePayload) msg.getPayloadObj()).getLocalPath())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Sets send status 2 and saves it before the upload starts again, puts the message back into
     * the pending list, and uploads to this fragment's companionId.
     */
    public void resendImageMessage(RsMessage msg) {
        msg.setSendStatus(2);
        try {
            getMessageDao().update(msg);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        mPendingMessages.add(msg);
        ((ChatPresenter) getPresenter()).uploadVideo2(((RsImagePayload) msg.getPayloadObj()).getLocalPath(),
                companionId, this);
    }

}
