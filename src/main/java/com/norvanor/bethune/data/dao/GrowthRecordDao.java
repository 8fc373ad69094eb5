/*
 * Reads growth measurements from the local ORMLite table, filtered by data type, family member and
 * person id. Two loaders run their query on AsyncTask's thread pool and deliver to the caller's
 * subscriber on the Android main thread. One emits the raw list; the other turns records into
 * chart points through convertRecordsToPoint. The other lookups run synchronously and return null
 * or -1 when nothing matches or an SQLException is thrown. Callers get the shared instance from
 * getDao.
 */
package com.norvanor.bethune.data.dao;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.FamilyMember;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.DataModel;
import com.norvanor.bethune.data.model.GrowthRecord;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

import org.joda.time.Period;
import org.joda.time.PeriodType;

import roboguice.util.Ln;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GrowthRecordDao extends AndroidBaseDaoImpl<GrowthRecord, Integer>{

	private static GrowthRecordDao growthRecordDao;

	public GrowthRecordDao(RsSqliteOpenHelper sqLiteOpenHelper) throws SQLException {
		super(sqLiteOpenHelper.getConnectionSource(), GrowthRecord.class);
	}

	/**
	 * Creates the DAO on the first call and caches it in the static field. If the constructor
	 * throws SQLException, the trace is printed and null is returned, and the next call tries
	 * again.
	 */
	public static GrowthRecordDao getDao(){
		if(growthRecordDao==null){
			try {
				growthRecordDao = new GrowthRecordDao(RsSqliteOpenHelper.uniqueInstance());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return growthRecordDao;
	}


	/**
	 * Emits this person's matching records, newest seconds first, wrapped in a DataModel. On
	 * SQLException the subscriber gets onError.
	 */
	public void loadRecords(long personId,
							@NonNull BaseSubscriber<List<GrowthRecord>> subscriber,
							@NonNull CollectedDataType dataType,
							@NonNull FamilyMember familyMember) {
		// The query runs on AsyncTask's thread pool once the chain below subscribes. The DataModel
		// and the completion signal reach the subscriber on the main thread.
		Observable.create((Observable.OnSubscribe<DataModel<List<GrowthRecord>>>) subscriber1 -> {
			try {
				final QueryBuilder<GrowthRecord, Integer> qb = queryBuilder();
				Where<GrowthRecord, Integer> where = qb.where();
				where.eq("type", dataType.getValue())
						.and()
						.eq("family_member", familyMember.getValue())
						.and()
                        .eq("personId", personId);
				qb.setWhere(where);
				qb.orderBy("seconds", false);
				final List<GrowthRecord> records = qb.query();
				DataModel<List<GrowthRecord>> result = new DataModel<>();
				result.setData(records);
				subscriber1.onNext(result);
				subscriber1.onCompleted();
			} catch (SQLException e) {
				e.printStackTrace();
				subscriber1.onError(e);
			}
		}).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(subscriber);
	}

	@Nullable
	public GrowthRecord getGrowthRecordForToday(long personId, CollectedDataType growthType, FamilyMember member) {
		// Truncating the current local time to midnight gives the start of today in epoch seconds,
		// which is then compared against the seconds column.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long seconds = calendar.getTimeInMillis()/1000;
		// This is the inclusive end of today, because between includes both bounds. For example, a
		// start of 86,400,000 gives the range 86,400,000 to 86,486,399.
		long nextDay = seconds + 24 * 60 * 60 - 1;
		final QueryBuilder<GrowthRecord, Integer> qb = queryBuilder();
		Where<GrowthRecord, Integer> where = qb.where();
		GrowthRecord result = null;
		try {
			where.eq("family_member", member.getValue())
					.and()
					.eq("personId", personId)
					.and()
					.eq("type", growthType.getValue())
					.and()
					.between("seconds", seconds, nextDay);
			qb.setWhere(where);
			// If several records fall on today, the one with the largest seconds is returned. The
			// result is null when none match or the query fails.
			result = qb.orderBy("seconds", false).queryForFirst();
		} catch (SQLException e) {
			Ln.e(e);
		}
		return result;
	}

	/**
	 * Latest here means the most recent create_time, not the measurement seconds. Returns null
	 * when nothing matches or the query fails.
	 */
	public GrowthRecord getLatestRecord(long personId, CollectedDataType type, FamilyMember member) {
		GrowthRecord record = null;
		final QueryBuilder<GrowthRecord, Integer> qb = queryBuilder();
		try {
			Where<GrowthRecord, Integer> where = qb.where();
			where.eq("type", type.getValue())
					.and()
					.eq("family_member", member.getValue())
                    .and()
                    .eq("personId", personId);
			qb.setWhere(where);
			record = qb.orderBy("create_time", false)
					.limit(1)
					.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return record;
	}

	public void loadLocalRecordAsPoint(final long personId,
									   Subscriber<float[]> familyGrowSub,
									   final FamilyMember familyMember,
									   final CollectedDataType dataType) {
		Observable.create((Observable.OnSubscribe<float[]>) subscriber -> {
			final QueryBuilder<GrowthRecord, Integer> qb = queryBuilder();
			try {
				Where<GrowthRecord, Integer> where = qb.where();
				where.eq("family_member", familyMember.getValue())
						.and()
						.eq("type", dataType.getValue())
						.and()
                        .eq("personId", personId);
				qb.setWhere(where);
				// Records are read in ascending seconds order, so the points come out in that
				// order.
				qb.orderBy("seconds", true);
				final List<GrowthRecord> records = qb.query();
				// Mother's records use weeks (days / 7) and values divided by 1000. Baby weight
				// uses 30-day months and /1000; baby height and head circumference use 30-day
				// months and /10. Other members or data types emit no series.
				if (familyMember == FamilyMember.MOTHER) {
					final float[] mnsSeries = convertRecordsToPoint(records, 7, 1000, familyMember);
					subscriber.onNext(mnsSeries);
				// 转换成宝宝的月龄的数据
				} else if (familyMember == FamilyMember.BABY) {
					switch (dataType) {
						case WEIGHT:
							final float[] weightSeries = convertRecordsToPoint(records, 30, 1000, familyMember);
							subscriber.onNext(weightSeries);
							break;
						case HEIGHT:
							final float[] heightSeries = convertRecordsToPoint(records, 30, 10, familyMember);
							subscriber.onNext(heightSeries);
							break;
						case HEAD_CIRCUMFERENCE:
							final float[] headSeries = convertRecordsToPoint(records, 30, 10, familyMember);
							subscriber.onNext(headSeries);
							break;
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				subscriber.onError(e);
			}
			subscriber.onCompleted();
		}).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(familyGrowSub);
	}

	//日期转换成x轴
	private float[] convertRecordsToPoint(List<GrowthRecord> records, float regulatDay, float regulatValue, FamilyMember member) {
		// The start date comes from the globally current person, not from the personId of the
		// records. It is the last menstruation for MOTHER and the birth date for BABY.
		PersonInfo currentPerson = ArchiveUserGlobalInfo.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId());
		// 储存的是秒数，转换为毫秒
		long start = 0;
		switch (member) {
			case MOTHER:
				start = currentPerson.getRealLastMenstruation() * 1000L;
				break;
			case BABY:
				start = currentPerson.getBirth() * 1000L;
				break;
		}
		// Pairs are interleaved: index 2i holds x and 2i+1 holds y. So n records give 2n floats,
		// and an empty list gives an empty array.
		float[] result = new float[2 * records.size()];
		// 日期 对 年龄(孕周｜月龄),  体重,身高,头围 对 值;
		for (int i = 0; i < records.size(); i++) {
			GrowthRecord record = records.get(i);
			long date = record.getRecordDate() * 1000L;
			// Dates before the start are clamped to it, so those points land at x = 0 instead of a
			// negative day count.
			date = ( date >= start) ? date : start;
			Period period = new Period(start, date, PeriodType.days());
			// This is the number of whole days between start and date. For example, a baby record
			// 45 days after birth with value 6500 gives x = 45 / 30 = 1.5 and y = 6500 / 1000 =
			// 6.5.
			int timeInterval = period.getDays();
			// 日期
			result[2 * i] = (float)timeInterval / regulatDay;
			// 值
			result[2 * i + 1] =  record.getValue() / regulatValue;
		}
		return result;
	}

	/**
	 * Returns the id of the first record with exactly these seconds, type and personId. Returns -1
	 * when none exists or the query throws.
	 */
	public Integer checkDuplicateDateRecord(long personId, long seconds, int type) {
		Integer id = -1;
		try {
			GrowthRecord record = queryBuilder().where()
					.eq("seconds", seconds)
					.and()
					.eq("type", type)
                    .and()
                    .eq("personId", personId)
					.queryForFirst();
			if (record != null) {
				id = record.getId();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return id;
	}
}
