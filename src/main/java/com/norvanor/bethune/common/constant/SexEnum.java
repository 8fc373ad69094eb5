/*
 * Two sex constants whose toString returns the Chinese label, not the constant name.
 */
package com.norvanor.bethune.common.constant;

/**
 * 性别枚举类
 */
public enum SexEnum {
	MALE("男"), FEMALE("女");

	private String label;

	private SexEnum(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
