/*
 * Formats elapsed time as Chinese week/day or year/month/day strings and classifies a weight
 * against bounds that grow with a cycle value. The *Since methods turn null or zero into the
 * current time and pass a Date to the *SinceDate methods, which end in weeksAndDaysBetween or
 * yearsMonthsDaysInclusive; day counts and month lengths come from DateUtils. getWeightStatus
 * takes its range from getWeightBounds, which reads one row of the two factor tables chosen by the
 * WeightStatus code.
 */
package com.norvanor.bethune.utils;

import android.support.annotation.NonNull;

import com.norvanor.bethune.common.constant.WeightStatus;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;

import java.util.Calendar;
import java.util.Date;

public class PregnantUtils {
    public static long baseTime=0;
    private static final double[][] factors3 = {{0.5, 0.39285714285714285}, {0.5660377358490566, 0.42641509433962266}, {0.3d, 0.22592592592592592}, {0.2857142857142857, 0.18888888888888888}};
    /**
     * Each table has four {upper, lower} rows indexed by WeightStatus.getCode(), so that code must
     * be 0 to 3.
     */
    private static final double[][] factors = {{0.25, 0.08333333333333333}, {0.24, 0.08d}, {0.3d, 0.07692307692307693}, {0.16666666666666666, 0.06153846153846154}};
    public static String weeksAndDaysSince(  Long timestampMillis) {
        // A null or 0 timestamp is replaced by the current time before being wrapped in a Date.
        if(timestampMillis==null||timestampMillis==0) {
            timestampMillis = System.currentTimeMillis();
        }
       return weeksAndDaysSinceDate(new Date(timestampMillis));
    }

    public static String yearsMonthsDaysSince(  Long timestampMillis) {
       if(timestampMillis==null||timestampMillis==0) {
            timestampMillis = System.currentTimeMillis();
        }
        return yearsMonthsDaysSinceDate(new Date(timestampMillis));
    }

    public static String weeksAndDaysSinceDate(Date date) {
        return date == null ? "0天" : weeksAndDaysBetween(date.getTime(), System.currentTimeMillis());
    }

    public static String weeksAndDaysBetween(long from, long to) {
        // A non-positive start, or an end not after the start, yields "0天" without calling
        // DateUtils.
        if (from <= 0 || to <= from) {
            return "0天";
        } else {
            String result = "";
            int days = DateUtils.daysBetween(new Date(from), new Date(to));
            int weeks = days / 7;
            days = days % 7;
            // A zero part is left out: 3 days gives "3天", 14 gives "2周", 10 gives "1周3天"; a day
            // count of 0 falls into the weeks branch and gives "0周".
            if (weeks == 0 || days == 0) {
                if (weeks == 0) {
                    if (days != 0) {
                        result = days + "天";
                    } else {
                        result = weeks + "周";
                    }
                } else if (days == 0) {
                    result = weeks + "周";
                }
            } else {
                result = weeks + "周" + days + "天";
            }
            return result;
        }
    }


    public static String yearsMonthsDaysInclusive(long from, long to) {
        Calendar cal = Calendar.getInstance();
        // The end calendar stays at the current time unless to is after from;
        // yearsMonthsDaysSinceDate passes 0 so it measures up to now.
        if(to>from){
            cal.setTimeInMillis(to);
        }
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(from);

        // Get two dates' year, month, day etc.
        int toYear = cal.get(Calendar.YEAR);
        int fromYear = other.get(Calendar.YEAR);
        int toMonth = cal.get(Calendar.MONTH);
        int fromMonth = other.get(Calendar.MONTH);
        int toDay = cal.get(Calendar.DAY_OF_MONTH);
        int fromDay = other.get(Calendar.DAY_OF_MONTH);


        // Begin to calculate the gap.
        StringBuilder builder = new StringBuilder();
        int years = toYear - fromYear;
        int months = toMonth - fromMonth;
        int days = toDay - fromDay;
        // Borrowing a month: 20 January to 5 March gives 2 months and -15 days; adding February's
        // length (28 in a common year) makes 13 days and 1 month, so "1月13天".
        if (toDay < fromDay) { // 今天日期小于起始日期，跨月
            Calendar now = Calendar.getInstance();
            now.setTime(cal.getTime());
            now.add(Calendar.MONTH, -1); // 跨月后，上一个月的日期
            days += DateUtils.getDaysOfMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
            months--;
        }
        // A negative month difference borrows a year, e.g. November to February gives -9, then 3
        // months and one year fewer.
        if (months < 0) { // 跨年
            months += 12;
            years--;
        }

        if (years != 0) {
            builder.append(years).append("年");
        }
        if (months != 0) {
            builder.append(months).append("月");
        }

        int realDays = 0;
        // Within one year and month both end days count, so the 3rd to the 10th gives "8天" and
        // equal dates "1天"; otherwise zero days are omitted.
        if (years == 0 && months == 0) { // 同年同月，就要算上两个日期
            realDays = days + 1;
            builder.append(realDays).append("天");
        } else {
            if (days != 0) {
                realDays = days;
                builder.append(realDays).append("天");
            }
        }
        return builder.toString();
    }


    public static String yearsMonthsDaysSinceDate(Date date) {
        return date == null ? "0天" : yearsMonthsDaysInclusive(date.getTime(), 0);
    }

