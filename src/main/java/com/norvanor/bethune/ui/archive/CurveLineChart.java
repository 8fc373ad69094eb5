/*
 * Draws a growth chart of one measured property against daily date labels, with a shaded band
 * between a lower and an upper reference bound behind the readings. setSourceData turns paired
 * readings and second-based timestamps into year年month月day日 labels (35 days, 180 days or every day
 * of a longer span) and into entries placed at the label of their day. bindData then clears the
 * chart, builds the two bound series from the birth date, member type and offset through BabyUtils
 * or PregnantUtils, and plots the readings over them. The labels and entries fields carry data
 * from the first call to the second, so setSourceData has to run first. X-axis formatters thin the
 * daily labels to weekly or monthly ticks depending on the range.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.FamilyMember;
import com.norvanor.bethune.common.constant.WeightStatus;
import com.norvanor.bethune.utils.BabyUtils;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.norvanor.bethune.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.Period;
import org.joda.time.PeriodType;

public class CurveLineChart extends LineChart {

    /**
     * Measured points built by setSourceData: x is the index of the reading's day in labels, y is
     * the scaled reading, and the entry's data object is the reading's position in values.
     */
    ArrayList<Entry> entries;
    /**
     * One label per day, as year年month月day日 without zero padding; its size sets the x range and
     * helps pick the x-axis formatter.
     */
    ArrayList<String> labels;
    /**
     * Readings and their times in seconds, paired by index; timestamps must hold at least
     * values.size() items because createEndCalendar indexes it by that count.
     */
    public List<Integer> values, timestamps;
    /**
     * Compared with FamilyMember.BABY.ordinal() to choose baby growth bounds over pregnancy weight
     * bounds.
     */
    private int memberType;
    /**
     * Passed to BabyUtils for baby bounds; for other members it is divided by 1000 and added to
     * both pregnancy bounds, so 2500 raises each by 2.5.
     */
    private int offset;
    // 6: 180-day labels, 1: 35-day labels, otherwise depends on the data span
    private int timeRange = 6;
    /**
     * True when bindData received a listener; it switches dragging, tap and drag highlighting and
     * the initial highlight on or off together.
     */
    private boolean hasListener;

    /**
     * All three constructors create the same four empty lists, so the lists exist whichever
     * constructor the view is inflated with.
     */
    public CurveLineChart(Context context) {
        super(context);
        entries = new ArrayList<Entry>();
        labels = new ArrayList<String>();
        values = new ArrayList<Integer>();
        timestamps = new ArrayList<Integer>();
    }

    public CurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        entries = new ArrayList<Entry>();
        labels = new ArrayList<String>();
        values = new ArrayList<Integer>();
        timestamps = new ArrayList<Integer>();
    }

    public CurveLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        entries = new ArrayList<Entry>();
        labels = new ArrayList<String>();
        values = new ArrayList<Integer>();
        timestamps = new ArrayList<Integer>();
    }

    /**
     * Rebuilds the chart from the labels and entries prepared by setSourceData: old values are
     * cleared, the bound series and measured line are set for the chosen property, axes are
     * restyled and interaction follows hasListener. A pro_type other than 0, 1 or 2 creates no
     * data sets.
     */
    private void applyData(int memberType, long birthDate, int pro_type,
                           OnChartValueSelectedListener listener) {
        this.memberType = memberType;
        if (getData() != null) {
            clearValues();
        }

        if (pro_type == 0) {
            updateChartData(birthDate, labels, entries, CollectedDataType.WEIGHT);
        } else if (pro_type == 1) {
            updateChartData(birthDate, labels, entries, CollectedDataType.HEIGHT);
        } else if (pro_type == 2) {
            updateChartData(birthDate, labels, entries, CollectedDataType.HEAD_CIRCUMFERENCE);
        }

        configureAxes();

        setNoDataText("待记录");
        setNoDataTextDescription("");
        getLegend().setEnabled(false); // 是否显示图例
        setDescription(""); // 描述标签
        setScaleXEnabled(true);
        setScaleYEnabled(false);
        setDrawingCacheEnabled(true);
        setDrawGridBackground(false);

        setDragEnabled(hasListener);
        setHighlightPerTapEnabled(hasListener);
        setHighlightPerDragEnabled(hasListener);
        setHighlightFullBarEnabled(hasListener);
        if (hasListener) {
            setOnChartValueSelectedListener(listener);
            setDragDecelerationEnabled(false);
            setDragDecelerationFrictionCoef(0.99f);
            // Runs after updateChartData has installed the sets, because the highlight targets set
            // index 2.
            highlightLastEntry();
        }


        // Recalculates ranges after y values and x labels may have been replaced in place;
        // invalidate then redraws.
        notifyDataSetChanged();

        invalidate();
    }

    /**
     * Selects the last x label on data set 2, the measured line, then resets any zoom so the whole
     * range is visible.
     */
    private void highlightLastEntry() {
        highlightValues(new Highlight[]{new Highlight(labels.size() - 1, 2)});
        fitScreen();
    }

    /**
     * Stores offset and whether a listener was given before applyData reads them; labels and
     * entries must already be filled by setSourceData.
     */
    public void bindData(int memberType, int offset, long birthDate, int proType,
                         OnChartValueSelectedListener listener) {
        this.offset = offset;
        hasListener = listener != null;
        applyData(memberType, birthDate, proType, listener);
    }
    /**
     * When data sets already exist they are refilled in place by index, index 2 being the measured
     * line; otherwise three new sets are created. In both paths the x values are this.labels for
     * every data type, while the labels parameter is used only to compute the bounds.
     */
    private void updateChartData(long birthDate, ArrayList<String> labels,
                                 ArrayList<Entry> mainEntries, CollectedDataType dataType) {
        if (getData() != null && ((LineData) getData()).getDataSetCount() > 0) {
            LineDataSet lowSet = (LineDataSet) ((LineData) getData()).getDataSetByIndex(0);
            LineDataSet upSet = (LineDataSet) ((LineData) getData()).getDataSetByIndex(1);
            LineDataSet dataSet = (LineDataSet) ((LineData) getData()).getDataSetByIndex(2);
            lowSet.setYVals(buildLowerEntries(birthDate, labels, dataType));
            upSet.setYVals(buildUpperEntries(birthDate, labels, dataType));
            dataSet.setYVals(mainEntries);
            if (dataType == CollectedDataType.WEIGHT) {
                ((LineData) getData()).setXVals(this.labels);
            } else if (dataType == CollectedDataType.HEIGHT) {
                ((LineData) getData()).setXVals(this.labels);
            } else {
                ((LineData) getData()).setXVals(this.labels);
            }
        } else {
            LineDataSet downDataSet = createWhiteLineSet(buildLowerEntries(birthDate, labels, dataType));
            downDataSet.setHighlightEnabled(false);
            LineDataSet upDataSet = createBlueLineSet(buildUpperEntries(birthDate, labels, dataType));
            upDataSet.setHighlightEnabled(false);

            LineDataSet dataSet = createThemeLineSet(mainEntries);
            dataSet.setDrawHorizontalHighlightIndicator(false);
            dataSet.setHighLightColor(getResources().getColor(R.color.theme_color));
            dataSet.setHighlightLineWidth(1.f);
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(upDataSet);
            dataSets.add(downDataSet);
            dataSets.add(dataSet);
            LineData data = null;
            if (dataType == CollectedDataType.WEIGHT) {
                data = new LineData(this.labels, dataSets);
            } else if (dataType == CollectedDataType.HEIGHT) {
                data = new LineData(this.labels, dataSets);
            } else {
                data = new LineData(this.labels, dataSets);
            }
            data.setValueTextColor(-1);
            data.setValueTextSize(9f);
            setData(data);
        }
    }


    private void configureAxes() {

        XAxis xAxis = getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(getResources().getColor(R.color.light_text));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelsToSkip(0);

        // timeRange 1 is the 35-day range with weekly ticks; more than 180 labels can only come
        // from buildDateLabels for spans over six months, which get six evenly spaced month ticks;
        // the rest show a tick on each first of month.
        if (timeRange == 1) {

            xAxis.setValueFormatter(new XAxisValueFormatter() {
                @Override
                public String getXValue(String value, int index,
                                    ViewPortHandler viewPortHandler) {
                    return formatLabelAtInterval(value, index, 7);
                }
            });
        } else if (labels.size() > 180) {

            xAxis.setValueFormatter(new XAxisValueFormatter() {
                @Override
                public String getXValue(String value, int index,
                                    ViewPortHandler viewPortHandler) {
                    return formatMonthLabel(value,index);
                }
            });
        } else {
            xAxis.setValueFormatter(new XAxisValueFormatter() {
                @Override
                public String getXValue(String value, int index,
                                    ViewPortHandler viewPortHandler) {
                    return formatMonthOnly (value);
                }
            });
        }

        YAxis leftAxis = getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.light_text));
        leftAxis.setTextSize(11f);
        // Pads the range by 5% each way over all sets, bounds included: values from 3.0 to 10.0
        // give an axis of 2.85 to 10.5.
        leftAxis.setAxisMaxValue(getYMax() * 1.05f);   // 设置Y轴最大值
        leftAxis.setAxisMinValue(getYMin() * .95f); // 设置Y轴最小值
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setInverted(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLabels(true);
        getAxisRight().setEnabled(false);
        //设置Y轴刻度数量
        leftAxis.setLabelCount(3, true);
        leftAxis.enableGridDashedLine(3f, 0f, 0f);
        leftAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // "#.0" keeps one decimal and no required integer digit: 12 gives "12.0", 0.5
                // gives ".5".
                return "" + (new DecimalFormat("#.0")).format(value);
            }
        });
    }

    /**
     * Shows a label only where (index + 1) is a multiple of size / 6, then cuts it after 月 to drop
     * the day. With 300 labels the step is 50, so indices 49, 99 … 299 are shown; size is above
     * 180 here, so the step is never zero.
     */
    private String formatMonthLabel(String value,int index) {
        if ((index+1) % (labels.size() / 6) != 0){
            value = "";
        }
        if (!StringUtils.isEmpty(value))
            value = value.substring(0, value.indexOf("月") + 1);
        return value;
    }

    /**
     * Keeps index 0 and every index where (index + 1) is a multiple of interval; with 35 labels
     * and interval 7 that is 0, 6, 13, 20, 27 and 34, the rest become empty.
     */
    private String formatLabelAtInterval(String label, int index, int interval) {
        if (index == 0||(index+1)%interval == 0) {

        }else {
            label = "";
        }
        if (!StringUtils.isEmpty(label)) {
            if (isFirstWeekOfMonth(label)) {
                if (!label.contains("1月")) {
                    // Drops the first five characters, a four-digit year plus 年, leaving month and
                    // day; labels containing 1月 keep their year.
                    label = label.substring(5, label.length());
                }
            } else {
                // From day 8 on only the day part after 月 is kept.
                label = label.substring(label.indexOf("月") + 1,
                        label.length());
            }
        }
        return label;
    }

    /**
     * True only when the day is 1 to 7; "月1日" does not match a day of 17 because 日 must follow the
     * digit directly. The flag is rewritten each pass, so only a match decides the result.
     */
    private boolean isFirstWeekOfMonth(String value) {
        boolean isFirstDayOfMonth = true;
        for (int i = 1; i < 8; i++) {
            if (value.contains("月" + i + "日")) {
                isFirstDayOfMonth = true;
                break;
            } else {
                isFirstDayOfMonth = false;
            }
        }
        return isFirstDayOfMonth;
    }

    /**
     * A 1月1日 label keeps year and month, other firsts of a month keep only the month (substring
     * from 5 skips a four-digit year and 年), and every other day becomes empty, giving one tick
     * per month.
     */
    private String formatMonthOnly(String label ) {
        if (label.contains("年1月1日")) {
            label = label.substring(0, label.indexOf("月") + 1);
        } else if (label.contains("月1日")) {
            label = label.substring(5, label.indexOf("月") + 1);
        } else {
            label = "";
        }
        return label;
    }

    /**
     * Returns {lower, upper} bounds for a label's date measured from birthDate in seconds; {0, 0}
     * means no bound, and callers skip zero values.
     */
    private float[] computeEntryValues(long birthDate, String date,
                                       CollectedDataType dataType) {
        float[] values = { 0, 0 };
        int year;
        int month;
        int day;
        // The fields are separated by 年 and 月, so unpadded day and month numbers still parse; on
        // failure curDate stays at the current time.
        SimpleDateFormat formatter2 = new SimpleDateFormat(
                "yyyy" + "年" + "MM" + "月" + "dd" + "日");
        Date curDate = new Date();
        try {
            curDate = formatter2.parse(date);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);

        Period p = new Period(birthDate * 1000, calendar.getTimeInMillis(),
                PeriodType.yearMonthDay());
        year = p.getYears();
        // Total months, so 2 years 3 months gives 27.
        month = year * 12 + p.getMonths();
        day = p.getDays();
        // Negative fields mean the label lies before birthDate, which leaves both bounds at zero.
        if (month >= 0 && day >= 0) {
            if (memberType == FamilyMember.BABY.ordinal()) {
                // The baby band runs up to exactly 36 months and 0 days; later dates keep zeros.
                if (year < 3 || (year == 3 && month == 36 && day == 0))
                    values = BabyUtils.getGrowthBounds(month, day, dataType, offset);
            } else {

                // With offset 0 no pregnancy band is produced and dataType is not used on this
                // branch.
                if (offset != 0) {
                    // Months count as 30 days: 2 months 10 days gives (60 + 10) / 7 = 10 weeks.
                    double week = (double) (month * 30 + day) / 7.f; //换算周数
                    double[] bounds = PregnantUtils.getWeightBounds(week, WeightStatus.NORMAL);
                    values[0] = (float) bounds[0]+(float) offset/1000;
                    values[1] = (float) bounds[1]+(float) offset/1000;
                }

            }

        }
        return values;
    }

    /**
     * Upper bound series: its line colour is transparent, so only the blue fill is visible.
     */
    private LineDataSet createBlueLineSet(ArrayList<Entry> entries) {
        LineDataSet set = new LineDataSet(entries, "");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(getResources().getColor(R.color.md__transparent));
        set.setLineWidth(1.0f);
        set.setDrawFilled(true);// 填充
        set.setDrawCircleHole(false);
        set.setDrawCircles(false);
        set.setFillColor(getResources().getColor(R.color.light_bule));
        set.setDrawValues(false);// 是否显示标记
        return set;
    }

    /**
     * Lower bound series: transparent line with a nearly opaque white fill that covers the blue
     * fill below it.
     */
    private LineDataSet createWhiteLineSet(ArrayList<Entry> entries) {
        LineDataSet set = new LineDataSet(entries, "");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(getResources().getColor(R.color.md__transparent));
        set.setLineWidth(1.0f);
        set.setDrawValues(false);// 是否显示标记
        set.setDrawFilled(true);// 填充
        set.setDrawCircleHole(false);
        set.setDrawCircles(false);
        set.setFillAlpha(220);
        set.setFillColor(getResources().getColor(R.color.white));
        return set;
    }

    /**
     * Samples lower bounds only at firsts of a month, the first and last labels, and labels next
     * to the birth date or the three-year mark. The i == 0 and last-index checks come first, so
     * isAlignedDate never reads index -1.
     */
    private ArrayList<Entry> buildLowerEntries(long birthDate,
                                               ArrayList<String> dates, CollectedDataType dataType) {
        ArrayList<Entry> entries = new ArrayList<Entry>();

        if (birthDate != 0) {
            for (int i = dates.size() - 1; i >= 0; i--) {
                String date = dates.get(i);

                if (date.contains("月1日")|| i == 0 || i == dates.size() - 1
                        || isAlignedDate(i, dates, birthDate)) {

                    float[] result = computeEntryValues(birthDate, date, dataType);
                    if (result[0] != 0) {
                        entries.add(new Entry(result[0], i));
                    }
                }
            }
        }
        // Entries were gathered from last to first, so reversing restores ascending x order.
        Collections.reverse(entries);
        return entries;
    }

    /**
     * True when label i or the label after it is the birth date, or when label i or the one before
     * it is the three-year mark.
     */
    private boolean isAlignedDate(int i, ArrayList<String> dates, long birthDate) {
        return isNextDateAligned(i, dates, birthDate)
                || isNextDateAligned(i - 1, dates, birthDate)
                || isThreeYearsApart(i, dates, birthDate)
                || isThreeYearsApart(i - 1, dates, birthDate);

    }

    private boolean isThreeYearsApart(int i, ArrayList<String> dates, long birthDate) {
        String nextString = dates.get(i).replace("年", "-").replace("月", "-").replace("日", "");
        long nextSecond = DateUtils.parseToMillis(nextString) / 1000;
        // 94608000 seconds is 1095 days of 86400 seconds, compared exactly against birthDate in
        // seconds.
        return nextSecond - birthDate == 94608000;
    }

    /**
     * Same sampling as buildLowerEntries, taking the upper bound value.
     */
    private ArrayList<Entry> buildUpperEntries(long birthDate,
                                               ArrayList<String> dates, CollectedDataType dataType) {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        if (birthDate != 0) {
            for (int i = dates.size() - 1; i >= 0; i--) {
                String date = dates.get(i);

                if (date.contains("月1日")|| i == 0 || i == dates.size() - 1
                        || isAlignedDate(i, dates, birthDate)) {

                    float[] result = computeEntryValues(birthDate, date, dataType);
                    if (result[1] != 0) {
                        entries.add(new Entry(result[1], i));
                    }
                }

            }
        }
        Collections.reverse(entries);
        return entries;
    }

    /**
     * Exact millisecond match of the following label against birthDate; the last index has no
     * follower and returns false.
     */
    private boolean isNextDateAligned(int i, ArrayList<String> dates, long birthDate) {
        if (i + 1 <= dates.size() - 1) {
            String nextString = dates.get(i + 1).replace("年", "-").replace("月", "-").replace("日", "");
            long nextMillis = DateUtils.parseToMillis(nextString);
            return nextMillis == birthDate * 1000;
        }
        return false;
    }

    /**
     * Measured readings: a thicker line with theme-coloured dots and no value text.
     */
    private LineDataSet createThemeLineSet(ArrayList<Entry> entries) {
        LineDataSet   set = new LineDataSet(entries, "");
        set.setDrawCircleHole(false);
        set.setColor(getResources().getColor(R.color.light_text));
        set.setLineWidth(2.0f);
        set.setDrawCircles(true);
        set.setCircleRadius(3f);
        set.setCircleColor(getResources().getColor(R.color.theme_color));
        set.setDrawValues(false);
        return set;
    }

    /**
     * Builds labels for the requested range and places each reading on the label of its day.
     * Readings and timestamps are taken in index order, the last timestamp being the end of the
     * range.
     */
    public void setSourceData(List<Integer> values,
                              List<Integer> timestamps, int timeRange, int proType) {
        labels.clear();
        entries.clear();

        this.values = values;
        this.timestamps = timestamps;

        this.timeRange = timeRange;
        if (this.timeRange == 6) {
            // The list cleared above is replaced by a newly built one.
            labels = buildDaysLabels180(createEndCalendar(this.timestamps));
        } else if (this.timeRange == 1) {
            labels = buildDaysLabels35(createEndCalendar(this.timestamps));
        } else {
            if (spansMoreThanSixMonths(this.timestamps)) {
                labels = buildDateLabels(this.timestamps);
            } else {
                labels = buildDaysLabels180(createEndCalendar(this.timestamps));
            }
        }

        for (int i = 0; i < this.values.size(); i++) {
            // A fresh end calendar each pass, because findEntryIndex moves the calendar backward.
            Calendar endCalendar = createEndCalendar(this.timestamps);
            int min = findEntryIndex(endCalendar, this.timestamps.get(i),
                    labels.size());
            if (proType == 0) {
                // Weight readings are divided by 1000, others by 10: 3250 becomes 3.25, 652
                // becomes 65.2.
                entries.add(new Entry(this.values.get(i) / 1000f, min, i));
            } else {
                entries.add(new Entry(this.values.get(i) / 10f, min, i));
            }
        }
    }

    /**
     * Builds one label per day from the first through the last timestamp; a 200-day span gives 201
     * labels. The start moves back days + 1 so the first add lands on the first day.
     */
    private ArrayList<String> buildDateLabels(List<Integer> timestamps) {
        int days = countDays(timestamps);
        ArrayList<String> labels = new ArrayList<String>();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(timestamps.get(timestamps.size() - 1).intValue() * 1000L);
        start.add(Calendar.DATE, -(days + 1));
        for (int i = 0; i <= days; i++) {
            start.add(Calendar.DATE, 1);
            int month = start.get(Calendar.MONTH);
            int day = start.get(Calendar.DAY_OF_MONTH);
            labels.add(start.get(Calendar.YEAR) + "年" + (month + 1) + "月" + day + "日");
        }
        return labels;
    }

    /**
     * Whole days between the first and last timestamp, taken in list order.
     */
    private int countDays(List<Integer> timestamps) {
        long end = timestamps.get(timestamps.size() - 1);
        long start = timestamps.get(0);
        long time = (end - start) * 1000;
        Period p = new Period(timestamps.get(0) * 1000L, timestamps.get(timestamps.size() - 1) * 1000L,
                PeriodType.days());
        return p.getDays();
    }

    /**
     * True when the span covers at least seven whole months; an empty list gives false.
     */
    private boolean spansMoreThanSixMonths(List<Integer> timestamps) {
        boolean flag = false;
        if (timestamps.size() != 0) {
            Period p1 = new Period(timestamps.get(0) * 1000L, timestamps.get(timestamps.size() - 1) * 1000L,
                    PeriodType.yearMonthDay());
            int month = p1.getYears() * 12 + p1.getMonths();
            if (month > 6) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Moves the given calendar back 35 days, then labels 35 days ending on its original date; the
     * calendar is left changed.
     */
    private ArrayList<String> buildDaysLabels35(Calendar endCalendar) {
        ArrayList<String> labels = new ArrayList<String>();
        endCalendar.add(Calendar.DATE, -35);
        for (int i = 0; i < 35; i++) {
            endCalendar.add(Calendar.DATE, 1);
            int day = endCalendar.get(Calendar.DAY_OF_MONTH);
            int month = endCalendar.get(Calendar.MONTH);
            labels.add(endCalendar.get(Calendar.YEAR) + "年" + (month + 1) + "月"
                    + day + "日");
        }
        return labels;
    }

    /**
     * Same as buildDaysLabels35 with 180 days ending on the calendar's date.
     */
    private ArrayList<String> buildDaysLabels180(Calendar endCalendar) {
        ArrayList<String> labels = new ArrayList<String>();
        endCalendar.add(Calendar.DATE, -180);
        for (int i = 0; i < 180; i++) {
            endCalendar.add(Calendar.DATE, 1);
            int month = endCalendar.get(Calendar.MONTH);
            int day = endCalendar.get(Calendar.DAY_OF_MONTH);
            labels.add(endCalendar.get(Calendar.YEAR) + "年" + (month + 1)
                    + "月" + day + "日");
        }
        return labels;
    }

    /**
     * Calendar at the timestamp paired with the last reading, or the current time when values is
     * empty.
     */
    private Calendar createEndCalendar(List<Integer> timestamps) {
        int offset = values.size();
        Calendar calendar = null;
        calendar = Calendar.getInstance();
        if (offset > 0) {
            calendar.setTime(new Date((long) timestamps.get(--offset)
                    * 1000L));
        }
        return calendar;
    }

    /**
     * Walks back one day per step from the end date until the calendar equals the timestamp to the
     * millisecond, so time of day must match too.
     */
    private int findEntryIndex(Calendar endCalendar, int timestamp, int days) {
        long timeMillis = timestamp * 1000L;
        int i;
        for (i = 0; i < days; i++) {
            if (i != 0)
                endCalendar.add(Calendar.DATE, -1);
            long cal = endCalendar.getTimeInMillis();
            if (cal == timeMillis)
                break;
        }
        // A match at step 0 gives days - 1, the last label; a match at step 1 gives days - 2; no
        // match gives -1, which is clamped to 0.
        int min = days - i - 1;
        if (min < 0) {
            min = 0;
        }

        return min;
    }
}
