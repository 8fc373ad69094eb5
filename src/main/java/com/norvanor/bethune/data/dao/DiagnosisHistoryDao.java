package com.norvanor.bethune.data.dao;

import com.google.inject.Inject;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.DiagnosisHistoryModel;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;

import java.sql.SQLException;
import java.util.List;

import roboguice.util.Ln;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * DAO for diagnosis history rows. It keeps the open helper so that unread counts can be read with
 * raw SQL next to the ORMLite queries.
 */
public class DiagnosisHistoryDao extends AndroidBaseDaoImpl<DiagnosisHistoryModel, Long> {

    private static DiagnosisHistoryDao diagnosisHistoryDao;
    private SQLiteOpenHelper sqLiteOpenHelper;
    private Subscriber<Integer> healthyBadgeCountSubscriber;

    @Inject
    public DiagnosisHistoryDao(RsSqliteOpenHelper sqLiteOpenHelper) throws SQLException {
        super(sqLiteOpenHelper.getConnectionSource(), DiagnosisHistoryModel.class);
        this.sqLiteOpenHelper = sqLiteOpenHelper;
    }

    /**
     * Creates the shared instance on first use from the app-wide helper. If construction throws,
     * null is returned and the next call tries again.
     */
    public static DiagnosisHistoryDao getDao(){
        if(diagnosisHistoryDao==null){
            try {
                diagnosisHistoryDao = new DiagnosisHistoryDao(RsSqliteOpenHelper.uniqueInstance());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return diagnosisHistoryDao;
    }

    /**
     * Returns this person's records with the newest lastReportDate first. Returns null when the
     * query fails, so callers must handle null as well as an empty list.
     */
    public List<DiagnosisHistoryModel> getModels(long personId) {
        QueryBuilder<DiagnosisHistoryModel, Long> queryBuilder = queryBuilder();
        try {
            queryBuilder.where().eq("personId", personId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        queryBuilder.orderBy("lastReportDate", false);
        List<DiagnosisHistoryModel> diagnosisHistoryModels = null;
        try {
            diagnosisHistoryModels = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            Ln.e(e);
        }
        return diagnosisHistoryModels;
    }

    /**
     * Returns every person's records, newest lastReportDate first. Returns null on failure.
     */
    public List<DiagnosisHistoryModel> getModels() {
        QueryBuilder<DiagnosisHistoryModel, Long> queryBuilder = queryBuilder();
        queryBuilder.orderBy("lastReportDate", false);
        List<DiagnosisHistoryModel> diagnosisHistoryModels = null;
        try {
            diagnosisHistoryModels = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            Ln.e(e);
        }
        return diagnosisHistoryModels;
    }

    /**
     * Sets isRead on the row with this id. SQLException is only logged, so callers cannot tell
     * whether the write happened.
     */
    public void updateReadStatus(long id, int newState) {
        UpdateBuilder updateBuilder = null;
        try {
            updateBuilder = updateBuilder();
            updateBuilder.updateColumnValue("isRead", newState);
            updateBuilder.where().eq("id", id);
            updateBuilder.update();
            // This is reached only when the update did not throw.
            ArchiveUserGlobalInfo.setInitialized(true);
            // 不是设置已读状态, 而是设置为unread
            if(newState != 1 && healthyBadgeCountSubscriber != null && !healthyBadgeCountSubscriber.isUnsubscribed()){
                healthyBadgeCountSubscriber.onNext(-1);
            }
        } catch (SQLException e) {
            Ln.e(e);
        }
    }

    /**
     * Writes only the listed columns of the row with data's id and leaves the other columns as
     * they are. Returns 0 for null and otherwise always 1, however many rows matched.
     */
    @Override
    public int update(DiagnosisHistoryModel data) throws SQLException {
        checkForInitialized();
        if(data == null){
            return 0;
        }else{
            UpdateBuilder ub = updateBuilder();
            ub.updateColumnValue("type", data.getType());
            ub.updateColumnValue("disease", data.getDisease());
            ub.updateColumnValue("description", data.getDescription());
            ub.updateColumnValue("lastReportDate", data.getLastReportDate() );
            // Both timestamp columns get the same value, the later of the model's two fields.
            ub.updateColumnValue("updateTime", getCompatibleUpdateTime(data));
            ub.updateColumnValue("updatedAt", getCompatibleUpdateTime(data));
            ub.where().eq("id", data.getId());
            ub.update();
            return 1;
        }
    }

    /**
     * For example, updateTime 1700 and updatedAt 1650 give 1700. On a tie either value is the
     * same.
     */
    private long getCompatibleUpdateTime(DiagnosisHistoryModel model) {
        return model.getUpdateTime() > model.getUpdatedAt()?
                model.getUpdateTime():model.getUpdatedAt();
    }


    // TODO 需要优化这个方法，直接使用orm查询
    public void getUnreadDiagnosisHistories(Subscriber<? super Integer> subscriber){
        // Counts on a pool thread and emits the count once with onNext. No onCompleted follows.
        // getCount reads the matching rows rather than running COUNT in SQL.
        Observable.create((Observable.OnSubscribe<Integer>) sub -> {
            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from diagnosis_history where isRead != 2", null);
            int count = cursor.getCount();
            cursor.close();
            sub.onNext(count);
        }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Runs on the calling thread, so keep it off the main thread.
     */
    public int getUnreadDiagnosisHistories(){
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select * from diagnosis_history where isRead != 1", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void getUnreadDiagnosisHistories(Subscriber<? super Integer> subscriber, final long personId){
        Observable.create((Observable.OnSubscribe<Integer>) sub -> {
            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            // personId is a long, so the concatenated text holds only digits and possibly a minus
            // sign.
            String query = "select * from diagnosis_history where isRead != 1 and personId = " + personId;
            Cursor cursor = SQLiteInstrumentation.rawQuery(db, query, null);
            int count = cursor.getCount();
            cursor.close();
            sub.onNext(count);
        }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * updateReadStatus notifies this subscriber. Pass null to stop the notifications.
     */
    public void setHealthyBadgeCountSubscriber(Subscriber<Integer> healthyBadgeCountSubscriber) {
        this.healthyBadgeCountSubscriber = healthyBadgeCountSubscriber;
    }

}
