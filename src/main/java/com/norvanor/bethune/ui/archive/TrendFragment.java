/*
 * Draws a trend chart of one family member's measurements for one data type, over a lower and
 * upper reference band. onCreate reads the member and type from the arguments and opens the DAO.
 * Each onResume reads the cached pregnancy info. If the required baseline values are non-zero it
 * calls renderChart; otherwise it opens PregnantStatusActivity with a hint. renderChart sets the
 * chart mode and axis titles, starts loading the user's own points and then builds the band lines
 * and axis labels. The static weightBase is shared state: for the mother it is reset from the
 * pre-pregnancy weight before the band and y labels are built from it.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.FamilyMember;
import com.norvanor.bethune.common.constant.WeightStatus;
import com.norvanor.bethune.data.dao.GrowthRecordDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.utils.BabyUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.ChartView;
import com.norvanor.bethune.widget.chart.RsLineData;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class TrendFragment extends MVPBaseFragment {
    /**
     * Used as the page name for the paired analytics calls in onResume and onPause.
     */
    public static final String TAG = TrendFragment.class.getSimpleName();

    // 孕前体重（公斤），作为宝妈体重参考曲线的基点
    private static int weightBase = 42;

    private FamilyMember member;

    /**
     * Refreshed from the cache on every resume. When it is null, buildDataSets returns no lines.
     */
    private MedicalPregnant pregnant;

    /**
     * Looked up once in onCreateView by id chart_mother. It draws the chart for both mother and
     * baby.
     */
    ChartView chart;

    /**
     * Stays null if constructing the DAO throws SQLException, because the exception is only
     * printed.
     */
    private GrowthRecordDao recordDao;

    private CollectedDataType dataType;

    public static Fragment newInstance(Bundle args) {
        Fragment newFragment = new TrendFragment();
        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires arguments to be set, as newInstance does. A missing key falls back to OTHER or
        // UNKNOWN.
        member = FamilyMember.fromValue(args.getInt(DataTemplateFragment.KEY_FAMILY_MEMBER, FamilyMember.OTHER.getValue()));
        dataType = CollectedDataType.fromValue(args.getInt(DataTemplateFragment.KEY_DATA_TYPE, CollectedDataType.UNKNOWN.getValue()));

        try {
            recordDao = new GrowthRecordDao(RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weight_trend, container, false);
        chart = (ChartView) rootView.findViewById(R.id.chart_mother);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Read on every resume, so values changed while the fragment was paused are picked up.
        pregnant = cacheUtils.get(MedicalPregnant.class);

        if (pregnant != null) {
            switch (member) {
                case MOTHER:
                    // A pre-pregnancy weight or height of zero counts as missing, so the hint is
                    // shown instead of the chart.
                    if (pregnant.getPreWeight() == 0 || pregnant.getHeight() == 0) {
                        showCompleteInfoHint();
                        break;
                    }
                    // Integer division drops the remainder, for example 55500 / 1000 = 55.
                    weightBase = pregnant.getPreWeight() / 1000;
                    renderChart();
                    break;
                case BABY:
                    // A baby chart needs all three birth values to be non-zero.
                    if (pregnant.getBirthWeight() == 0
                            || pregnant.getBirthHeadLine() == 0
                            || pregnant.getBirthHeight() == 0) {
                        showCompleteInfoHint();
                        break;
                    }
                    renderChart();
                    break;
                // Any other member gets neither a chart nor a hint.
                default:
                    break;
            }
        } else {
            UIUtils.showToast(getParentFragment().getActivity(), "获取孕育数据失败");
        }
    }

    private void showCompleteInfoHint() {
        // Because this runs from onResume, returning with the data still incomplete opens the
        // activity again.
        startActivity(new Intent(getParentFragment().getActivity(), PregnantStatusActivity.class));
        UIUtils.showToast(getParentFragment().getActivity(), "请先完善孕育数据");
    }

    private void renderChart() {
        // The chart mode must be set before the labels, points and lines that depend on it.
        chart.setDataTypeAndFamilyMember(dataType, member);
        setAxisLabels();
        loadLocalRecords();
        updateChart();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onUpdate(Object model) {

    }

    /**
     * Builds labels "0" up to length-1; for example, length 3 gives {"0","1","2"}.
     */
    private String[] buildRange(int length) {
        String[] range = new String[length];

        for (int i = 0; i < length; i++) {
            range[i] = i + "";
        }

        return range;
    }

    private String[] buildSteppedRange(int start, int end, int step) {
        // Uses integer division, so end is included only when end-start is a multiple of step. For
        // example, 42 to 62 step 3 gives 7 labels, 42 to 60, while 40 to 120 step 10 gives 9
        // labels, 40 to 120.
        String[] range = new String[(end - start) / step + 1];
        for (int i = 0; i < range.length; i++) {
            range[i] = step * i + start + "";
        }

        return range;
    }

    private List<LineDataSet> buildDataSets(int length) {
        List<LineDataSet> result;
        // Without pregnancy info there is no reference band.
        if (pregnant == null) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<>();
            List<Entry> lows = new ArrayList<>();
            List<Entry> highs = new ArrayList<>();

            if (member == FamilyMember.MOTHER) {
                for (int i = 0; i < length; i++) {
                    // The mother's bounds per week depend on her pre-pregnancy weight status. They
                    // are offset by weightBase and placed at x index i.
                    double[] ranges = PregnantUtils.getWeightBounds(i, WeightStatus.fromValue(pregnant.getPrepregnancyWeightStatus()));
                    Entry low = new Entry(((float) ranges[0] + weightBase), i);
                    Entry high = new Entry(((float) ranges[1] + weightBase), i);
                    lows.add(low);
                    highs.add(high);
                }
            } else if (member == FamilyMember.BABY) {
                for (int i = 0; i < length; i++) {
                    // The baby's bounds per month come from BabyUtils using the data type and sex,
                    // with no offset.
                    float[] ranges = BabyUtils.getStandardRange(i, dataType, pregnant.getBabySex());
                    Entry low = new Entry(ranges[0], i);
                    Entry high = new Entry(ranges[1], i);
                    lows.add(low);
                    highs.add(high);
                }
            }

            // The lower set is always added first, then the upper one. For members other than
            // mother or baby both sets are empty.
            LineDataSet lowSet = new LineDataSet(lows, "下限");
            LineDataSet highSet = new LineDataSet(highs, "上限");
            result.add(lowSet);
            result.add(highSet);
        }


        return result;
    }

    private void setAxisLabels() {
        String yDesc = "";
        String xDesc = "";
        // Data types not listed leave the y title empty; HEAD_CIRCUMFERENCE falls into default,
        // which adds nothing.
        switch (dataType) {
            case WEIGHT:
                yDesc = "体重(公斤)";
                break;
            case HEIGHT:
                yDesc = "身长(cm)";
                break;
            case HEAD_CIRCUMFERENCE:
                yDesc = "头围(cm)";
            default:
                break;
        }
        switch (member) {
            case MOTHER:
                xDesc = "宝妈孕周(周)";
                break;
            case BABY:
                xDesc = "宝宝月龄(月)";
                break;
            default:
                break;
        }

        chart.setAxisDesc(xDesc, yDesc);
    }

    private void loadLocalRecords() {
        // The load runs asynchronously. Only onNext touches the chart; onCompleted and onError do
        // nothing.
        recordDao.loadLocalRecordAsPoint(ArchiveUserGlobalInfo.getCurrentPersonId(), new Subscriber<float[]>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(float[] points) {
                showPoints(points);
            }

            public void showPoints(float[] points) {
                chart.setUserData(points);
            }
        }, member, dataType);
    }

    private void updateChart() {
        // Stays null for other members or unlisted baby data types, and that null is passed to the
        // chart.
        RsLineData lineData = null;
        if (member == FamilyMember.MOTHER) {
            // Mother: 41 week indexes 0 to 40, with y labels from weightBase upward in steps of 3.
            lineData = new RsLineData(buildDataSets(41),
                    buildRange(41),
                    buildSteppedRange(weightBase, weightBase + 20, 3));
        } else if (member == FamilyMember.BABY) {
            switch (dataType) {
                // Baby: 37 month indexes 0 to 36 for every listed data type; only the y label
                // range differs per type.
                case WEIGHT:
                    lineData = new RsLineData(buildDataSets(37),
                            buildRange(37),
                            buildSteppedRange(0, 21, 3));
                    break;
                case HEIGHT:
                    lineData = new RsLineData(buildDataSets(37),
                            buildRange(37),
                            buildSteppedRange(40, 120, 10));
                    break;
                case HEAD_CIRCUMFERENCE:
                    lineData = new RsLineData(buildDataSets(37),
                            buildRange(37),
                            buildSteppedRange(30, 54, 3));
                // HEAD_CIRCUMFERENCE falls into default, which only breaks, so its data is kept.
                default:
                    break;
            }
        }

        chart.setLineData(lineData);
    }
}
