/*
 * An ORMLite-mapped growth measurement (table growth_record) for one family member, plus display
 * helpers derived from it. The stored value is an integer that getPresentedValue and
 * getPresentedValueForArchive scale to a decimal: weight by 1000, every other type by 10.
 * getStatus, getStatusColor and friendlyTime each look up the current person through
 * ArchiveUserGlobalInfo, then branch on familyMember. A mother is judged against her last
 * menstruation and pre-pregnancy weight, and a baby against the person's birth date. Record and
 * person times are treated as seconds: they are divided by seconds per week, or multiplied by 1000
 * before reaching the millisecond-based utilities.
 */
package com.norvanor.bethune.data.model;

import android.graphics.Color;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norvanor.bethune.R;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.common.constant.BabyHealthyStatus;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.FamilyMember;
import com.norvanor.bethune.common.constant.WeightStatus;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.utils.BabyUtils;
import com.norvanor.bethune.utils.PregnantUtils;

import java.io.Serializable;

@DatabaseTable(tableName = "growth_record")
public class GrowthRecord implements Serializable {

    /**
     * id唯一
     */
    @DatabaseField(id = true)
    private int id;

    /**
     * 记录的时间
     */
    @DatabaseField(columnName = "seconds")
    private long recordDate;

    /**
     * 程序创建时间
     */
    @DatabaseField(columnName = "create_time")
    private long createTime;

    /**
     * 类型，
     * {@link com.norvanor.bethune.common.constant.CollectedDataType}:
     */
    @DatabaseField
    private int type;

    /**
     * 家庭成员{@link FamilyMember}
     */
    @DatabaseField(columnName = "family_member")
    private int familyMember;

    /**
     * 类型数据
     */
    @DatabaseField
    private int value;

    /**
     * 是否脏
     */
    @DatabaseField
    private boolean dirty;

    /**
     * 性别
     */
    @DatabaseField
    private int sex;

    /**
     * 生日
     */
    @DatabaseField(columnName = "birth")
    private long birthday;

    private String gradeStr;
    private String timeDiff;
    /**
     * Picks the scaling in getPresentedValueForArchive independently of type, so the two presented
     * values can differ for the same record.
     */
    private int dataType;

    @DatabaseField
    private long personId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(long recordDate) {
        this.recordDate = recordDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFamilyMember() {
        return familyMember;
    }

    public void setFamilyMember(int familyMember) {
        this.familyMember = familyMember;
    }

    public int getValue() {
        return value;
    }

    /**
     * Same scaling as getPresentedValue but keyed on dataType: with dataType WEIGHT a value of
     * 3250 gives 3.25, and with any other code a value of 505 gives 50.5.
     */
    public float getPresentedValueForArchive(){
        float value = 0;
        switch (CollectedDataType.fromCode(dataType)){
            case WEIGHT:
                value = this.value / 1000f;
                break;
            default:
                value = this.value / 10f;
                break;
        }
        return value;
    }

    /**
     * Keyed on type, matching getUnit: a WEIGHT value of 3250 becomes 3.25 kg, and a HEIGHT value
     * of 505 becomes 50.5 cm.
     */
    public float getPresentedValue(){
        float value = 0;
        switch (CollectedDataType.fromCode(this.type)){
            case WEIGHT:
                value = this.value / 1000f;
                break;
            default:
                value = this.value / 10f;
                break;
        }
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /**
     * Types other than weight, height and head circumference get an empty unit.
     */
    public String getUnit() {
        String unit = "";
        switch (CollectedDataType.fromCode(type)) {
            case WEIGHT:
                unit = "kg";
                break;
            case HEIGHT:
                unit = "cm";
                break;
            case HEAD_CIRCUMFERENCE:
                unit = "cm";
                break;
            default:
                break;
        }
        return unit;
    }

    /**
     * Fallback text returned by friendlyTime when there is no person, and by both getStatus and
     * friendlyTime for members other than mother and baby.
     */
    private static final String UNKNOWN = "未知";

    public String getStatus() {
        // Without a current person the result comes from WeightStatus.UNKNOWN, not from the local
        // UNKNOWN string.
        PersonInfo person = ArchiveUserGlobalInfo.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId());
        if (person == null)
            return WeightStatus.UNKNOWN.getLabel();

        String status = UNKNOWN;
        switch (FamilyMember.fromCode(familyMember)) {
            case MOTHER:
                //孕周
                double week = (recordDate - person.getRealLastMenstruation()) / (7 * 24 * 60 * 60.0);
                // The pregnancy week is a double: seconds since the last menstruation divided by
                // 604800, e.g. 1,270,080 s gives 2.1 weeks. The weight passed on is the gain over
                // preWeight in the stored units, e.g. 62000 − 55000 = 7000.
                WeightStatus weightStatus = PregnantUtils.getWeightStatus(week, WeightStatus.fromCode(0), value - person.getPreWeight());
                status = weightStatus.getLabel();
                break;
            case BABY:
                // Seconds are multiplied by 1000 before the call. The label is the enum's
                // toString, and it uses the person's birth rather than this record's birthday
                // field.
                status = BabyUtils.getHealthyStatus(recordDate * 1000l, person.getBirth() * 1000l, value, CollectedDataType.fromCode(type), sex).toString();
                break;
            default:
                break;
        }
        return status;
    }



    /**
     * 返回status的显示颜色
     */
    public int getStatusColor() {
        // Black is the default, kept when there is no person or when the member is neither mother
        // nor baby.
        PersonInfo person = ArchiveUserGlobalInfo.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId());
        int textColor = Color.BLACK;
        if (person == null) {
            return textColor;
        }
        switch (FamilyMember.fromCode(familyMember)) {
            case MOTHER:
                textColor = getStatusColorForMother(person);
                break;
            case BABY:
                textColor = getStatusColorForBaby(person);
                break;
            default:
                break;
        }
        return textColor;
    }

