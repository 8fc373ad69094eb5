/*
 * Yes/no constants printing their Chinese label; NO is ordinal 0, YES ordinal 1.
 */
package com.norvanor.bethune.common.constant;

/**
 * 是否类枚举
 */
public enum YesOrNoEnum
{
    NO("否"), YES("是");

    private String label;

    private YesOrNoEnum(String label)
    {
        this.label = label;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
