/*
 * An unchecked exception, holding only a message, for rejected login credentials.
 */
package com.norvanor.bethune.exception;

/**
 * 用户名或密码错误
 */
public class UsernamePasswordWrongException extends RuntimeException {
    public UsernamePasswordWrongException(String msg) {
        super(msg);
    }
}
