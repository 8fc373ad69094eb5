/*
 * Declares a class with no members, so it defines no send states.
 */
package com.norvanor.bethune.common.constant;

public class SendStatus // 交流内容的发送状态
{
}
