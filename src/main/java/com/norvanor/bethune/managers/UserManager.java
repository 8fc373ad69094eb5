/*
 * Holds the signed-in user and clears every user-scoped store on logout. The current user lives in
 * a static field backed by CacheUtils, so getUser, saveUser and the static helpers share one copy
 * across instances. login2 and requestLogout run their API calls on the AsyncTask pool and deliver
 * results on the main thread. clearUserData wipes preferences, database business data, caches and
 * cookies, then stops the background services; logout calls it right after sending the logout
 * request. The summary checks read the UserSummary that UserSummaryManager caches.
 */
package com.norvanor.bethune.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONArray;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.data.controller.MessageController;
import com.norvanor.bethune.data.converter.SimpleDateConverter;
import com.norvanor.bethune.data.dao.CompanionDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.DataModel;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.service.CheckUserSummeryService;
import com.norvanor.bethune.service.PullMsgService;
import com.norvanor.bethune.service.RsPushService;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.LruCacheUtils;
import com.norvanor.bethune.utils.PrefUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 管理所有的用户数据。
 */
public class UserManager {
    /**
     * Built in the constructor from the shared SQLite helper; stays null if creation throws
     * SQLException.
     */
    private CompanionDao companionDao;
    /**
     * Static, so every UserManager and the static methods see the same user; null until saveUser
     * or getUser fills it.
     */
    private static User currentUser;
    /**
     * Id given to the placeholder user that getUser creates when nothing is cached; -1 marks no
     * real user.
     */
    public static long userId = -1;
    private static volatile UserManager instance;
    /**
     * Supplies the token sent by requestLogout, and is cleared along with the user's messages.
     */
    MessageController messageController = new MessageController();
    RsSqliteOpenHelper sqliteHelper = RsSqliteOpenHelper.uniqueInstance();
    private CacheUtils cacheUtils = new CacheUtils();

    private Context context;

    /**
     * Process-wide array created lazily by getCachedJsonArray; clearJsonArray empties it but keeps
     * the same object, so references already handed out stay valid.
     */
    private static JSONArray jsonArray;
    /**
     * Starts at 0 and changes only through setCachedId.
     */
    private static Long cachedId = new Long(0);
    /**
     * These lists are static, so the instance setters below replace them for every instance.
     */
    private static List<String> firstStringList = new ArrayList<String>();
    private static List<String> secondStringList = new ArrayList<String>();

    /**
     * Initialised on class load, so NorvanorApplication must already exist when UserManager is
     * first touched.
     */
    private static SharedPreferences settingStore = NorvanorApplication.getInstance().getSharedPreferences("SettingStore", Context.MODE_PRIVATE);


    public UserManager() {
        this.context = NorvanorApplication.getInstance();

        try{
            initCompanionDao();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }

        return instance;
    }
    /**
     * 创建Companion Dao对象
     * @throws SQLException
     */
    public void initCompanionDao() throws SQLException {
        this.companionDao = new CompanionDao(sqliteHelper);
    }

    /**
     * A null user is ignored. Otherwise the user is stamped, written to the persistent cache and
     * then kept in memory, so the next getUser returns it without a cache read.
     */
    public static void saveUser(User user) {
        if (user != null) {

            // Set sync time as current timestamp
            user.setSyncTime(System.currentTimeMillis());
            // birthday mirrors birth as epoch milliseconds; a null birth leaves birthday
            // unchanged.
            if (user.getBirth() != null) {
                user.setBirthday(user.getBirth().getTime());
            }

            // Written to the persistent cache so that after a restart getUser can restore the
            // user.
            CacheUtils.uniqueInstance().put(User.class, user);
            currentUser = user;
        }
    }

    /**
     * Tries memory, then the persistent cache, then builds a new User with id userId and keeps it
     * in memory, so callers get an object even when nobody is logged in.
     */
    public User getUser() {
        if (currentUser != null) {
            return currentUser;
        }
        currentUser = (User) CacheUtils.uniqueInstance().get(User.class);

        if (currentUser == null) {
            currentUser = new User();
            currentUser.setId(userId);
        }

        return currentUser;
    }

    /**
     * Narrows the Long id to int: 42L gives 42, a null id gives -1, and ids beyond int range wrap.
     */
    public int getUserId() {
        User user = getUser();
        if(user != null && user.getId() != null) {
            return user.getId().intValue();
        }
        return -1;
    }

    public void logout() {
        // 先调用server api，通知服务器端进行logout：
        requestLogout();
        // 然后清楚用户数据
        clearUserData();
    }

