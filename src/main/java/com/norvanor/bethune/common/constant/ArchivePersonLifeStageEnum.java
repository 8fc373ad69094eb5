/*
 * Plain enum of four stage constants, with no fields or methods.
 */
package com.norvanor.bethune.common.constant;

/**
 * 档案人的阶段：母亲， 父亲，宝宝
 */
public enum ArchivePersonLifeStageEnum {
    STAGE_MOTHER, STAGE_FATHER, STAGE_BABY, UNKOWN_NEW_ARCHIVE
}
