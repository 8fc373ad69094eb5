/*
 * Declares a class with no members, so it holds no stage values.
 */
package com.norvanor.bethune.common.constant;

public class UserStage // 用户阶段
{
}
