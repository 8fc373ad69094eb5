/*
 * Two constants naming the other side of a chat, with no fields.
 */
package com.norvanor.bethune.common.constant;

public enum ChatTo {
    TO_COMPANION, // 对方是陪护小哈
    TO_USER // 对方是用户，记住用户有可能是宝妈或爸爸
}
