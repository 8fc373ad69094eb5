/*
 * Hosts the pregnancy-history editing fragment for one person and guards the back button against
 * losing edits. onCreate resolves the person id from the intent, falling back to the archive's
 * current person, and adds the fragment unless one is already in the container. On back, the
 * activity asks the fragment whether it is dirty. If it is, a dialog offers to discard, which
 * leaves through the superclass's back handling, or to save, which hands the work to the fragment.
 */
package com.norvanor.bethune.ui.pregnancy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.pregnancy.presenters.PregnantHistoryPresenter;
import com.umeng.analytics.MobclickAgent;

public class PregnantHistoryActivity extends MVPBaseActivity {
	public static final String TAG = PregnantHistoryActivity.class.getSimpleName();
	private PregnantHistoryFragment fragment;
	private final String personIdExtraKey = "PERSON_ID";
	private long personId = 0;

	@Override
	public void showData(Object o) {
		onHistoryLoaded((MedicalPregnant) o);
	}

	@Override
	public void showLoading(boolean pullToRefresh) {

	}

	@Override
	public MVPPresenter createPresenter() {
		return newPresenter();
	}

	public PregnantHistoryPresenter newPresenter() { return new PregnantHistoryPresenter(); }

	@Override
	public void onBackPressed() {
		if (fragment.isDirty()) {
			showSaveDialog();
		} else {
			super.onBackPressed();
		}
	}

	private void showSaveDialog() {
		AlertDialog.Builder builder = null;
		// Below API 21 the app's own AlertDialog style is used; from 21 on, the framework holo
		// light theme is used.
		if (Build.VERSION.SDK_INT < 21) {
			builder = new AlertDialog.Builder(PregnantHistoryActivity.this, R.style.AlertDialog);
		} else {
			builder = new AlertDialog.Builder(PregnantHistoryActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		}

		builder.setTitle("保存")
				.setMessage("是否保存当前修改?")
				.setNegativeButton("放弃保存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// This calls the superclass directly, because calling this class's
						// onBackPressed would check isDirty again and reopen this dialog.
						PregnantHistoryActivity.super.onBackPressed();
					}
				})
				.setPositiveButton("保存修改", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The fragment closes the screen once the upload succeeds
						// (showSummary); a failure leaves it open with its message.
						fragment.saveHistory();
					}
				})
				.create();
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregnant_history);
		setTitle("孕育史");
		// A missing extra yields 0, and any id of 0 or less falls back to the current archive
		// person. For example, no extra gives 0, which leads to getCurrentPersonId().
		personId = getIntent().getLongExtra(personIdExtraKey, 0);
		if (personId <= 0) {
			personId = ArchiveUserGlobalInfo.getCurrentPersonId();
		}
		// When the activity is recreated, super.onCreate has already restored the fragment into
		// the container, so reusing it avoids adding a second copy.
		fragment = (PregnantHistoryFragment)getSupportFragmentManager().findFragmentById(R.id.container);
		if (fragment == null) {
			fragment = (PregnantHistoryFragment)PregnantHistoryFragment.newInstance(personId);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onHistoryLoaded(MedicalPregnant history) {


	}


}
