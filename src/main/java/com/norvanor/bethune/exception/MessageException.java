package com.norvanor.bethune.exception;

/**
 * 消息错误
 */
public class MessageException extends RuntimeException {
}
