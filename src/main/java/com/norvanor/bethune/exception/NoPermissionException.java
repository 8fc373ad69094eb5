/*
 * Unchecked exception that is built only with a message, which RuntimeException stores.
 */
package com.norvanor.bethune.exception;

/**
 * 没有权限
 */
public class NoPermissionException extends RuntimeException {
    public NoPermissionException(String msg) {
        super(msg);
    }
}
