package com.norvanor.bethune.exception;

/**
 * 网络错误
 */
public class NetException extends RuntimeException {

}
