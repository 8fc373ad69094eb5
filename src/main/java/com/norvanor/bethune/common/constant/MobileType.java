package com.norvanor.bethune.common.constant;

/**
 * UNKNOWN is declared first, so it has ordinal 0 and leads values().
 */
public enum MobileType {
	UNKNOWN, // 未知
	ANDROID, // android 手机
	IOS; // ios 手机	
}
