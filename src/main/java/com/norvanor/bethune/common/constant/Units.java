package com.norvanor.bethune.common.constant;

/**
 * 统一度量衡，
 *  - 在底层数据统一一种单位..
 *  - 需要展示时根据需要转换
 */
public final class Units {
}