    /**
     * Same subtraction and borrowing as yearsMonthsDaysInclusive; only the rule for the extra day
     * differs, and equal dates give an empty string.
     */
    public static String yearsMonthsDaysStrict(long from, long to) {
        Calendar cal = Calendar.getInstance();
        if(to>from){
            cal.setTimeInMillis(to);
        }
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(from);

        // Get two dates' year, month, day etc.
        int toYear = cal.get(Calendar.YEAR);
        int fromYear = other.get(Calendar.YEAR);
        int toMonth = cal.get(Calendar.MONTH);
        int fromMonth = other.get(Calendar.MONTH);
        int toDay = cal.get(Calendar.DAY_OF_MONTH);
        int fromDay = other.get(Calendar.DAY_OF_MONTH);


        // Begin to calculate the gap.
        StringBuilder builder = new StringBuilder();
        int years = toYear - fromYear;
        int months = toMonth - fromMonth;
        int days = toDay - fromDay;
        if (toDay < fromDay) { // 今天日期小于起始日期，跨月
            Calendar now = Calendar.getInstance();
            now.setTime(cal.getTime());
            now.add(Calendar.MONTH, -1); // 跨月后，上一个月的日期
            days += DateUtils.getDaysOfMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
            months--;
        }
        if (months < 0) { // 跨年
            months += 12;
            years--;
        }

        if (years != 0) {
            builder.append(years).append("年");
        }
        if (months != 0) {
            builder.append(months).append("月");
        }

        int realDays = 0;
        // The extra day is added only when years and months are both non-zero, e.g. 1 January 2020
        // to 5 March 2021 gives "1年2月5天".
        if (years != 0 && months != 0) { // 年和月都不为0时，算上两个日期
            realDays = days + 1;
            builder.append(realDays).append("天");
        } else {
            if (days != 0) {
                realDays = days;
                builder.append(realDays).append("天");
            }
        }
        return builder.toString();
     }
    public static WeightStatus getWeightStatus(double cycle, WeightStatus weightStatus, int weightGram) {

        // A negative cycle is checked first and gives UNKNOWN; a negative weight then gives LIGHT
        // without reading any bounds.
        if (cycle < 0) {
            return WeightStatus.UNKNOWN;
        }
        if(weightGram<0){
            return WeightStatus.LIGHT;
        }

        // Grams become kilograms (3250 gives 3.25) before the comparison; a weight equal to either
        // bound counts as NORMAL.
        double weight = weightGram/1000.0;

        double[] rangeArray = getWeightBounds(cycle, weightStatus);
        if (weight > rangeArray[1]) {
            return WeightStatus.HEAVY;
        } else if (weight < rangeArray[0]) {
            return WeightStatus.LIGHT;
        } else {
            return WeightStatus.NORMAL;
        }
    }

    @NonNull
    public static double[] getWeightBounds(double cycle, WeightStatus weightStatus) {
        double[] rangeArray = null;
        int code = weightStatus.getCode();
        // Up to a cycle of 12 both bounds are factor times cycle; code 0 with cycle 12 gives {1.0,
        // 3.0}.
        if (cycle <= 12) {
            rangeArray = scaleBounds(factors[code][0],factors[code][1],cycle);
        } else {
            // Past 12 the bounds follow the factors3 slopes from their value at 12, so both pieces
            // meet there; code 0 with cycle 14 gives up 0.5*14 - 0.25*12 = 4.0 and down about
            // 1.79.
            double up = factors3[code][0] * cycle + (factors[code][0] - factors3[code][0]) * 12;
            double down = factors3[code][1] * cycle + (factors[code][1] - factors3[code][1]) * 12;
            rangeArray = new double[] {down,up};
        }
        return rangeArray;
    }

    /**
     * Returns {low, high}, the order getWeightStatus reads, with d scaling the low bound and f the
     * high one.
     */
    private static double[] scaleBounds(double f, double d, double cycle) {
        double low = d * cycle;
        double high = f * cycle;
        return new double[]{low,high};
    }

    /**
     * 10 days gives "1周3天"; 0 gives an empty string.
     */
    public static String formatWeeksAndDays(long days) {
        long week = days / 7;
        long day = days % 7;
        StringBuilder builder = new StringBuilder();
        if (week != 0) {
            builder.append(week).append("周");
        }
        if (day != 0) {
            builder.append(day).append("天");
        }
        return builder.toString();
    }
    public static String formatYearsMonthsDays(long days) {
        // Uses 360-day years and 30-day months rather than the calendar: 400 days gives "1年1月10天".
        long year = days/360;
        long month = days%360/30;
        long day = days%30;
        StringBuilder builder = new StringBuilder();
        if (year != 0) {
            builder.append(year).append("年");
        }
        if (month != 0) {
            builder.append(month).append("月");
        }
        if (day != 0) {
            builder.append(day).append("天");
        }
        return builder.toString();
    }

    /**
     * Compares with enum ordinals, so any value other than the PREGNANT or PREPARE positions,
     * out-of-range ones included, returns true.
     */
    public static boolean isNotPregnantStatus(int mPregnantStatus) {
        return mPregnantStatus != PregnantStatusEnum.PREGNANT.ordinal() && mPregnantStatus != PregnantStatusEnum.PREPARE.ordinal();
    }
}
