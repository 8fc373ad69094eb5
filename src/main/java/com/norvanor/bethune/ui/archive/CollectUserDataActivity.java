/*
 * Lets the user view or add growth measurements for the current archive person and uploads them.
 * onCreate picks detail mode when the intent carries a GrowthRecordDetail and add mode otherwise,
 * and inflates the matching layout. Based on the person's life stage it then shows either the baby
 * pickers or the mother weight picker, and finally fills the date field. The save menu item
 * converts the visible pickers' decimal text into integers, wraps each one through createRecord
 * and sends the list to uploadRecords, which closes the screen with RESULT_OK on success. dataType
 * and growthRecord are shared by all these steps and decide which pickers appear and what gets
 * saved.
 */
package com.norvanor.bethune.ui.archive;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.ArchivePersonLifeStageEnum;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.FamilyMember;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.GrowthRecord;
import com.norvanor.bethune.data.model.GrowthRecordDetail;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.PrefUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectUserDataActivity extends MVPBaseActivity {
	
	private static final String simpleName = CollectUserDataActivity.class.getSimpleName();

	/**
	 * Extra holding the GrowthRecordDetail that opens the screen in detail mode.
	 */
	public static final String EXTRA_GROWTH_RECORD = "GrowthRecordDetail";

	/**
	 * Opens a locally stored record in detail mode.
	 */
	public static void start(Context context, GrowthRecord record) {
		Intent intent = new Intent(context, CollectUserDataActivity.class);
		// The record is converted because onCreate reads EXTRA_GROWTH_RECORD only as a
		// GrowthRecordDetail.
		intent.putExtra(EXTRA_GROWTH_RECORD, toDetail(record));
		context.startActivity(intent);
	}

	/**
	 * The detail form of a locally stored record; both keep the record time in seconds.
	 */
	static GrowthRecordDetail toDetail(GrowthRecord record) {
		GrowthRecordDetail detail = new GrowthRecordDetail();
		detail.setId(record.getId());
		detail.setPersonId(record.getPersonId());
		detail.setType(record.getType());
		detail.setValue(record.getValue());
		detail.setFamilyMember(record.getFamilyMember());
		detail.setRecordTime(record.getRecordDate());
		return detail;
	}

    /**
     * Selects the measurement. 0, 1 and 2 each show a single picker (for babies: weight, height
     * and head size). 3 is the multi-entry mode, used when an add request carries no DATA_TYPE
     * extra.
     */
    private int dataType = 0;

	/**
	 * Non-null only in detail mode until a save creates one; fillDecimalValue, bindDate and
	 * createRecord all branch on whether it is set.
	 */
	private GrowthRecordDetail growthRecord;
	
	@InjectView(R.id.sdp_mother_weight) SimpleDecimalPickerItemView sdpMotherWeight;

	@InjectView(R.id.sdp_baby_weight) SimpleDecimalPickerItemView sdpBabyWeight;
	
	@InjectView(R.id.sdp_baby_height) SimpleDecimalPickerItemView sdpBabyHeight;

	@InjectView(R.id.sdp_baby_head_size) SimpleDecimalPickerItemView sdpBabyHeadSize;
	
	@InjectView(R.id.ll_date) View llDateContainer;

	@InjectView(R.id.tv_date)TextView tvDate;
	
	private PersonInfo personInfo;
	
	private int familyMember = 0;
	
	/**
	 * Null when the inflated layout has no record_type view.
	 */
	@InjectView(R.id.record_type) @Optional LinearLayout llRecordType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A present extra means detail mode: the type and family member come from the record and
        // the detail layout is used; otherwise the add layout is used.
        growthRecord = (GrowthRecordDetail) getIntent().getSerializableExtra(EXTRA_GROWTH_RECORD);
		if (growthRecord != null) {
			dataType = growthRecord.getType();
            familyMember = growthRecord.getFamilyMember();
			setContentView(R.layout.activity_collect_user_data);
			setTitle("详细信息");
		} else {
			if (getIntent().hasExtra("DATA_TYPE")) {
				dataType = getIntent().getIntExtra("DATA_TYPE", 0);
			} else {
				// Without DATA_TYPE the add screen opens in multi-entry mode 3.
				dataType = 3;
			}
			setContentView(R.layout.activity_collect_add_user_data);
			setTitle("添加记录");
		}
		// If the person is not found, no picker setup runs and only the toast appears; save later
		// refuses with the same toast.
		personInfo = ArchiveUserGlobalInfo.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId());
		if (personInfo != null) {
			if (personInfo.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal()) {
				setupBabyView();
			} else {
				setupPersonView(personInfo);
			}
		} else {
			UIUtils.showToast(this, "获取孕育数据失败!");
		}
		// Runs in both branches, so the date text that getSelectedTime parses is filled before the
		// user can pick a date or save.
		bindDate();
	}
	
	private void bindDate() {
		if (growthRecord != null) {
			// recordTime is in seconds, hence the multiplication by 1000 before building a Date;
			// 1000L keeps the product in long arithmetic.
			tvDate.setText(DateUtils.formatDate(new Date(growthRecord.getRecordTime() * 1000L), "yyyy-MM-dd"));
		} else {
			tvDate.setText(DateUtils.formatDay(new Date()));
		}
		tvDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing first keeps a single save item each time the menu is rebuilt.
		menu.clear();
			MenuItem item = menu.add("保存");
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					save();
					return true;
				}
			});
		return super.onCreateOptionsMenu(menu);
	}


    private void setupBabyView() {
        // Mode 3 shows all three baby pickers through setupMemberView. Any other type hides the
        // mother picker and shows only the baby picker matching dataType, prefilled from the
        // record.
        if (dataType != 3) {
        	sdpMotherWeight.setVisibility(View.GONE);
        	llDateContainer.setVisibility(View.VISIBLE);
        	hideBabyDecimals();
        	switch (dataType) {
			case 0:
				sdpBabyWeight.setVisibility(View.VISIBLE);
				sdpBabyHeight.setVisibility(View.GONE);
				sdpBabyHeadSize.setVisibility(View.GONE);
				fillDecimalValue(sdpBabyWeight);
				break;
			case 1:
				sdpBabyHeight.setVisibility(View.VISIBLE);
				sdpBabyHeadSize.setVisibility(View.GONE);
				sdpBabyWeight.setVisibility(View.GONE);
				fillDecimalValue(sdpBabyHeight);
				break;
			case 2:
				sdpBabyHeadSize.setVisibility(View.VISIBLE);
				sdpBabyHeight.setVisibility(View.GONE);
				sdpBabyWeight.setVisibility(View.GONE);
				fillDecimalValue(sdpBabyHeadSize);
				break;
			}
        }else{
        	setupMemberView(FamilyMember.BABY);
        } 
    }

	/**
	 * Reached only in mode 3. BABY shows the three baby pickers and hides the mother picker; any
	 * other member does the reverse.
	 */
	private void setupMemberView(FamilyMember member) {
		// Tapping the record type row only shows a notice; no other type can be chosen here.
		llRecordType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.showAlert(CollectUserDataActivity.this, "", "更多记录类型正在开发中");
			}
		});
		if (member == FamilyMember.BABY) {
			sdpMotherWeight.setVisibility(View.GONE);
			sdpBabyHeadSize.setVisibility(View.VISIBLE);
			sdpBabyHeight.setVisibility(View.VISIBLE);
			sdpBabyWeight.setVisibility(View.VISIBLE);
		}else {
			sdpBabyHeadSize.setVisibility(View.GONE);
			sdpBabyHeight.setVisibility(View.GONE);
			sdpBabyWeight.setVisibility(View.GONE);
			sdpMotherWeight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing in add mode. In detail mode, a stored value of zero or less is first replaced
	 * by a default, then the value is scaled down and written to the picker as decimal text.
	 */
	private void fillDecimalValue(SimpleDecimalPickerItemView sdpBabyDecimal) {
		if (growthRecord != null) {
			if (personInfo != null) {
				// Life stage 2 falls back to the birth measurements for types 0 to 2. Every other
				// stage falls back to pre-weight or 50000 for type 0 and to height or 1600 for
				// type 1, and leaves type 2 untouched.
				switch (personInfo.getLifeStage()) {
				case 2:
					switch (dataType) {
					case 0:
						if (growthRecord.getValue() <= 0) {
							growthRecord.setValue(personInfo.getBirthWeight());
						}
						break;
					case 1:
						if (growthRecord.getValue() <= 0) {
							growthRecord.setValue(personInfo.getBirthHeight());
						}
						break;
					case 2:
						if (growthRecord.getValue() <= 0) {
							growthRecord.setValue(personInfo.getBirthHeadSize());
						}
						break;
					}
					break;
				default:
					switch (dataType) {
					case 0:
						if (growthRecord.getValue() <= 0) {
							if (personInfo.getPreWeight() > 0) {
								growthRecord.setValue(personInfo.getPreWeight());
							} else {
								growthRecord.setValue(50000);
							}
						}
						break;
					case 1:
						if (growthRecord.getValue() <= 0) {
							if (personInfo.getHeight() > 0) {
								growthRecord.setValue(personInfo.getHeight());
							} else {
								growthRecord.setValue(1600);
							}
						}
						break;
					}
					break;
				}
			}
			// Types 1 and 2 are stored at ten times the shown number and other types at a thousand
			// times, e.g. 1600 shows as 160.0 and 50000 as 50.0; saving multiplies back by the
			// same factor.
			if(growthRecord.getType() == 2){
                sdpBabyDecimal.setSdpDecimal(growthRecord.getValue() / 10f + "");
            }else if ( growthRecord.getType() == 1 )
            {
                float value = growthRecord.getValue()/10f;
                sdpBabyDecimal.setSdpDecimal(value + "");
            }else {
                float value = growthRecord.getValue()/1000f;
                sdpBabyDecimal.setSdpDecimal(value + "");
            }
		}
	}
    private void hideBabyDecimals(){
    	sdpBabyWeight.setVisibility(View.GONE);
    	sdpBabyHeight.setVisibility(View.GONE);
    	sdpBabyHeadSize.setVisibility(View.GONE);
    }

	/**
	 * Both show-mother helpers end in the same state: the mother picker and date row are shown,
	 * the baby pickers are hidden, the label is set and the value is prefilled.
	 */
	private void showMotherWeightOnly() {
		sdpMotherWeight.setVisibility(View.VISIBLE);
		hideBabyDecimals();
		llDateContainer.setVisibility(View.VISIBLE);
		sdpMotherWeight.setSdpLabel("体重");
		fillDecimalValue(sdpMotherWeight);
	}
	
	private void showMotherWeightWithDate() {
		sdpMotherWeight.setVisibility(View.VISIBLE);
		llDateContainer.setVisibility(View.VISIBLE);
		hideBabyDecimals();
		sdpMotherWeight.setSdpLabel("体重");
		fillDecimalValue(sdpMotherWeight);
	}
	
	/**
	 * Outside mode 3, one of the two single-weight helpers is chosen depending on whether both
	 * height and pre-weight are nonzero.
	 */
	private void setupPersonView(PersonInfo personInfo) {
		if (dataType != 3) {
			if (personInfo.getHeight() != 0 && personInfo.getPreWeight() != 0) {
				showMotherWeightWithDate();
			} else {
				showMotherWeightOnly();
			}
		} else {
			setupMemberView(FamilyMember.MOTHER);
		}
	}

	private void save() {
		// These two state updates run before the person check, so they take effect even when
		// nothing is saved.
		ArchiveUserGlobalInfo.setInitialized(true);
		PrefUtils.removeAchieveEditState(3);
		if (personInfo == null) {
			UIUtils.showToast(this, "获取孕育数据失败!");
			return;
		}
		// Life stage 2 saves baby measurements; every other stage saves the mother's weight.
		switch (personInfo.getLifeStage()) {
		case 2:
			saveBabyRecords();
			break;
		default:
			saveMotherWeight();
			break;
		}
	}

	private void saveMotherWeight() {
		List<GrowthRecordDetail> recordList = new ArrayList<GrowthRecordDetail>();
		// The picker text "请输入" marks that no value was chosen, so saving stops with an alert.
		if (sdpMotherWeight.getSdpDecimal().equals("请输入")) {
			UIUtils.showAlert(this, "", "请选择体重");
		} else {
			// The shown decimal is scaled by 1000 and rounded, e.g. "62.5" becomes 62500,
			// mirroring the division in fillDecimalValue.
			int weight = Math.round(Float.valueOf(sdpMotherWeight.getSdpDecimal()) * 1000);
			if (dataType != 3) {
				// In single-type mode a user must be present; without one a toast is shown and
				// nothing is uploaded.
				if (userManager != null) {
					if (userManager.getUser() != null) {
						if(growthRecord == null){
							growthRecord = new GrowthRecordDetail();
						}
						// Once the field exists, createRecord reads its id even in add mode.
						growthRecord.setValue(weight);
						growthRecord.setRecordTime(getSelectedTime());
						MobclickAgent.onEvent(this, MobileEvent.BABYDATACURVE_UPLOAD.name());
						// In detail mode the record carries the edited one's id (createRecord).
						GrowthRecordDetail record = createRecord(dataType, FamilyMember.MOTHER.ordinal(), weight, getSelectedTime());
						recordList.add(record);
					} else {
						UIUtils.showToast(CollectUserDataActivity.this, "获取用户信息失败");
						return;
					}
				} else {
					UIUtils.showToast(CollectUserDataActivity.this, "获取用户信息失败");
					return;
				}
			} else {
				// Multi-entry mode files the weight under the WEIGHT type rather than under
				// dataType.
				GrowthRecordDetail record = createRecord(CollectedDataType.WEIGHT.ordinal(), FamilyMember.MOTHER.ordinal(), weight, getSelectedTime());
				recordList.add(record);
			}
			uploadRecords(recordList);
		}
	}
	
	/**
	 * Used by saveBabyRecords in add mode, so that the field can take the new value and time.
	 */
	private GrowthRecordDetail createNewRecord(){
		GrowthRecordDetail growthRecordDetail = new GrowthRecordDetail();
		growthRecordDetail.setType(dataType);
		growthRecordDetail.setRecordTime(DateUtils.currentTime());
		 return growthRecordDetail;
	}
	
	private void saveBabyRecords() {
		List<GrowthRecordDetail> recordList = new ArrayList<GrowthRecordDetail>();
		if(dataType != 3){
			// Types above 3 have no matching picker, so nothing is saved.
			if (dataType >= 3) {
				return;
			}
			if(growthRecord == null){
				growthRecord = createNewRecord();
			}
			int value = getValueForType(dataType);
			// Zero means the matching picker was empty; getValueForType has already shown a toast.
			if (value == 0) {
				return;
			}
			growthRecord.setValue(value);
			growthRecord.setRecordTime(getSelectedTime());
			MobclickAgent.onEvent(this, MobileEvent.PREGNANTDATACURVE_UPLOAD.name());
			// This local shadows the growthRecord field; createRecord still reads the field for
			// the id.
			GrowthRecordDetail growthRecord = createRecord(dataType, FamilyMember.BABY.ordinal(), value, getSelectedTime());
			recordList.add(growthRecord);
		}else{
			// type stays -1 only if all three pickers still show "请输入". Each filled picker adds
			// its own record, in the order weight, height, head size.
			int type = -1;
			if (!sdpBabyWeight.getSdpDecimal().equals("请输入")) {
				type = CollectedDataType.WEIGHT.ordinal();
				GrowthRecordDetail growthRecord = createRecord(type, FamilyMember.BABY.ordinal(), getValueForType(type), getSelectedTime());
				recordList.add(growthRecord);
			}
			if (!sdpBabyHeight.getSdpDecimal().equals("请输入")) {
				type = CollectedDataType.HEIGHT.ordinal();
				GrowthRecordDetail growthRecord = createRecord(type, FamilyMember.BABY.ordinal(), getValueForType(type), getSelectedTime());
				recordList.add(growthRecord);
			}
			if (!sdpBabyHeadSize.getSdpDecimal().equals("请输入")) {
				type = CollectedDataType.HEAD_CIRCUMFERENCE.ordinal();
				GrowthRecordDetail growthRecord = createRecord(type, FamilyMember.BABY.ordinal(), getValueForType(type), getSelectedTime());
				recordList.add(growthRecord);
			}
			if (type == -1) {
				UIUtils.showAlert(this, "", "请至少选择一个值");
				return;
			}
		}
		uploadRecords(recordList);
	}

	/**
	 * Converts the picker for type 0, 1 or 2 into the stored integer: weight times 1000, the other
	 * two times 10, rounded. For example, "3.25" gives 3250 and "49.5" gives 495. Returns 0 for an
	 * empty picker or any other type.
	 */
	private int getValueForType(int type) {
		switch (type) {
		case 0:
			if (sdpBabyWeight.getSdpDecimal().equals("请输入")) {
				UIUtils.showToast(CollectUserDataActivity.this, "请选择体重");
				return 0;
			}
			return Math.round(Float.valueOf(sdpBabyWeight.getSdpDecimal()) * 1000);
		case 1:
			if (sdpBabyHeight.getSdpDecimal().equals("请输入")) {
				UIUtils.showToast(CollectUserDataActivity.this, "请选择体重");
				return 0;
			}
			return Math.round(Float.valueOf(sdpBabyHeight.getSdpDecimal()) * 10);
		case 2:
			if (sdpBabyHeadSize.getSdpDecimal().equals("请输入")) {
				UIUtils.showToast(CollectUserDataActivity.this, "请选择体重");
				return 0;
			}
			return Math.round(Float.valueOf(sdpBabyHeadSize.getSdpDecimal()) * 10);
		default:
			return 0;
		}
	}

	private void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		// The dialog opens on the date currently shown in tvDate.
		calendar.setTimeInMillis(getSelectedTime());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(CollectUserDataActivity.this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are 0-based, hence month + 1. The parts are not zero-padded,
				// so month 2 and day 5 give "-3-5" after the year.
				tvDate.setText(year + "-" + (month + 1) + "-" + day);
			}
		}, year, month, day);
		Calendar minCalendar = Calendar.getInstance();
		// Subtracting 100 from the day of month relies on Calendar's lenient fields rolling back
		// into earlier months, so the earliest selectable date is 100 days ago and the latest is
		// now.
		minCalendar.set(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH), minCalendar.get(Calendar.DATE) - 100);
		dialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
		dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		dialog.show();
	}

	private long getSelectedTime() {
		// Turns the shown date into epoch milliseconds; every save passes this value as the record
		// date.
		return DateUtils.parseDate(tvDate.getText().toString(), "yyyy-MM-dd").getTime();
	}

	/**
	 * Builds the record sent to the server. The date goes into recordDate in milliseconds, not
	 * into recordTime. In detail mode it names the edited record by its id.
	 */
	public GrowthRecordDetail createRecord(int type, int familyMember, int value, long recordDate) {
        GrowthRecordDetail growthRecord = new GrowthRecordDetail();
        growthRecord.setPersonId(ArchiveUserGlobalInfo.getCurrentPersonId());
		growthRecord.setType(type);
		growthRecord.setValue(value);
		growthRecord.setFamilyMember(familyMember);
		growthRecord.setRecordDate(recordDate);
		growthRecord.setId(this.growthRecord != null ? this.growthRecord.getId() : 0);
        return growthRecord;
    }
	
	/**
	 * The upload runs on the AsyncTask thread pool and results arrive on the main thread, so
	 * setResult and finish run on the UI thread. On error the base subscriber handles it and the
	 * screen stays open.
	 */
	private void uploadRecords(List<GrowthRecordDetail> recordList) {
		RestClientFactory.getRestApi()
		        .upLoadCurveData(recordList) /* Upload To Server */
		        .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
		        .unsubscribeOn(Schedulers.io())
		        .observeOn(AndroidSchedulers.mainThread())
		        .subscribe(new BaseSubscriber<Object>() {
			        @Override
			        public void onSuccess(Object response) {
				        super.onSuccess(response);
				        setResult(RESULT_OK);
				        finish();
			        }

			        @Override
			        public void onError(Throwable e) {
				        super.onError(e);
			        }

			        @Override
			        public void onFinally(Throwable e) {
				        super.onFinally(e);
			        }
		        });
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so the analytics session pauses and resumes with the screen.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

    @Override
    public MVPPresenter createPresenter() {
        // No presenter logic is specific to this screen: the base presenter is returned, and
        // showData and setLoading do nothing.
        return new MVPBasePresenter<>();
    }

    @Override
    public void showData(Object info) {

    }

    @Override
    public void setLoading(boolean showLoading) {

    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
