/*
 * Edits one person's pregnancy history: seven decimal pickers hold counts, and a checkbox row
 * marks that there is none. onViewCreated wires up the row and the pickers, reads the person id
 * from the arguments and fetches the stored history, which showHistory copies into the widgets.
 * Any row click or picker callback sets the dirty flag that the hosting activity checks on back.
 * saveHistory, reached from the menu item or from the activity's dialog, collects the widget
 * values into a map and uploads it. A non-null summary in reply is cached and finishes the
 * activity.
 */
package com.norvanor.bethune.ui.pregnancy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.data.vo.PregnantHistory;
import com.norvanor.bethune.listener.OnItemZeroChanged;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.pregnancy.presenters.PregnantHistoryPresenter;
import com.norvanor.bethune.ui.pregnancy.views.PregnantHistoryView;
import com.norvanor.bethune.utils.PrefUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PregnantHistoryFragment extends MVPBaseFragment implements OnItemZeroChanged, PregnantHistoryView {
	public static final String TAG = PregnantHistoryFragment.class.getSimpleName();
	private static String personIdExtraKey = "PERSON_ID";
	/**
	 * Only ever set to true. PregnantHistoryActivity reads it through isDirty to decide whether
	 * back shows the save dialog.
	 */
	private boolean dirty = false;
	/**
	 * Per instance; onViewCreated overwrites it from arguments when there are any.
	 */
	private long personId = 0;
	/**
	 * Kept so that onDestroyView can cancel an outstanding history fetch.
	 */
	private Subscription historySubscription;

	@InjectView(R.id.tv_disease_name)
	TextView tvNonePregnant;

	@InjectView(R.id.none_pregnant_history)
	LinearLayout none_pregnant;

	@InjectView(R.id.cb_disease)
	CheckBox cbNonePregnant;

	@InjectView(R.id.sdp_premature_birth)
	SimpleDecimalPickerItemView sdpPrematureBirth;

	@InjectView(R.id.sdp_exfetation)
	SimpleDecimalPickerItemView sdpExfetation;

	@InjectView(R.id.sdp_normal_birth)
	SimpleDecimalPickerItemView sdpNormalBirth;

	@InjectView(R.id.sdp_cesarean)
	SimpleDecimalPickerItemView sdpCesarean;

	@InjectView(R.id.sdp_induced_labour)
	SimpleDecimalPickerItemView sdpInducedLabour;

	@InjectView(R.id.sdp_induced_abortion)
	SimpleDecimalPickerItemView sdpInducedAbortion;

	@InjectView(R.id.sdp_normal_abortion)
	SimpleDecimalPickerItemView sdpNormalAbortion;

	@Override
	public void showData(Object o) {
		onHistoryLoaded((MedicalPregnant) o);
	}

	@Override
	public MVPPresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * The id goes into the arguments of the new instance.
	 */
	public static Fragment newInstance(long personId) {
		// The id travels in the arguments rather than in a field, so it survives the framework
		// re-creating the fragment from saved state.
		PregnantHistoryFragment f = new PregnantHistoryFragment();
		Bundle args = new Bundle();
		args.putLong(personIdExtraKey, personId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu would not be called and the save item would not
		// be added.
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_pregnant_history, container, false);
		// Fills the @InjectView fields from root. They are null until this runs and again after
		// ButterKnife.reset in onDestroyView.
		ButterKnife.inject(this, root);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tvNonePregnant.setText("无");
		none_pregnant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click toggles the checkbox. When it goes from unchecked to checked, every
				// count is reset to "0"; unchecking leaves the counts as they are. Those zeros
				// leave the box checked, because onItemZero only unchecks it for values other than
				// "0".
				PregnantHistoryFragment.this.dirty = true;
				boolean isChecked = cbNonePregnant.isChecked();
				cbNonePregnant.setChecked(!isChecked);
				if (!isChecked) {
					// all the numbers should be reset to zero
					resetAllCounts();
				}
			}
		});

		// Each picker reports to onItemZero, which marks the form dirty and unchecks the 'none'
		// box for a non-zero value.
		sdpPrematureBirth.setListener(this);
		sdpExfetation.setListener(this);
		sdpNormalBirth.setListener(this);
		sdpCesarean.setListener(this);
		sdpInducedLabour.setListener(this);
		sdpInducedAbortion.setListener(this);
		sdpNormalAbortion.setListener(this);

		// 从参数中读取person_id

		// With no arguments, the id stays as it was.
		if (getArguments() != null) {
			personId = getArguments().getLong(personIdExtraKey);
		}
		loadHistory(false);
	}

	private void resetAllCounts() {
		sdpPrematureBirth.setSdpDecimal("0");
		sdpExfetation.setSdpDecimal("0");
		sdpNormalBirth.setSdpDecimal("0");
		sdpCesarean.setSdpDecimal("0");
		sdpInducedLabour.setSdpDecimal("0");
		sdpInducedAbortion.setSdpDecimal("0");
		sdpNormalAbortion.setSdpDecimal("0");
	}

	/**
	 * A null history leaves every widget as it is. Three values are passed through unchanged, and
	 * four are turned into text with "" +; for example, a normal-birth count of 2 becomes "2".
	 * Status 0 checks the 'none' box, and any other status unchecks it.
	 */
	private void fillHistory(PregnantHistory history) {
		if (history != null) {
			sdpPrematureBirth.setSdpDecimal(history.getPremature());
			sdpExfetation.setSdpDecimal(history.getExfetation());
			sdpNormalBirth.setSdpDecimal("" + history.getNormalBirth());
			sdpCesarean.setSdpDecimal("" + history.getCesarean());
			sdpInducedLabour.setSdpDecimal(history.getInducedLabour());
			sdpInducedAbortion.setSdpDecimal("" + history.getInducedAbortion());
			sdpNormalAbortion.setSdpDecimal("" + history.getNormalAbortion());
			cbNonePregnant.setChecked(history.getStatus() == 0 ? true : false);
		}
	}

	private boolean isAllZero() {
		// This is an exact text comparison, so "0.0" or "00" does not count as zero.
		return sdpPrematureBirth.getSdpDecimal().equals("0") &&
				sdpExfetation.getSdpDecimal().equals("0") &&
				sdpNormalBirth.getSdpDecimal().equals("0") &&
				sdpCesarean.getSdpDecimal().equals("0") &&
				sdpInducedLabour.getSdpDecimal().equals("0") &&
				sdpInducedAbortion.getSdpDecimal().equals("0") &&
				sdpNormalAbortion.getSdpDecimal().equals("0");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The save item is added in code, shown in the action bar when there is room, and calls
		// saveHistory directly.
		MenuItem item = menu.add("保存");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				PregnantHistoryFragment.this.saveHistory();
				return true;
			}
		});
	}

	public void saveHistory() {
		// upload
		Map<String, Object> params = new HashMap<String, Object>();
		// userManager is inherited. Without a user, nothing is uploaded and only a toast is shown.
		User user = userManager.getUser();

		if (user != null) {
			params.put("userId", user.getId());
			params.put("exfetation", sdpExfetation.getSdpDecimal());
			params.put("premature", sdpPrematureBirth.getSdpDecimal());
			params.put("normalBirth", sdpNormalBirth.getSdpDecimal());
			params.put("cesarean", sdpCesarean.getSdpDecimal());
			params.put("inducedLabour", sdpInducedLabour.getSdpDecimal());
			params.put("normalAbortion", sdpNormalAbortion.getSdpDecimal());
			params.put("inducedAbortion", sdpInducedAbortion.getSdpDecimal());
			params.put("personId", personId);
			// Status is 0 when the 'none' box is checked. Otherwise it is -1 if all seven counts
			// are "0" and 1 if any count is not. For example, unchecked with normalBirth "2" gives
			// 1, and unchecked with every picker at "0" gives -1.
			params.put("status", cbNonePregnant.isChecked() ? 0 : (isAllZero() ? -1 : 1));
			// Records the start of the upload; the matching end event is sent in onSummarySaved.
			MobclickAgent.onEvent(getActivity(), MobileEvent.RECORD_PREGNANT_HISTORY_UPLOAD_BEGIN.name());
			uploadHistory(params, false);
		} else {
			UIUtils.showToast(getActivity(), "未获取到用户信息");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	public PregnantHistoryPresenter newPresenter() { return new PregnantHistoryPresenter(); }

	public void onHistoryLoaded(MedicalPregnant history) {


	}

	public void loadHistory(final boolean pullToRefresh) {
		// A personId of 0 or less falls back to the archive's current person, matching the
		// activity's own fallback.
		long person_id = personId <= 0 ? ArchiveUserGlobalInfo.getCurrentPersonId() : personId;
		showProgress(pullToRefresh);
		// The same service method reads (with a person id) and writes (with a map), and the
		// constant 3 is passed unchanged to both calls.
		historySubscription = RestClientFactory.getService().pregnantHistory(3, person_id)
				.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<PregnantHistory>() {
					@Override
					public void onSuccess(PregnantHistory history) {
						onHistoryFetched(history);
					}

					public void onHistoryFetched(PregnantHistory medicalPregnant) {

						showHistory(medicalPregnant);

					}

					// Switches the view back to content and then passes the throwable to
					// showError, in that order, after BaseSubscriber's own handling.
					@Override
					public void onFinally(Throwable e) {
						super.onFinally(e);
						showContent(pullToRefresh);
						PregnantHistoryFragment.this.showError(e, pullToRefresh);
					}
				});
	}

	public void uploadHistory(Map<String, Object> params, final boolean pullToRefresh) {
		// Progress is always shown in non-pull style; pullToRefresh is only forwarded to
		// showContent and showError.
		showProgress(false);
		RestClientFactory.getService().pregnantHistory(3, params)
				.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<UserSummary>() {
					@Override
					public void onSuccess(UserSummary userSummary) {
						onSummarySaved(userSummary);
					}

					public void onSummarySaved(UserSummary summary) {
						MobclickAgent.onEvent(NorvanorApplication.getInstance(), MobileEvent.RECORD_PREGNANT_HISTORY_UPLOAD_END.name());
						showSummary(summary);
					}

					@Override
					public void onFinally(Throwable e) {
						super.onFinally(e);
						showContent(pullToRefresh);
						PregnantHistoryFragment.this.showError(e, pullToRefresh);
					}
				});
	}

	@Override
	public void showHistory(PregnantHistory history) {
		fillHistory(history);
	}

	@Override
	public void showSummary(UserSummary summary) {
		// A null summary counts as failure: only a toast is shown, and the screen stays open for
		// another try.
		if (summary != null) {
			// On success, the flag key_edit_pregnant is stored, the summary replaces the cached
			// UserSummary, the saved event is tracked and the host activity is finished.
			PrefUtils.put("key_edit_pregnant", true);
			UIUtils.showToast(getActivity(), "修改成功~");
			cacheUtils.put(UserSummary.class, summary);
			trackSavedEvent();
			getActivity().finish();
		}else {
			UIUtils.showToast(getActivity(), "修改失败!");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling the fetch keeps a late response from reaching fillHistory after
		// ButterKnife.reset below has nulled the pickers.
		if (historySubscription != null) {
			historySubscription.unsubscribe();
		}
		ButterKnife.reset(this);
	}

	private void trackSavedEvent() {
		MobclickAgent.onEvent(getActivity(), MobileEvent.SAVED_PREGNANT_HISTORY.name());
	}

	@Override
	public void onItemZero(String decimal) {
		// Any picker callback counts as an edit, including one that reports "0".
		dirty = true;
		if (!"0".equals(decimal))
			cbNonePregnant.setChecked(false);
	}

	public boolean isDirty() {
		return dirty;
	}
}
