/*
 * Plain holder for year, month, day, hour and minute as ints, with getters and setters and no
 * range checks or validation.
 */
package com.norvanor.bethune.widget;

public class DateTimeFormateData {

    /**
     * The fields are package-private, so classes in this package can also read and write them
     * directly.
     */
    int year;
    int month;
    int day;
    int hour;
    int minute;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
