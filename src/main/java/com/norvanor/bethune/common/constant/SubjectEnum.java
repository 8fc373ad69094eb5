/*
 * Maps department codes to constants that also carry Chinese labels; fromCode turns a stored code
 * back into its constant.
 */
package com.norvanor.bethune.common.constant;

/**
 * 科室(只收集妇产科和儿科的信息)
 */
public enum SubjectEnum
{
    Unknown(0, "未知"),

    Obstetrics(1, "妇产科"),

    Pediatrics(37, "儿科");

    private int code;

    public int getCode()
    {
        return code;
    }

    private String label;

    private SubjectEnum(int code, String label)
    {
        this.code = code;
        this.label = label;
    }

    public static SubjectEnum fromCode(int code)
    {
        // A code without a match, e.g. 2, falls back to Unknown, while fromCode(37) returns
        // Pediatrics.
        SubjectEnum target = Unknown; // 默认未知

        SubjectEnum[] subjectEnums = values();
        for (SubjectEnum subjectEnum : subjectEnums)
        {
            if (subjectEnum.code == code)
            {
                target = subjectEnum;
                // Codes are unique, so stopping at the first match changes nothing.
                break;
            }
        }

        return target;
    }
}
