/*
 * Unchecked exception whose message is errorMessage; it declares a fixed serialVersionUID for
 * serialization.
 */
package com.norvanor.bethune.exception;

public class ServerException extends RuntimeException {

    private static final long serialVersionUID = 4294655497802224380L;

    public ServerException(int businessCode, String errorMessage) {
        super(errorMessage);
    }

}
