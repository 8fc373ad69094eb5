/*
 * Fetches the user summary from the API and spreads it through the app. The latest summary is kept
 * in a static volatile field and in CacheUtils, where UserManager's summary checks read it. Each
 * successful refresh also posts it on RxBus and, when getLeftDay is below 1, sends a chat-lock
 * action through LocalBroadcastManager. An inner thread class saves diagnosis history models one
 * by one through the DAO.
 */
package com.norvanor.bethune.managers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.dao.DiagnosisHistoryDao;
import com.norvanor.bethune.data.model.DiagnosisHistoryModel;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.ui.chat.ChatFragment;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.RxBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserSummaryManager {
    /**
     * Lazily created singleton; volatile for the double-checked lock in getInstance.
     */
    private static volatile UserSummaryManager instance;
    private static final String TAG = UserSummaryManager.class.getSimpleName();

    /**
     * DAO obtained once per manager instance.
     */
    DiagnosisHistoryDao diagnosisHistoryDao = DiagnosisHistoryDao.getDao();

    private RsLogger logger;

    /**
     * Shared by all instances; filled from the persistent cache on first read and replaced by each
     * successful refresh.
     */
    private static volatile UserSummary cachedSummary;

    public static UserSummaryManager getInstance() {
        if (instance == null) {
            synchronized (UserSummaryManager.class) {
                if (instance == null) {
                    instance = new UserSummaryManager();
                }
            }
        }

        return instance;
    }

    public UserSummaryManager() {
        logger = RsLoggerManager.getLogger();
    }

    /**
     * CacheUtils is read only while the field is null, so after a refresh the in-memory value is
     * used.
     */
    private UserSummary getCachedSummary() {
        if (cachedSummary == null) {
            cachedSummary = (UserSummary) CacheUtils.uniqueInstance().get(UserSummary.class);
        }

        return cachedSummary;
    }

    public void refreshUserSummary() {
        logger.debug(TAG, "更新UserSummary");
        UserSummary summary = getCachedSummary();
        if (summary != null) {
            long recordTime = summary.getRecordTime();
            long updateTime = summary.getPregnantUpdateTime();
        }
        // Network work runs on the AsyncTask pool and the callback on the main thread, so the
        // RxBus post and the broadcast both happen on the main thread.
        RestClientFactory.getApiService().getUserSummary()
            .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<UserSummary>() {
                @Override
                public void onSuccess(UserSummary userSummary) {
                    handleSummary(userSummary);
                }

                public void handleSummary(UserSummary userSummary) {
                    // Base handling runs first; a null summary is then ignored and leaves both
                    // caches unchanged.
                    super.onSuccess(userSummary);
                    if (userSummary != null) {
                        // Memory and the persistent cache are updated before subscribers are
                        // notified, so an RxBus listener that reads the cache sees the new value.
                        cachedSummary = userSummary;
                        CacheUtils.uniqueInstance().put(UserSummary.class, cachedSummary);
                        RxBus.getInstance().post(userSummary);

                        // A getLeftDay of 0 or below sends the lock_chat broadcast; 1 or more
                        // sends nothing.
                        if(userSummary.getLeftDay()<1){
                            Context context =NorvanorApplication.getInstance();
                            LocalBroadcastManager localBroadcastManager= LocalBroadcastManager.getInstance(context);
                            Intent intent = new Intent();
                            intent.setAction("com.norvanor.bethune.action.lock_chat");
                            intent.setClass(context, ChatFragment.class);
                            localBroadcastManager.sendBroadcast(intent);
                        }
                    }
                }
            });
    }

    /**
     * 保存诊断历史的线程
     */
    class SaveDiagnosisHistoryThread extends Thread {
        private DiagnosisHistoryDao historyDao;
        private List<DiagnosisHistoryModel> historyModels;

        @Override
        public void run() {
            super.run();
            // Each model is saved independently: a failing createOrUpdate is printed and the rest
            // still run, and a null list does nothing.
            if (historyModels != null) {
                for (DiagnosisHistoryModel model : historyModels) {
                    try {
                        historyDao.createOrUpdate(model);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


}
