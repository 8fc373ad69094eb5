/*
 * Shows the user's health archive as a list of disclosure rows, covering pregnancy status,
 * diagnoses, images, three medical histories and data pages. onViewCreated wires every row to
 * onClick and attaches an unread badge to the diagnosis subtitle. Each onResume starts analytics
 * page timing and calls loadData. loadData uses the cached pregnancy status or fetches it, reads
 * the cached medical record, and asks the DAO for unread diagnoses. Callbacks outside the class
 * reach updatePregnantStatus through applyPregnantStatus, so cached and fetched statuses are
 * rendered the same way.
 */
package com.norvanor.bethune.ui.archive;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.dao.DiagnosisHistoryDao;
import com.norvanor.bethune.data.model.MedicalRecord;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.ui.base.BaseFragment;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.widget.BadgeView;
import com.norvanor.bethune.widget.GeneralDisclosureView;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.InjectView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * 档案页面.
 */
public class ArchiveFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.pregnant_status_layout)
    private GeneralDisclosureView pregnantStatusView;
    @InjectView(R.id.illness_diagnosis_layout)
    private GeneralDisclosureView diagnosisView;
    @InjectView(R.id.medical_image_layout)
    private GeneralDisclosureView imageListView;
    @InjectView(R.id.personal_history_layout)
    private GeneralDisclosureView personalHistoryView;
    @InjectView(R.id.family_history_layout)
    private GeneralDisclosureView familyHistoryView;
    @InjectView(R.id.allergy_history_layout)
    private GeneralDisclosureView allergyHistoryView;
    @InjectView(R.id.pregnant_data_layout)
    private View pregnantInfoLayout;
    @InjectView(R.id.baby_data_layout)
    private View babyInfoLayout;
    /**
     * Rows 1 to 4 all get this fragment as click listener, but onClick has cases only for rows 1
     * and 3. Clicks on rows 2 and 4 do nothing.
     */
    @InjectView(R.id.x_data_layout1)
    private GeneralDisclosureView motherDataView;
    @InjectView(R.id.x_data_layout2)
    private GeneralDisclosureView pregnancyDataView;
    @InjectView(R.id.x_data_layout3)
    private GeneralDisclosureView babyDataView;
    @InjectView(R.id.x_data_layout4)
    private GeneralDisclosureView extraDataView;
    @InjectView(R.id.pregnant_history_layout)
    private GeneralDisclosureView pregnantHistoryView;

    @Inject
    private DiagnosisHistoryDao diagnosisHistoryDao;

    /**
     * Holds the last non-null record given to updateRecordStatus. It stays null until then, and
     * openRecordEditor passes an empty string in that case.
     */
    private MedicalRecord medicalRecord;

    BadgeView badgeView;

    /**
     * Passed to both onPageStart and onPageEnd, so the analytics start and end events carry the
     * same name.
     */
    private static final String PAGE_NAME = ArchiveFragment.class.getSimpleName();

    public static Fragment newInstance(){
        return new ArchiveFragment();
    }

    /**
     * The record type numbers come from onClick: 1 is personal, 2 is family and 3 is allergy
     * history. EditMedicalRecordActivity picks its title and hint from the same numbers.
     */
    private void openRecordEditor(final int recordType) {
        String recordDetail = medicalRecord != null ?
                medicalRecord.getRecordDetail(recordType) : "";
        EditMedicalRecordActivity.launch(getActivity(), recordDetail, recordType);
    }

    /**
     * A null record leaves both the stored record and the subtitles unchanged. Otherwise each
     * subtitle reads "有" when its text is non-empty and "无" when it is empty.
     */
    private void updateRecordStatus(final MedicalRecord record) {
        if (record != null) {
            medicalRecord = record;
            personalHistoryView.setSubTitle(StringUtils.isEmpty(record.getPerson()) ? "无" : "有");
            familyHistoryView.setSubTitle(StringUtils.isEmpty(record.getFamily()) ? "无" : "有");
            allergyHistoryView.setSubTitle(StringUtils.isEmpty(record.getAllergy()) ? "无" : "有");
        }
    }

    /**
     * The status stays UNKNOWN when pregnant is null. So the PREGNANT and HAS_BABY branches only
     * run with a non-null object and can read its dates. UNKNOWN shows a red prompt and hides both
     * data layouts. A status without a case leaves the views as they were.
     */
    private void updatePregnantStatus(final MedicalPregnant pregnant) {
        PregnantStatusEnum status = PregnantStatusEnum.UNKNOWN;
        if (pregnant != null) {
            status = PregnantStatusEnum.fromCode(pregnant.getStatus());
        }
        switch (status) {
            case PREGNANT:
                showPregnantStatus("孕 " + PregnantUtils.weeksAndDaysSince(pregnant.getLastMenstruationDate()));
                pregnantInfoLayout.setVisibility(View.VISIBLE);
                babyInfoLayout.setVisibility(View.GONE);
                break;
            case HAS_BABY:
                showPregnantStatus("宝宝 " + PregnantUtils.yearsMonthsDaysSince(pregnant.getBabyBirth()));
                pregnantInfoLayout.setVisibility(View.GONE);
                babyInfoLayout.setVisibility(View.VISIBLE);
                break;
            case PREPARE:
                showPregnantStatus("备孕中");
                pregnantInfoLayout.setVisibility(View.GONE);
                babyInfoLayout.setVisibility(View.GONE);
                break;
            case UNKNOWN:
                setSubTitleAndColor("请填写完善", Color.RED);
                pregnantInfoLayout.setVisibility(View.GONE);
                babyInfoLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // Entry point for the helper callbacks outside this class.
    static void applyPregnantStatus(ArchiveFragment fragment, MedicalPregnant pregnant) {
        fragment.updatePregnantStatus(pregnant);
    }

    private void setSubTitleAndColor(final String subTitle, final int color) {
        pregnantStatusView.setSubTitle(subTitle);
        pregnantStatusView.setSubTitleColor(color);
    }

    /**
     * Takes the colour from the host activity's resources, so the fragment must be attached when
     * this is called.
     */
    private void showPregnantStatus(String status) {
        setSubTitleAndColor(status, getActivity().getResources().getColor(R.color.app_color));
    }

    /**
     * Runs on every resume, so returning from an editor screen refreshes the rows. A cached status
     * is drawn at once. Only when the cache has none is the server asked, and
     * PregnantStatusCallback then applies the answer.
     */
    private void loadData() {
        MedicalPregnant pregnant = cacheUtils.get(MedicalPregnant.class);
        if (pregnant == null) {
            requestPregnantStatus();
        } else {
            updatePregnantStatus(pregnant);
        }
        updateRecordStatus(CacheUtils.read(MedicalRecord.class));
        diagnosisHistoryDao.getUnreadDiagnosisHistories(new DiagnosisCallback(this));
    }

    /**
     * The request runs on AsyncTask's shared pool and its result arrives on the main thread, where
     * the callback can touch views.
     */
    private void requestPregnantStatus() {
        RestClientFactory.getInstance().pregnantStatus()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PregnantStatusCallback(this));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.pregnant_status_layout:
                startActivity(new Intent(getActivity(), PregnantStatusActivity.class));
                break;
            case R.id.illness_diagnosis_layout:
                startActivity(new Intent(getActivity(), DiagnosisHistoryActivity.class));
                break;
            case R.id.medical_image_layout:
                startActivity(new Intent(getActivity(), ImageListActivity.class));
                break;
            case R.id.personal_history_layout:
                openRecordEditor(1);
                break;
            case R.id.family_history_layout:
                openRecordEditor(2);
                break;
            case R.id.allergy_history_layout:
                openRecordEditor(3);
                break;
            case R.id.x_data_layout1:
                MotherDataActivity.start(getActivity());
                break;
            case R.id.x_data_layout3:
                BabyDataActivity.launch(getActivity());
                break;
            case R.id.pregnant_history_layout:
                // This opens the pregnancy package's PregnantHistoryActivity, not the
                // archive-package class of the same simple name. This case then falls into
                // default, which only breaks.
                startActivity(new Intent(getActivity(), com.norvanor.bethune.ui.pregnancy.PregnantHistoryActivity.class));
            default:
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_archive, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        loadData();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pregnantStatusView.setOnClickListener(this);
        diagnosisView.setOnClickListener(this);
        imageListView.setOnClickListener(this);
        personalHistoryView.setOnClickListener(this);
        familyHistoryView.setOnClickListener(this);
        allergyHistoryView.setOnClickListener(this);
        motherDataView.setOnClickListener(this);
        pregnancyDataView.setOnClickListener(this);
        babyDataView.setOnClickListener(this);
        extraDataView.setOnClickListener(this);
        pregnantHistoryView.setOnClickListener(this);
        // The badge hides itself when it has no value. It sits vertically centred at the right of
        // the diagnosis subtitle, with a margin of 10 on its right side.
        badgeView = new BadgeView(getActivity());
        badgeView.setHideOnNull(true);
        badgeView.setTargetView(diagnosisView.getTvSubTitle());
        badgeView.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        badgeView.setBadgeMargin(0,0,10,0);
    }
}
