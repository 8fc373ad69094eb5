/*
 * Shows a growth-advice screen either for the mother's pregnancy weight or for a baby's weight,
 * length or head circumference. It builds this from a cached MedicalPregnant profile and today's
 * GrowthRecord. onViewCreated reads the family member and data type from the fragment arguments,
 * and onResume then calls showMotherAdvice or showBabyAdvice. Each of those fills three TextViews:
 * a short verdict with advice, a fuller analysis with highlighted figures, and clickable article
 * titles that open WebViewActivity. When today has no record, findTodayRecord hides the content
 * and shows a button that opens CollectUserDataActivity with the same arguments.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.BabyHealthyStatus;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.FamilyMember;
import com.norvanor.bethune.common.constant.WeightStatus;
import com.norvanor.bethune.data.dao.GrowthRecordDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.GrowthRecord;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.browser.WebViewActivity;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.utils.BabyUtils;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;

import org.joda.time.Period;
import org.joda.time.PeriodType;

public class AnalyzingAdviceFragment extends MVPBaseFragment {

    /**
     * Used as the page name for the Umeng onPageStart/onPageEnd pair in onResume and onPause.
     */
    public static final String TAG = AnalyzingAdviceFragment.class.getSimpleName();

    @InjectView(R.id.tv_advice_detail)
    TextView tvAdviceDetail;

    @InjectView(R.id.tv_analyze_detail)
    TextView tvAnalyzedDetail;

    @InjectView(R.id.btn_to_collect_data_page)
    Button btnToCollectDataPage;

    @InjectView(R.id.ll_container)
    View llContainer;

    @InjectView(R.id.tv_terms_and_tips)
    TextView tvTermsAndTips;


    /**
     * Set only by loadArguments. Both stay null when the fragment was created without arguments.
     */
    private FamilyMember familyMember;
    private CollectedDataType dataType;

    /**
     * Created in onViewCreated and stays null if that constructor throws SQLException.
     * findTodayRecord is its only user.
     */
    private GrowthRecordDao growthRecordDao;

    /**
     * The bundle should carry the KEY_FAMILY_MEMBER and KEY_DATA_TYPE ints read by loadArguments.
     * The same bundle is later forwarded to CollectUserDataActivity.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new AnalyzingAdviceFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_advice_analyzing_advice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            growthRecordDao = new GrowthRecordDao(RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Must run here, before onResume, because onResume switches on familyMember and the show
        // methods read dataType.
        loadArguments();
        // LinkMovementMethod is what lets the ClickableSpans set in the show methods receive taps.
        // Without it the spans would only be styled text.
        tvAdviceDetail.setMovementMethod(LinkMovementMethod.getInstance());
        tvAnalyzedDetail.setMovementMethod(LinkMovementMethod.getInstance());
        tvTermsAndTips.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);

        // The content is rebuilt on every resume, so a record saved while this fragment was paused
        // is found on return. OTHER and any other member fall to default, which leaves the
        // inflated layout text untouched.
        switch (familyMember) {
            case MOTHER:
                showMotherAdvice();
                break;
            case BABY:
                showBabyAdvice();
                break;
        default:
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }

    @Override
    public void onDataLoaded(Object data) {

    }

    /**
     * Missing keys fall back to FamilyMember.OTHER and CollectedDataType.UNKNOWN. Neither of these
     * produces any advice in onResume or showBabyAdvice.
     */
    private void loadArguments(){
        Bundle args = getArguments();
        if(args != null){
            int familyMemberValue = args.getInt(DataTemplateFragment.KEY_FAMILY_MEMBER, FamilyMember.OTHER.getValue());
            familyMember = FamilyMember.fromValue(familyMemberValue);

            int dataTypeValue = args.getInt(DataTemplateFragment.KEY_DATA_TYPE, CollectedDataType.UNKNOWN.getValue());
            dataType = CollectedDataType.fromValue(dataTypeValue);

        }
    }

    private void showMotherAdvice(){
        // cacheUtils is inherited from the base fragment. A missing profile ends the method after
        // a toast, before any view is changed.
        MedicalPregnant medicalPregnant = cacheUtils.get(MedicalPregnant.class);
        if(medicalPregnant == null){
            UIUtils.showToast(getParentFragment().getActivity(), "获取孕育数据失败");
            return;
        }

        // On null, findTodayRecord has already switched the screen to the collect-data button, so
        // returning here is all that is left to do.
        GrowthRecord record = findTodayRecord();
        if(record == null){
            return;
        }

        // The record date is held in seconds and is scaled to milliseconds to match the last
        // menstruation time. PeriodType.days() keeps the whole span in days, with no month or year
        // split.
        Period p = new Period(medicalPregnant.getLastMenstruationDate(), record.getRecordDate() * 1000L, PeriodType.days());
        WeightStatus weightStatus = WeightStatus.fromValue(medicalPregnant.getPrepregnancyWeightStatus());
        // Converts days to fractional weeks, for example 70 days gives 10.0 and 73 days about
        // 10.43.
        double weeks = p.getDays() * 1.0f / 7;
        // Stored weights are divided by 1000 to give kilograms, for example 62000 minus 55000
        // gives 7.0.
        double weightIncreaseKg = (record.getValue() - medicalPregnant.getPreWeight()) / 1000.0;

        // PregnantUtils receives the raw stored difference, not the kilogram figure computed
        // above.
        WeightStatus statusNow = PregnantUtils.getWeightStatus(weeks, weightStatus, record.getValue() - medicalPregnant.getPreWeight());
        String diagnoseDetail = statusNow.toString() + "\n";

        String advice;
        switch (statusNow) {
            case NORMAL:
                advice = "继续保持";
                break;
            default:
                advice = "咨询医生";
        }
        diagnoseDetail = "您的体重 " + diagnoseDetail + "建议您 " + advice;

        // For any status other than NORMAL, the advice words are coloured T2 and made clickable to
        // open ChatActivity. The advice is the last part of the text, so the span runs to its end.
        if(statusNow != WeightStatus.NORMAL){
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(diagnoseDetail);
            final int adviceStart = diagnoseDetail.indexOf(advice);
            final int adviceEnd = diagnoseDetail.length();

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.T2));
            stringBuilder.setSpan(colorSpan, adviceStart, adviceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ChatActivity.start(getParentFragment().getActivity(), 1);
                }
            };
            stringBuilder.setSpan(clickableSpan, adviceStart, adviceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAdviceDetail.setText(stringBuilder);
        }else{
            tvAdviceDetail.setText(diagnoseDetail);
        }

        // 完整分析
        double weightIncreasePerWeek = weightIncreaseKg / weeks;
        String weightIncreaseOverallTxt = weightIncreaseKg + "kg";
        String weightIncreasePerWeekTxt = roundToFourDecimals(weightIncreasePerWeek) + "kg";
        // Height is divided by 10 and weight by 1000 before the BMI call. For example, 1600 and
        // 55000 give 160 cm and 55 kg, so the BMI is 21.4844.
        String bmiTxt = "" + (float)roundToFourDecimals(calculateBmi(medicalPregnant.getHeight() / 10.0f, medicalPregnant.getPreWeight() / 1000.0f));

        String weightStatusTxt = weightStatus.toString();
        String recommendedWeightIncrease = "";
        // The recommended range depends on the pre-pregnancy status, not on statusNow. Any status
        // not listed leaves an empty string.
        switch (weightStatus) {
            case NORMAL:
                recommendedWeightIncrease = "11.5~16kg";
                break;
            case LIGHT:
                recommendedWeightIncrease = "12.5~18kg";
                break;
            case HEAVY:
                recommendedWeightIncrease = "7~11.5kg";
                break;
            case FAT:
                recommendedWeightIncrease = "5~9kg";
                break;
        }

        String wholeDetail = "怀孕至今共增重 " + weightIncreaseOverallTxt
                + "\n平均每周增重 " + weightIncreasePerWeekTxt
                + "\n您的孕前BMI为 " + bmiTxt
                + "属于体型" + weightStatusTxt
                + "的宝妈建议您的产前体重控制在" + recommendedWeightIncrease
                + "之间";

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(wholeDetail);
        final int highlightColor = getResources().getColor(R.color.T5);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
        // Each highlight is found with indexOf on the final text, so it marks the first place
        // where that substring appears.
        stringBuilder.setSpan(colorSpan, wholeDetail.indexOf(weightIncreaseOverallTxt), wholeDetail.indexOf(weightIncreaseOverallTxt) + weightIncreaseOverallTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(highlightColor);
        stringBuilder.setSpan(colorSpan, wholeDetail.indexOf(weightIncreasePerWeekTxt), wholeDetail.indexOf(weightIncreasePerWeekTxt) + weightIncreasePerWeekTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(highlightColor);
        stringBuilder.setSpan(colorSpan, wholeDetail.indexOf(bmiTxt), wholeDetail.indexOf(bmiTxt) + bmiTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(highlightColor);
        stringBuilder.setSpan(colorSpan, wholeDetail.indexOf(weightStatusTxt), wholeDetail.indexOf(weightStatusTxt) + weightStatusTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(highlightColor);
        stringBuilder.setSpan(colorSpan, wholeDetail.indexOf(recommendedWeightIncrease), wholeDetail.indexOf(recommendedWeightIncrease) + recommendedWeightIncrease.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAnalyzedDetail.setText(stringBuilder);

        // A fixed list of four article titles. Each title gets its own ClickableSpan that opens
        // WebViewActivity with the title as the page caption.
        stringBuilder = new SpannableStringBuilder("1.什么是BMI值\n2.通过运动控制孕期体重\n3.通过饮食控制孕期体重\n4.孕期体重控制注意事项");
        ClickableSpan clickableSpan;

        String firstTermText = "1.什么是BMI值";
        // Each title's range is found in the builder's text, so the titles must match the literal
        // above exactly.
        int firstTermStart = stringBuilder.toString().indexOf(firstTermText);
        int firstTermEnd = firstTermStart + firstTermText.length();
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(getParentFragment().getActivity(), AppConfig.pageUrl + "/webapp/blog/WVx4w", "1.什么是BMI值");
            }
        };
        stringBuilder.setSpan(clickableSpan, firstTermStart, firstTermEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String secondTermText = "2.通过运动控制孕期体重";
        int secondTermStart = stringBuilder.toString().indexOf(secondTermText);
        int secondTermEnd = secondTermStart + secondTermText.length();
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(getParentFragment().getActivity(), AppConfig.pageUrl + "/webapp/blog/4B8zk", "2.通过运动控制孕期体重");
            }
        };
        stringBuilder.setSpan(clickableSpan, secondTermStart, secondTermEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String thirdTermText = "3.通过饮食控制孕期体重";
        int thirdTermStart = stringBuilder.toString().indexOf(thirdTermText);
        int thirdTermEnd = thirdTermStart + thirdTermText.length();
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(getParentFragment().getActivity(), AppConfig.pageUrl + "/webapp/blog/Rv1E5", "3.通过饮食控制孕期体重");
            }
        };
        stringBuilder.setSpan(clickableSpan, thirdTermStart, thirdTermEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String forthTermText = "4.孕期体重控制注意事项";
        int forthTermStart = stringBuilder.toString().indexOf(forthTermText);
        int forthTermEnd = forthTermStart + forthTermText.length();
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(getParentFragment().getActivity(), AppConfig.pageUrl + "/webapp/blog/yENeb", "4.孕期体重控制注意事项");
            }
        };
        stringBuilder.setSpan(clickableSpan, forthTermStart, forthTermEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        tvTermsAndTips.setText(stringBuilder);
    }

    /**
     * Converts centimetres to metres and returns kg/m², for example 55 / (1.6 × 1.6) = 21.484375.
     */
    private float calculateBmi(float heightCm, float weightKg){
        float heightM = heightCm / 100;
        return weightKg / (heightM * heightM);
    }

    private void showBabyAdvice(){
        MedicalPregnant medicalPregnant = cacheUtils.get(MedicalPregnant.class);
        if(medicalPregnant == null){
            UIUtils.showToast(getParentFragment().getActivity(), "获取孕育数据失败");
            return;
        }

        GrowthRecord record = findTodayRecord();
        if(record == null){
            return;
        }

        // T5 is the colour for every figure highlighted in the analysis text.
        int highlightColor = getResources().getColor(R.color.T5);

        String adviceTitleText = null;

        // Only WEIGHT, HEIGHT and HEAD_CIRCUMFERENCE set a title, and any other type leaves it
        // null. The head-circumference title has no trailing space, unlike the other two.
        switch (dataType) {
            case WEIGHT:
                adviceTitleText = "宝宝的体重增长 ";
                break;
            case HEIGHT:
                adviceTitleText = "宝宝的身长增长 ";
                break;
            case HEAD_CIRCUMFERENCE:
                adviceTitleText = "宝宝的头围增长";
                break;
        default:
                break;
        }

        // The record date is scaled from seconds to milliseconds to match the birth time. The
        // value, type and sex decide the status.
        BabyHealthyStatus healthyStatus = BabyUtils.getHealthyStatus(record.getRecordDate() * 1000L, medicalPregnant.getBabyBirth(), record.getValue(), dataType, medicalPregnant.getBabySex());
        String tmp = healthyStatus.toString();
        String diagnoseDetail = tmp + "\n";

        String advice;
        // All three NORMAL variants give the keep-going advice, and any other status sends the
        // user to a doctor.
        switch (healthyStatus) {
            case NORMAL:
            case NORMALLY_HIGH:
            case NORMALLY_LOW:
                advice = "继续保持";
                break;
            default:
                advice = "咨询医生";
        }

        if(advice.equals("继续保持")){
            diagnoseDetail = adviceTitleText + diagnoseDetail  + "建议您 " + advice;
            tvAdviceDetail.setText(diagnoseDetail);
        }else{
            // An extra line follows the advice here, so the span end comes from the advice length
            // and not from the text length as in the mother path.
            diagnoseDetail = adviceTitleText + diagnoseDetail  + "建议您 " + advice + "\n请医生为您制定个性化的喂养方案";
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(diagnoseDetail);
            final int adviceStart = diagnoseDetail.indexOf(advice);
            final int adviceEnd = diagnoseDetail.indexOf(advice) + advice.length();

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.T2));
            stringBuilder.setSpan(colorSpan, adviceStart, adviceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ChatActivity.start(getParentFragment().getActivity(), 1);
                }
            };
            stringBuilder.setSpan(clickableSpan, adviceStart, adviceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAdviceDetail.setText(stringBuilder);

        }

        // 完整分析
        int currentMonthAge = new Period(medicalPregnant.getBabyBirth(), record.getRecordDate() * 1000L /* seconds to ms */, PeriodType.yearMonthDay()).getMonths() +
                new Period(medicalPregnant.getBabyBirth(), record.getRecordDate() * 1000L, PeriodType.yearMonthDay()).getYears() * 12;
        int currentDayAge = new Period(medicalPregnant.getBabyBirth(), record.getRecordDate() * 1000L, PeriodType.yearMonthDay()).getDays();
        // Adds days as a thirtieth of a month, so 14 months 15 days gives 14.5.
        double fakeMonthAge = currentMonthAge + currentDayAge / 30.0;

        // A record on the birth date itself would make the age 0. Setting it to one day keeps the
        // per-month division below finite.
        if(fakeMonthAge == 0){
            fakeMonthAge = 1.0 / 30;
        }

        // The birth time is in milliseconds and is divided by 1000 before formatting. The label
        // comes from the birth date, not from the record date.
        String recordDateString = DateUtils.formatDate(medicalPregnant.getBabyBirth() / 1000);
        String increasedAmountInTotal;
        String current;
        String initialData;
        String increasedPerMonth;
        double overallIncreasedData;
        String overallIncreasedDataStr;
        String currentDateStr;
        String initialDataStr;
        String increasedPerMonthStr;

        String wholeDetail;
        String suffix;
        switch (dataType) {
            case HEIGHT:
                increasedAmountInTotal = recordDateString + "至今宝宝身长共增加了";
                current = "宝宝目前身长";
                initialData = "初始身长";
                increasedPerMonth = "宝宝平均每月增长";

                // Both values are divided by 10 to give centimetres, and each is rounded before
                // the subtraction and again after it. For example, 750 and 500 give 25.0.
                overallIncreasedData = roundToFourDecimals(roundToFourDecimals(record.getValue() / 10.0) - roundToFourDecimals(medicalPregnant.getBirthHeight() / 10.0));
                currentDateStr = roundToFourDecimals(record.getValue() / 10.0) + "cm";
                initialDataStr = roundToFourDecimals(medicalPregnant.getBirthHeight() / 10.0) + "cm";
                increasedPerMonthStr = roundToFourDecimals(overallIncreasedData / fakeMonthAge) + "cm";
                overallIncreasedDataStr = overallIncreasedData + "cm";

                suffix = overallIncreasedDataStr + "\n" + current + currentDateStr + "\n" + initialData + initialDataStr + "\n" + increasedPerMonth + increasedPerMonthStr;
                wholeDetail = increasedAmountInTotal + suffix;

                // A single builder is shared across the cases. Its four highlights are placed in
                // the order the figures appear in the text.
                int firstHighLightStartIdx = wholeDetail.indexOf(overallIncreasedDataStr);
                int firstHighLightEndIdx = firstHighLightStartIdx + overallIncreasedDataStr.length();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(wholeDetail);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), firstHighLightStartIdx, firstHighLightEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Each search starts at the previous highlight's start, so matching moves forward
                // through the text.
                int secondHighLightStartIdx = wholeDetail.indexOf(currentDateStr, firstHighLightStartIdx);
                int secondHighLightEndIdx = secondHighLightStartIdx + currentDateStr.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), secondHighLightStartIdx, secondHighLightEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                int thirdHighlightStartIdx = wholeDetail.indexOf(initialDataStr, secondHighLightStartIdx);
                int thirdHighlightEndIdx = thirdHighlightStartIdx + initialDataStr.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), thirdHighlightStartIdx, thirdHighlightEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                int forthHighlightStartIdx = wholeDetail.indexOf(increasedPerMonthStr, thirdHighlightStartIdx);
                int forthHighlightEndIdx = forthHighlightStartIdx + increasedPerMonthStr.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), forthHighlightStartIdx, forthHighlightEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvAnalyzedDetail.setText(spannableStringBuilder);
                break;
            case HEAD_CIRCUMFERENCE:
                increasedAmountInTotal = recordDateString + "至今宝宝头围共增加了";
                current = "宝宝目前头围";
                initialData = "初始头围";
                increasedPerMonth = "宝宝平均每月增长";

                overallIncreasedData =  roundToFourDecimals(roundToFourDecimals(record.getValue() / 10.0) - roundToFourDecimals(medicalPregnant.getBirthHeadLine() / 10.0));
                currentDateStr = roundToFourDecimals(record.getValue() / 10.0) + "cm";
                initialDataStr = roundToFourDecimals(medicalPregnant.getBirthHeadLine() / 10.0) + "cm";
                overallIncreasedDataStr = overallIncreasedData + "cm";
                increasedPerMonthStr = roundToFourDecimals(overallIncreasedData / fakeMonthAge) + "cm";

                suffix = overallIncreasedDataStr + "\n" + current + currentDateStr + "\n" + initialData + initialDataStr + "\n" + increasedPerMonth + increasedPerMonthStr;
                wholeDetail = increasedAmountInTotal + suffix;

                firstHighLightStartIdx = wholeDetail.indexOf(overallIncreasedDataStr);
                firstHighLightEndIdx = firstHighLightStartIdx + overallIncreasedDataStr.length();
                spannableStringBuilder = new SpannableStringBuilder(wholeDetail);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), firstHighLightStartIdx, firstHighLightEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                secondHighLightStartIdx = wholeDetail.indexOf(currentDateStr, firstHighLightStartIdx);
                secondHighLightEndIdx = secondHighLightStartIdx + currentDateStr.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), secondHighLightStartIdx, secondHighLightEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                thirdHighlightStartIdx = wholeDetail.indexOf(initialDataStr, secondHighLightStartIdx);
                thirdHighlightEndIdx = thirdHighlightStartIdx + initialDataStr.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), thirdHighlightStartIdx, thirdHighlightEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                forthHighlightStartIdx = wholeDetail.indexOf(increasedPerMonthStr, thirdHighlightStartIdx);
                forthHighlightEndIdx = forthHighlightStartIdx + increasedPerMonthStr.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), forthHighlightStartIdx, forthHighlightEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvAnalyzedDetail.setText(spannableStringBuilder);
                break;
            case WEIGHT:
                increasedAmountInTotal = recordDateString + "至今宝宝体重共增加了";
                current = "宝宝目前体重";
                initialData = "初始体重";
                increasedPerMonth = "宝宝平均每月增重";

                // The difference is taken in integer stored units before conversion. For example,
                // 7200 minus 3400 gives 3.8 kg.
                overallIncreasedData =  roundToFourDecimals((double)(record.getValue() - medicalPregnant.getBirthWeight()) / 1000);
                currentDateStr = roundToFourDecimals(record.getValue() / 1000.0) + "kg";
                initialDataStr = roundToFourDecimals(medicalPregnant.getBirthWeight() / 1000.0) + "kg";
                increasedPerMonthStr = roundToFourDecimals(overallIncreasedData / fakeMonthAge) + "kg";
                overallIncreasedDataStr = overallIncreasedData + "kg";

                suffix = overallIncreasedDataStr + "\n" + current + currentDateStr + "\n" + initialData + initialDataStr + "\n" + increasedPerMonth + increasedPerMonthStr;
                wholeDetail = increasedAmountInTotal + suffix;

                firstHighLightStartIdx = wholeDetail.indexOf(overallIncreasedDataStr);
                firstHighLightEndIdx = firstHighLightStartIdx + overallIncreasedDataStr.length();
                spannableStringBuilder = new SpannableStringBuilder(wholeDetail);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), firstHighLightStartIdx, firstHighLightEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                secondHighLightStartIdx = wholeDetail.indexOf(currentDateStr, firstHighLightStartIdx);
                secondHighLightEndIdx = secondHighLightStartIdx + currentDateStr.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), secondHighLightStartIdx, secondHighLightEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                thirdHighlightStartIdx = wholeDetail.indexOf(initialDataStr, secondHighLightStartIdx);
                thirdHighlightEndIdx = thirdHighlightStartIdx + initialDataStr.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), thirdHighlightStartIdx, thirdHighlightEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                forthHighlightStartIdx = wholeDetail.indexOf(increasedPerMonthStr, thirdHighlightStartIdx);
                forthHighlightEndIdx = forthHighlightStartIdx + increasedPerMonthStr.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), forthHighlightStartIdx, forthHighlightEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                tvAnalyzedDetail.setText(spannableStringBuilder);
                break;
            // Types other than the three above return here and leave tvTermsAndTips as inflated.
            default:
                return;
        }

        SpannableStringBuilder stringBuilder;
        ClickableSpan clickableSpan;

        // The switch has only a default case, so every type that reaches this point gets the same
        // single article link.
        switch (this.dataType) {
            default:
                stringBuilder = new SpannableStringBuilder("宝宝体重控制注意事项");
                clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        WebViewActivity.start(getParentFragment().getActivity(), AppConfig.pageUrl + "/webapp/blog/l7meW", "宝宝体重控制注意事项");
                    }
                };
                // The whole text is one clickable range, from 0 to its length.
                stringBuilder.setSpan(clickableSpan, 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvTermsAndTips.setText(stringBuilder);
    }

    /**
     * Math.round rounds half up, for example 1.23456 becomes 12345.6, then 12346, then 1.2346.
     */
    private double roundToFourDecimals(double num){
        return Math.round(num * 10000.0) / 10000.0;
    }

    /**
     * Returns null when today has no record, and in that case it also hides llContainer and shows
     * the collect-data button.
     */
    @Nullable
    private GrowthRecord findTodayRecord(){
        GrowthRecord cachedRecord = growthRecordDao.getGrowthRecordForToday(ArchiveUserGlobalInfo.getCurrentPersonId(), dataType, familyMember);
        if(cachedRecord == null){
            llContainer.setVisibility(View.GONE);
            btnToCollectDataPage.setVisibility(View.VISIBLE);
            btnToCollectDataPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards this fragment's own arguments, so the collect screen receives the
                    // same family member and data type.
                    startActivity(new Intent(getParentFragment().getActivity(), CollectUserDataActivity.class).putExtras(getArguments()));
                }
            });
        }

        return cachedRecord;
    }


}
