package com.norvanor.bethune.common.constant;

/**
 * 产检状态
 */
public class AntenatalStatus {
}
