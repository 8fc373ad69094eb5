/*
 * Lets the user enter a baby's sex and birth weight, height and head size, and sends them to the
 * server. On create it loads the current person's record, keeping the server copy in savedPerson
 * and a field-by-field copy in editedPerson. The pickers show those values, and the multi-state
 * container switches between loading, content, empty and error. Saving reads the picker text back
 * into integers, sets the life stage to 2, posts the record and finishes on success. Pressing back
 * compares edited against saved values and offers a discard-or-save dialog when any differ.
 */
package com.norvanor.bethune.ui.archive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;
import com.norvanor.bethune.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 婴儿信息的添加
 */
public class BabyCurveDataActivity extends MVPBaseActivity implements
		View.OnClickListener {

	private static String extraFlag = "EXTRA_FLAG";

	@InjectView(R.id.sex_tv)
	TextView sexTv;
	@InjectView(R.id.sex_view)
	LinearLayout sexView;
	@InjectView(R.id.born_view)
	LinearLayout bornView;
	@InjectView(R.id.born_weight)
	SimpleDecimalPickerItemView bornWeight;
	@InjectView(R.id.bornweight_view)
	LinearLayout bornweightView;
	@InjectView(R.id.born_height)
	SimpleDecimalPickerItemView bornHeight;
	@InjectView(R.id.bornheight_view)
	LinearLayout bornheightView;
	@InjectView(R.id.born_headcycle)
	SimpleDecimalPickerItemView bornHeadcycle;
	@InjectView(R.id.bornheadsize_view)
	LinearLayout bornheadsizeView;
	@InjectView(R.id.btn_save)
	Button btnSave;
	@InjectView(R.id.main_container)
	MultiStateView mMainMultiStateView;

	/**
	 * editedPerson collects the user's choices and is what gets saved; savedPerson is the last
	 * record from the server and the baseline for detecting unsaved changes.
	 */
	private PersonInfo editedPerson;
	private PersonInfo savedPerson;
	public int role = 0;
	public long personId = 0;

	@Override
	public MVPPresenter createPresenter() {
		return new MVPBasePresenter();
	}

	@Override
	public void bindPresenter(Object presenter) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babycurve);
		ButterKnife.inject(this);
		setTitle("完善信息");
		btnSave.setOnClickListener(this);
		sexTv.setOnClickListener(this);
		// Defaults to 0 when the intent carries no ROLE_PLAY extra.
		this.role = this.getIntent().getIntExtra("ROLE_PLAY", 0);
		// Both records start as fresh instances so showPerson in onResume and the comparison in
		// onBackPressed have objects to read before any load finishes.
		savedPerson = new PersonInfo();
		editedPerson = new PersonInfo();

		// The record is fetched only when a current person id is set. The retry handler is wired
		// first so an error state shown by this load can already trigger a reload.
		if (ArchiveUserGlobalInfo.getCurrentPersonId() > 0) {
			setupRetry();
			loadPerson(ArchiveUserGlobalInfo.getCurrentPersonId());
		}
	}

	private void setupRetry() {
		// view shown for the error state (1)
		mMainMultiStateView.getViewForState(1)
				.findViewById(R.id.retry_container)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the current id at click time, so a retry targets whichever person
						// is current then.
						if (ArchiveUserGlobalInfo.getCurrentPersonId() > 0) {
							loadPerson(ArchiveUserGlobalInfo.getCurrentPersonId());
						}
					}
				});
	}

	public void loadPerson(long personId) {
		// loading state
		mMainMultiStateView.setViewState(3);
		// The request runs on the AsyncTask thread pool and results arrive on the main thread,
		// since the callbacks below change views.
		RestClientFactory.getApiService().getPersonInfoByPersonID(personId)
				.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber() {
					@Override
					public void onSuccess(Object result) {

						handleLoaded((PersonInfo) result);
					}

					public void handleLoaded(PersonInfo person) {
						super.onSuccess(person);

						// The loaded record replaces savedPerson, and its fields are copied into
						// the separate editedPerson object, so later edits leave the baseline used
						// by onBackPressed unchanged.
						if (person != null) {
							savedPerson = person;
							copyPersonInfo(savedPerson);
							showPerson(savedPerson);
							// content state
							mMainMultiStateView
									.setViewState(0);
						} else {
							// empty state
							mMainMultiStateView
									.setViewState(2);
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// error state
						mMainMultiStateView
								.setViewState(1);
					}

					@Override
					public void onFinally(Throwable e) {
						super.onFinally(e);
					}
				});
	}

	/**
	 * Formats stored integers as one-decimal picker text, or shows the placeholder when a value is
	 * zero or negative. Weight is divided by 1000: 3250 gives 3250/1000 = 3 and 3250%1000/100 = 2,
	 * so "3.2". The other branch prefixes "0.", so 850 gives "0.8". Height and head size are
	 * divided by 10: 505 gives "50.5".
	 */
	public void showPerson(PersonInfo person) {
		if (person.getBirthWeight() <= 0) {
			bornWeight.setDecimal("请选择");
		} else {
			if (savedPerson.getBirthWeight() < 1000) {
				bornWeight.setDecimal("0."
						+ String.valueOf(person.getBirthWeight() / 100));
			} else {
				bornWeight.setDecimal(String.valueOf(person.getBirthWeight()
						/ 1000)
						+ "."
						+ String.valueOf(person.getBirthWeight() % 1000 / 100));
			}
		}

		if (person.getBirthHeight() <= 0) {
			bornHeight.setDecimal("请选择");
		} else {
			bornHeight.setDecimal(String.valueOf(person.getBirthHeight() / 10)
					+ "." + String.valueOf(person.getBirthHeight() % 10));
		}

		if (person.getBirthHeadSize() <= 0) {
			bornHeadcycle.setDecimal("请选择");
		} else {
			bornHeadcycle.setDecimal(String.valueOf(person.getBirthHeadSize()
					/ 10)
					+ "."
					+ String.valueOf(person.getBirthHeadSize() % 10));
		}

	}

	/**
	 * A record without a positive person id has not been filled from the server yet, so the user
	 * is asked to submit later and nothing is sent.
	 */
	public void savePerson(PersonInfo person) {
		if (person.getPersonId() <= 0) {
			UIUtils.showToast(BabyCurveDataActivity.this, "网络较慢，请稍后提交");
			return;
		}
		person.setLifeStage(2);
		// Converts picker text back to the stored integer scale, the inverse of showPerson. "3.2"
		// becomes round(3.2 × 1000) = 3200, "50.5" for height becomes 505, and the placeholder
		// maps to 0.
		if (bornWeight.getSdpDecimal().equals("请选择")) {
			person.setBirthWeight(0);
		} else {
			person.setBirthWeight(Math.round(Float.valueOf(bornWeight
					.getSdpDecimal()) * 1000f));
		}
		if (bornHeight.getSdpDecimal().equals("请选择")) {
			person.setBirthHeight(0);
		} else {
			person.setBirthHeight(Math.round(Float.valueOf(bornHeight
					.getSdpDecimal()) * 10f));
		}
		if (bornHeadcycle.getSdpDecimal().equals("请选择")) {
			person.setBirthHeadSize(0);
		} else {
			person.setBirthHeadSize(Math.round(Float.valueOf(bornHeadcycle
					.getSdpDecimal()) * 10f));
		}
		// The record is serialized with fastjson and reparsed into the Gson JsonObject passed to
		// updatePersonInfo.
		JsonParser parser = new JsonParser();
		JsonObject json = (JsonObject) parser.parse(JSON.toJSON(person)
				.toString());
		RestClientFactory
				.getApiService()
				.updatePersonInfo(json)
				.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber() {
					@Override
					public void onSuccess(Object result) {
						handleSaved((PersonInfo) result);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}

					@Override
					public void onFinally(Throwable e) {
						super.onFinally(e);
					}

					// On success the global archive state is marked initialized, the returned
					// record becomes the new baseline, and the screen closes.
					public void handleSaved(PersonInfo person) {
						super.onSuccess(person);
						ArchiveUserGlobalInfo.setInitialized(true);
						savedPerson = person;
						finish();
					}
				});
	}

	private static final String[] weekOptions = { "26", "27", "28", "29", "30",
			"31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41",
			"42", "43", "44" };
	/**
	 * Sex is stored as an index into this array: 0 for the first entry, 1 for the second.
	 */
	private static final String[] sexOptions = { "男", "女" };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sex_tv:
			View outerView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			final WheelView wheelView = (WheelView) outerView
					.findViewById(R.id.wheel_view_wv);
			// The wheel starts on index 0. onSelected updates the label and editedPerson as the
			// wheel moves, and the confirm button applies the wheel's current index again, so the
			// shown value holds even if no selection event fired.
			wheelView.setOffset(1);
			wheelView.setItems(Arrays.asList(sexOptions));
			wheelView.setSeletion(0);
			wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int seleted, String item) {
					sexTv.setText(item);
					editedPerson.setSex(seleted);
				}
			});

			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("性别")
					.setView(outerView)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							sexTv.setText(sexOptions[wheelView.getSeletedIndex()]);
							editedPerson.setSex(wheelView.getSeletedIndex());
						}
					}).show();
			break;
		case R.id.btn_save:

			// Checks run in the order sex, height, weight, head size and stop at the first failure
			// with a toast. A value that rounds to 0 is also rejected: "0.4" gives round(0.4) = 0.
			if (editedPerson.getSex() < 0) {
				UIUtils.showToast(BabyCurveDataActivity.this, "请选择宝宝性别");
				return;
			}

			if (StringUtils.isEmpty(bornHeight.getSdpDecimal())
					|| bornHeight.getSdpDecimal().equals("请选择")) {
				UIUtils.showToast(BabyCurveDataActivity.this, "请选择出生身高");
				return;
			} else if (Math.round(Float.valueOf(bornHeight
					.getSdpDecimal())) <= 0) {
				UIUtils.showToast(BabyCurveDataActivity.this, "请选择出生身高");
				return;
			}
			if (StringUtils.isEmpty(bornWeight.getSdpDecimal())
					|| bornWeight.getSdpDecimal().equals("请选择")) {
				UIUtils.showToast(BabyCurveDataActivity.this, "请选择出生体重");
				return;
			} else if (Math.round(Float.valueOf(bornWeight
					.getSdpDecimal())) <= 0) {
				UIUtils.showToast(BabyCurveDataActivity.this, "请选择出生体重");
				return;
			}
			if (StringUtils.isEmpty(bornHeadcycle.getSdpDecimal())
					|| bornHeadcycle.getSdpDecimal().equals("请选择")) {
				UIUtils.showToast(BabyCurveDataActivity.this, "请选择出生头围");
				return;
			} else if (Math.round(Float.valueOf(bornHeadcycle
					.getSdpDecimal())) <= 0) {
				UIUtils.showToast(BabyCurveDataActivity.this, "请选择出生头围");
				return;
			}

			savePerson(editedPerson);
			break;
		default:
			break;
		}
	}

	@Override
	public void loadData(boolean pullToRefresh) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refreshes the pickers from editedPerson on every resume, including right after onCreate,
		// before any load has finished.
		showPerson(editedPerson);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {// 监听保存按钮是否被修改过，没有修改过直接退出，修改过弹框
		// A missing record is treated as unsaved.
		if (editedPerson == null || savedPerson == null) {
			showUnsavedDialog();
			return;
		}
		List<Boolean> contains = new ArrayList<>();
		// Each entry records whether one field equals its saved value. The three birth values are
		// first rebuilt from the picker text with the same scaling as savePerson.
		contains.add(savedPerson.getSex() == editedPerson.getSex());

		if (bornWeight.getSdpDecimal().equals("请选择")) {
			editedPerson.setBirthWeight(0);
		} else {
			editedPerson.setBirthWeight(Math.round(Float.valueOf(bornWeight
					.getSdpDecimal()) * 1000f));
		}
		if (bornHeight.getSdpDecimal().equals("请选择")) {
			editedPerson.setBirthHeight(0);
		} else {
			editedPerson.setBirthHeight(Math.round(Float.valueOf(bornHeight
					.getSdpDecimal()) * 10f));
		}
		if (bornHeadcycle.getSdpDecimal().equals("请选择")) {
			editedPerson.setBirthHeadSize(0);
		} else {
			editedPerson.setBirthHeadSize(Math.round(Float
					.valueOf(bornHeadcycle.getSdpDecimal()) * 10f));
		}

		contains.add(savedPerson.getBirthWeight() == editedPerson
				.getBirthWeight());
		contains.add(savedPerson.getBirthHeight() == editedPerson
				.getBirthHeight());
		contains.add(savedPerson.getBirthHeadSize() == editedPerson
				.getBirthHeadSize() ? true : false);

		// The birth fields are reset after comparison. savePerson derives them from the pickers
		// again, so a save from the dialog still sends the displayed values.
		editedPerson.setBirthWeight(0);
		editedPerson.setBirthHeight(0);
		editedPerson.setBirthHeadSize(0);
		for (Boolean checkboolean : contains) {
			if (!checkboolean) {
				showUnsavedDialog();
				return;
			}
		}
		super.onBackPressed();
	}

	/**
	 * "Discard" closes without saving. "Save" runs savePerson, which closes the screen only once
	 * the update succeeds.
	 */
	private void showUnsavedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				BabyCurveDataActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		AlertDialog mDialog = builder
				.setTitle("消息")
				.setMessage("检测到信息未保存，点击“放弃”退出")
				.setNegativeButton("放弃", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						finish();
					}
				})
				.setPositiveButton("保存",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								savePerson(editedPerson);
							}
						}).create();
		mDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Copies the fields that matter for the source record's life stage into editedPerson, keeping
	 * it a separate object. Stage 2 copies the birth measurements, feed method and gestational
	 * days. Any other stage copies pre-weight, doctor check, dysmenorrhea, menstruation,
	 * pregnancy, date and status fields instead. Both branches copy identity, contact, sex,
	 * height, weight, degrees and timestamps.
	 */
	public void copyPersonInfo(PersonInfo person) {
		// The life stage is copied first because it chooses the branch below.
		editedPerson.setLifeStage(person.getLifeStage());

		if (editedPerson.getLifeStage() == 2) {

			editedPerson.setWeight(person.getWeight());
			editedPerson.setAllergies(person.getAllergies());
			editedPerson.setAvatar(person.getAvatar());
			editedPerson.setBirth(person.getBirth());
			editedPerson.setBirthHeadSize(person.getBirthHeadSize());

			editedPerson.setBirthHeight(person.getBirthHeight());
			editedPerson.setBirthWeight(person.getBirthWeight());
			editedPerson.setComment(person.getComment());
			editedPerson.setCreatedAt(person.getCreatedAt());
			editedPerson.setFeedMethod(person.getFeedMethod());
			editedPerson.setGestationalDays(person.getGestationalDays());

			editedPerson.setHeight(person.getHeight());
			editedPerson.setId(person.getId());
			editedPerson.setLeftDegree(person.getLeftDegree());
			editedPerson.setRightDegree(person.getRightDegree());
			editedPerson.setLifeStage(person.getLifeStage());
			editedPerson.setName(person.getName());
			editedPerson.setUpdatedAt(person.getUpdatedAt());
			editedPerson.setPersonId(person.getPersonId());
			editedPerson.setPhone(person.getPhone());
			editedPerson.setRole(person.getRole());
			editedPerson.setSex(person.getSex());
		} else {
			editedPerson.setSex(person.getSex());
			editedPerson.setWeight(person.getWeight());
			editedPerson.setPreWeight(person.getPreWeight());
			editedPerson.setRole(person.getRole());

			editedPerson.setPhone(person.getPhone());
			editedPerson.setAllergies(person.getAllergies());
			editedPerson.setAvatar(person.getAvatar());
			editedPerson.setBirth(person.getBirth());
			editedPerson.setComment(person.getComment());
			editedPerson.setCreatedAt(person.getCreatedAt());
			editedPerson.setDoctorCheck(person.getDoctorCheck());
			editedPerson.setDysmenorrhea(person.getDysmenorrhea());
			editedPerson.setExpectedChildBirthDate(person
					.getExpectedChildBirthDate());
			editedPerson.setHeight(person.getHeight());
			editedPerson.setId(person.getId());
			editedPerson.setLeftDegree(person.getLeftDegree());
			editedPerson.setRightDegree(person.getRightDegree());
			editedPerson.setMenstrualRegularity(person
					.getMenstrualRegularity());
			editedPerson.setMenstruationLastTime(person
					.getMenstruationLastTime());
			editedPerson.setMenstruationPeriod(person.getMenstruationPeriod());
			editedPerson.setMenstruationPeriodMax(person
					.getMenstruationPeriodMax());
			editedPerson.setMenstruationPeriodMin(person
					.getMenstruationPeriodMin());
			editedPerson.setMenstruationVolume(person.getMenstruationVolume());
			editedPerson.setPregnantCount(person.getPregnantCount());

			editedPerson.setPersonId(person.getPersonId());
			editedPerson.setReadyPregnantDate(person.getReadyPregnantDate());
			editedPerson.setUpdatedAt(person.getUpdatedAt());
			editedPerson.setStatus(person.getStatus());
			editedPerson.setName(person.getName());
			editedPerson.setRealLastMenstruation(person
					.getRealLastMenstruation());
		}
	}

}
