/*
 * Unchecked exception whose only constructor passes a caller's message to RuntimeException.
 */
package com.norvanor.bethune.exception;

/**
 * 登录错误
 */
public class LoginErrorException extends RuntimeException{
    public LoginErrorException(String msg) {
        super(msg);
    }
}
