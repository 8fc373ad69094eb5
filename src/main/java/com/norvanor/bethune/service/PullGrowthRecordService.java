/*
 * For each person in ArchiveUserGlobalInfo's list, sends one growth-record request on the io
 * scheduler. Each successful answer is written row by row through GrowthRecordDao. The sync time
 * and success flag are then stamped in PrefUtils. The requests are independent, so each success
 * stamps again. The keys therefore reflect the latest answer written, not a pull of every person.
 */
package com.norvanor.bethune.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.dao.GrowthRecordDao;
import com.norvanor.bethune.data.model.GrowthRecord;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.utils.PrefUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Copies the growth records of every family member from the server into the growth_record table,
 * which GrowthRecordDao reads. Each start pulls again; the sync keys that
 * UserManager.resetSyncStatus clears record the last successful pull.
 */
public class PullGrowthRecordService extends Service {

	public static void start(Context ctx) {
		ctx.startService(new Intent(ctx, PullGrowthRecordService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Iterates a copy, so changes to the shared list during the loop do not disturb it; with
		// three persons, three requests go out.
		for (PersonInfo person : new ArrayList<>(ArchiveUserGlobalInfo.getPersonList())) {
			Map<String, Object> params = new HashMap<>();
			params.put("personId", person.getPersonId());
			RestClientFactory.getRestClient().getGrowthRecords(params)
					.subscribeOn(Schedulers.io())
					.subscribe(new BaseSubscriber<List<GrowthRecord>>() {
						@Override
						public void onSuccess(List<GrowthRecord> records) {
							saveRecords(records);
						}
					});
		}
		// If the process is killed the system does not restart the service, and requests still in
		// flight are dropped until the next start.
		return START_NOT_STICKY;
	}

	private void saveRecords(List<GrowthRecord> records) {
		GrowthRecordDao dao = GrowthRecordDao.getDao();
		// With no DAO or no list, nothing is written and the two sync keys are left untouched.
		if (dao == null || records == null) {
			return;
		}
		try {
			for (GrowthRecord record : records) {
				// createOrUpdate updates the row whose id matches and inserts otherwise, so
				// pulling the same records again does not add copies.
				dao.createOrUpdate(record);
			}
			// Milliseconds divided by 1000 give whole seconds, e.g. 90500 ms is stored as 90.
			PrefUtils.put("key_user_data_last_updated_unixtime", System.currentTimeMillis() / 1000);
			PrefUtils.put("key_is_user_data_updated_successfully", Boolean.TRUE);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
