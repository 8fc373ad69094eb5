/*
 * Unchecked exception whose single constructor requires a message and forwards it unchanged.
 */
package com.norvanor.bethune.exception;

/**
 * 未登录
 */
public class NotLoginException extends RuntimeException {
    public NotLoginException(String msg) {
        super(msg);
    }
}
