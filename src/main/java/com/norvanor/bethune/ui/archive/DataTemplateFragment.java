/*
 * Shows one kind of collected data for one family member. The screen has today's date, a record
 * button and a radio group that swaps a trend, list or advice child fragment into a container. The
 * arguments set by newInstance carry both enums as ints, and this Bundle is passed unchanged to
 * each child fragment and to CollectUserDataActivity. Each onResume looks up today's growth
 * record. That record decides whether the button opens the existing record or starts a new entry,
 * and a successful entry switches the view to the advice tab.
 */
package com.norvanor.bethune.ui.archive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.FamilyMember;
import com.norvanor.bethune.data.dao.GrowthRecordDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.GrowthRecord;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.service.PullGrowthRecordService;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;

import org.joda.time.DateTime;

public class DataTemplateFragment extends MVPBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Both keys are prefixed with the class name, so they sit apart from other entries in the
     * Bundle that is shared with child fragments.
     */
    public static final String KEY_DATA_TYPE = DataTemplateFragment.class.getSimpleName() + ".key_data_type";
    public static final String KEY_FAMILY_MEMBER = DataTemplateFragment.class.getSimpleName() + ".key_family_member";

    public static final String PAGE_NAME = DataTemplateFragment.class.getSimpleName();


    /**
     * Assigned by the generated DataTemplateFragment$$ViewInjector. The fields are package-private
     * so that class can set them.
     */
    @InjectView(R.id.tv_date)
    TextView tvDate;
    @InjectView(R.id.tv_friendly_time)
    TextView tvFriendlyTime;
    @InjectView(R.id.btn_input_data)
    Button btnInputData;
    @InjectView(R.id.tv_short_advice)
    TextView tvShortAdvice;
    @InjectView(R.id.rg_data_presentation)
    RadioGroup rgDataPresentation;
    @InjectView(R.id.rl_data_presentation_container)
    FrameLayout rlDataPresentaionContainer;


    /**
     * dataType and familyMember are set only from the arguments in onViewCreated. The fragment
     * therefore needs the arguments that newInstance supplies before dataType.getLabel() is
     * called.
     */
    private CollectedDataType dataType;
    private FamilyMember familyMember;
    private GrowthRecordDao growthRecordDao;
    /**
     * Today's record for this person, type and member, or null if there is none. It is refreshed
     * on each resume and read by onClick.
     */
    private GrowthRecord growthRecord;

    /**
     * Stores both enums by their int values, and onViewCreated turns them back with fromValue.
     */
    public static Fragment newInstance(CollectedDataType dataType, FamilyMember familyMember) {
        Fragment fragment = new DataTemplateFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_DATA_TYPE, dataType.getValue());
        args.putInt(KEY_FAMILY_MEMBER, familyMember.getValue());
        fragment.setArguments(args);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts PullGrowthRecordService every time the view is created, before the layout is
        // inflated.
        PullGrowthRecordService.start(getActivity());
        return inflater.inflate(R.layout.fragment_data_mining_template, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to UNKNOWN for the data type and OTHER for the family
            // member.
            dataType = CollectedDataType.fromValue(bundle.getInt(KEY_DATA_TYPE, CollectedDataType.UNKNOWN.getValue()));
            familyMember = FamilyMember.fromValue(bundle.getInt(KEY_FAMILY_MEMBER, FamilyMember.OTHER.getValue()));
        }
        try {
            growthRecordDao = new GrowthRecordDao(RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        btnInputData.setText("记录" + dataType.getLabel());
        //初始化数据和ui
        btnInputData.setOnClickListener(this);
        rgDataPresentation.setOnCheckedChangeListener(this);

        DateTime dateTime = DateTime.now();
        // The numbers are not zero-padded, so month 3 and day 7 display as 3月7日.
        tvDate.setText(dateTime.getYear() + "年" + dateTime.getMonthOfYear() + "月" + dateTime.getDayOfMonth() + "日");

        rlDataPresentaionContainer.getParent().requestDisallowInterceptTouchEvent(true);//防止父布局拦截触摸事件

    }

    /**
     * Runs from onResume, so the record is read again after returning from
     * CollectUserDataActivity. When a MedicalPregnant is cached under its class, the same key
     * MedicalPregnantService writes to, MOTHER and BABY rebuild the current child view. Other
     * members, or an empty cache, leave the container as it is.
     */
    private void loadGrowthRecord() {
        //查找今天有无记录
        growthRecord = growthRecordDao.getGrowthRecordForToday(ArchiveUserGlobalInfo.getCurrentPersonId(), dataType, familyMember);

        MedicalPregnant medicalPregnant = (MedicalPregnant) cacheUtils.get(MedicalPregnant.class);
        if(medicalPregnant != null){
            switch (familyMember){
                case MOTHER:
                case BABY:
                        // If no button is checked, RadioGroup returns -1, which falls to the
                        // default case and shows TrendFragment.
                        onCheckedChanged(rgDataPresentation, rgDataPresentation.getCheckedRadioButtonId());
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is counted once.
        MobclickAgent.onPageStart(PAGE_NAME);//统计页面
        loadGrowthRecord();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataReceived(Object data) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_input_data:
                // If a record exists, the intent sends its detail. Otherwise it forwards this
                // fragment's arguments, which tell the activity the type and the member.
                if (growthRecord != null) {
                    //补录
                    intent = new Intent(getActivity(), CollectUserDataActivity.class);
                    intent.putExtra(CollectUserDataActivity.EXTRA_GROWTH_RECORD, CollectUserDataActivity.toDetail(growthRecord));
                } else {
                    intent = new Intent(getActivity(), CollectUserDataActivity.class);
                    Bundle bundle = getArguments();
                    // This writes into the fragment's own arguments Bundle, so the flag stays
                    // there and reaches child fragments created later.
                    bundle.putBoolean("need_result", true);
                    intent.putExtras(bundle);
                }
                // Both branches set need_result on the intent, including the branch that sends an
                // existing record.
                intent.putExtra("need_result", true);
                // The request code 200 is the one onActivityResult matches.
                startActivityForResult(intent, 200);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                    // Checking the button fires onCheckedChanged through the listener, and that
                    // shows AnalyzingAdviceFragment.
                    rgDataPresentation.check(R.id.rb_advice);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every case builds a new child from the same arguments. Any id not listed, including -1,
        // shows the trend view.
        switch (checkedId) {
            case R.id.rb_trend:
                showFragment(TrendFragment.newInstance(getArguments()));
                break;
            case R.id.rb_list:
                showFragment(RecordListFragment.newInstance(getArguments()));
                break;
            case R.id.rb_advice:
                showFragment(AnalyzingAdviceFragment.newInstance(getArguments()));
                break;
            default:
                showFragment(TrendFragment.newInstance(getArguments()));
                break;
        }
    }

    /**
     * Replaces whatever the container holds. commitAllowingStateLoss lets the swap run even after
     * state has been saved, for example when called from onActivityResult, but the change can then
     * be lost when the fragment is restored.
     */
    private void showFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.rl_data_presentation_container, fragment)
                .commitAllowingStateLoss();
    }

}
