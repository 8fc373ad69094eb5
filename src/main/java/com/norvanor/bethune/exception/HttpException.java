/*
 * Unchecked exception that declares no constructors or fields, so it carries no message.
 */
package com.norvanor.bethune.exception;

public class HttpException extends RuntimeException {
}
