/*
 * An unchecked exception for a failed request, with a message and optionally the underlying cause.
 */
package com.norvanor.bethune.exception;

/**
 * 请求失败（网络或解析）
 */
public class BethuneException extends RuntimeException {
    public BethuneException(String msg) {
        super(msg);
    }

    public BethuneException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