    /**
     * 判断状态对宝宝来说是不是正常，然后返回status的显示颜色
     */
    private int getStatusColorForBaby(PersonInfo person) {
        int textColor;
        BabyHealthyStatus status = BabyUtils.getHealthyStatus(recordDate * 1000l,person.getBirth() * 1000l, value,  CollectedDataType.fromCode(type), sex);
        // The three normal bands (NORMAL, NORMALLY_LOW, NORMALLY_HIGH) draw black; any other
        // status takes the T5 colour resource.
        switch (status){
            case NORMAL:
            case NORMALLY_LOW:
            case NORMALLY_HIGH:
                textColor = Color.BLACK;
                break;
            default:
                textColor = NorvanorApplication.getInstance().getResources().getColor(R.color.T5);
                break;
        }
        return textColor;
    }


    /**
     * 判断状态对母亲来说是不是正常，然后返回status的显示颜色
     */
    private int getStatusColorForMother(PersonInfo person) {
        int textColor;
        // Weeks keep the fraction here, as in getStatus.
        WeightStatus status = PregnantUtils.getWeightStatus((recordDate - person.getRealLastMenstruation()) /(7*86400.0),
                WeightStatus.fromCode(0), value - person.getPreWeight());
        // For a mother only NORMAL draws black and every other weight status takes T5, unlike the
        // baby case, which also accepts the normally low and high bands.
        switch (status){
            case NORMAL:
                textColor = Color.BLACK;
                break;
            default:
                textColor = NorvanorApplication.getInstance().getResources().getColor(R.color.T5);
                break;
        }
        return textColor;
    }

    /**
     * Without a current person, and for members other than mother and baby, this gives "未知".
     */
    public String friendlyTime() {
        PersonInfo person = ArchiveUserGlobalInfo.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId());
        String time = UNKNOWN;
        if (person == null) {
            return time;
        }
        switch (FamilyMember.fromCode(familyMember)) {
            case MOTHER:
                // Elapsed time from the last menstruation to the record, with both times converted
                // from seconds to milliseconds.
                time = PregnantUtils.weeksAndDaysBetween(person.getRealLastMenstruation() * 1000l, recordDate * 1000l);
                break;
            case BABY:
                // Age at the record, measured from the person's birth to recordDate, both in
                // milliseconds.
                time = PregnantUtils.yearsMonthsDaysInclusive(person.getBirth() * 1000l, recordDate * 1000l);
                break;
            default:
                break;
        }
        return time;
    }

    public String getGradeStr() {
        return gradeStr;
    }

    public void setGradeStr(String gradeStr) {
        this.gradeStr = gradeStr;
    }

    public String getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(String timeDiff) {
        this.timeDiff = timeDiff;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }
}
