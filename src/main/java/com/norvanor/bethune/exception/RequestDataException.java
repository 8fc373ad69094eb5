/*
 * Unchecked exception that keeps only the message given to its one constructor.
 */
package com.norvanor.bethune.exception;

/**
 * 请求数据错误
 */
public class RequestDataException extends RuntimeException {
    public RequestDataException(String msg) {
        super(msg);
    }
}
