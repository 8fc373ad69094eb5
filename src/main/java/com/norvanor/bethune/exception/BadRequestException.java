/*
 * An unchecked exception, holding only a message, for a request with wrong parameters.
 */
package com.norvanor.bethune.exception;

/**
 * 请求参数错误
 */
public class BadRequestException extends RuntimeException {
    public BadRequestException(String msg) {
        super(msg);
    }
}