    private void requestLogout() {
        // The token is copied into the map now, before clearUserData clears messageController, so
        // the request still carries it.
        Map<String, String> m = new HashMap<>();
        m.put("token", messageController.getToken());
        // logout does not wait for this call; local data is cleared right after subscribing.
        RestClientFactory.getApiService().loginOut(m)
            .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<Boolean>() {
                @Override
                public void onSuccess(Boolean o) {
                    handleLogoutResult(o);
                }

                public void handleLogoutResult(Boolean aBoolean) {
                }

                @Override
                public void onFinally(Throwable t) {
                    super.onFinally(t);
                }
            });
    }

    /**
     * 清楚客户端所有相关的数据：
     * 包含：账号，设置，消息，档案
     */
    public void clearUserData() {
        //clear account
        currentUser = null;
        // Clears the private SettingStore file behind getSetting and putSetting.
        if (settingStore != null) {
            settingStore.edit().clear().apply();
        }

        // clean message
        sqliteHelper.clearBusinessData();
        messageController.clear();

        // CacheUtils is emptied through both the static deleteAll and this instance's clearAll;
        // after this, getUser builds a fresh placeholder.
        CacheUtils.deleteAll();

        cacheUtils.clearAll();

        //clean Cookie
        RsCookieManager.clearCookie();

        resetSyncStatus();

        RestClientFactory.reset();

        //清理UmengFeedback数据
        NorvanorApplication.getInstance()
                .getSharedPreferences("umeng_feedback_conversations", Context.MODE_PRIVATE)
                .edit().clear().apply();

        NorvanorApplication.getInstance()
                .getSharedPreferences("com.norvanor.bethune.config", Context.MODE_PRIVATE)
                .edit().clear().apply();

        PrefUtils.clear2();

        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();

        LruCacheUtils.clearCache();

        // Background services are stopped only after their stores have been cleared.
        PullMsgService.stop(context);
        CheckUserSummeryService.stop(context);
        RsPushService.stop(context);
        ArchiveUserGlobalInfo.reset();
    }


    /**
     * Posts phone and password to login through an API service built with the SimpleDateConverter
     * Gson converter. The caller's subscriber receives the result on the main thread, and this
     * method does not call saveUser.
     */
    public void login2(Subscriber<DataModel<User>> listener, String phone, String pwd) {

        Map<String, String> m = new HashMap<>();
        m.put("phone", phone);
        m.put("password", pwd);
        RestClientFactory.createApiService(SimpleDateConverter.getGsonConverter()).login(m)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }

    /**
     * Returns the user's companion or, when there is none, a new Companion with id 0, so callers
     * never get null and can test for id 0.
     */
    public com.norvanor.bethune.data.model.Companion getCompanion2() {
        Companion ret;
        User user = getUser();
        if (user.getCompanion() != null) {
            ret = getUser().getCompanion();
        } else {
            ret = new Companion();
            ret.setId(0L);
        }

        return ret;
    }

    /**
     * 重置本地的同步状态，以便app下次启动时可以重新同步所有的相关数据。
     */
    public void resetSyncStatus() {
        PrefUtils.put("key_user_data_last_updated_unixtime", Long.valueOf(0L));
        PrefUtils.put("key_is_user_data_updated_successfully", Boolean.valueOf(false));
    }


    public static JSONArray getCachedJsonArray() {
        if(jsonArray == null)
            jsonArray = new JSONArray();
        return jsonArray;
    }

    public static void clearJsonArray(){
        if (jsonArray != null) {
            jsonArray.clear();
        }
    }

    public static Long getCachedId() {
        return cachedId;
    }

    public static void setCachedId(Long cachedId) {
        UserManager.cachedId = cachedId;
    }

    // we store some other config information by ourself
    public static String getSetting(String key, String defaultValue) {
        // Null and empty values both fall back: with an empty string stored and default on, on is
        // returned.
        String ret = settingStore.getString(key, null);
        if (ret == null || "".equals(ret)) {
            ret = defaultValue;
        }

        return ret;
    }

    public static boolean putSetting(String key, String value) {
        // commit writes synchronously and returns whether it succeeded, unlike the apply calls in
        // clearUserData.
        return settingStore.edit().putString(key, value).commit();
    }

    public void setFirstStringList(List<String> firstList){
        UserManager.firstStringList = firstList;
    }

    public void setSecondStringList(List<String> secondList){
        UserManager.secondStringList = secondList;
    }

    public static boolean isUrgentEnabled(){
        // Defaults to enabled: no cached summary, or any non-zero urgentEnable, returns true; only
        // 0 disables.
        UserSummary userSummary = CacheUtils.uniqueInstance().get(UserSummary.class);
        if(userSummary == null || userSummary.getUrgentEnable() != 0 )return true;
        return false;
    }

    public static boolean isQuickLoginStage() {
        // Stage 5 is the stage UserAccessController redirects to QuickLoginActivity.
        return  getInstance().getUser() != null && getInstance().getUser().getStage() == 5;

    }

    public static boolean isInFreeRequest(){
        // Unlike isUrgentEnabled, no cached summary means false; only the value 1 counts.
        UserSummary userSummary = CacheUtils.uniqueInstance().get(UserSummary.class);
        if(userSummary != null && userSummary.getIsInFreeRequest() == 1)
            return true;
        return false;
    }

    public static boolean isUrgentOrWaitingDoctor(){
        // Same rule as isInFreeRequest: true only for a cached summary whose value is 1.
        UserSummary userSummary = CacheUtils.uniqueInstance().get(UserSummary.class);
        if(userSummary != null && userSummary.getIsUrgentOrWatingDoctor() == 1){
            return true;
        }
        return false;
    }
}
