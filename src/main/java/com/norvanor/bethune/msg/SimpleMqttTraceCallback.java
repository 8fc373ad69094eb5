/*
 * Forwards the Paho Android service's trace output to the app logger. Trace errors are logged at
 * info level; debug traces and exceptions are logged at debug level.
 */
package com.norvanor.bethune.msg;

import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;

import org.eclipse.paho.android.service.MqttTraceHandler;

public class SimpleMqttTraceCallback implements MqttTraceHandler {

    private static final String logTag = SimpleMqttTraceCallback.class.getSimpleName();
    private RsLogger logger = RsLoggerManager.getLogger();

    @Override
    public void traceDebug(String tag, String message) {
        // Tag and message are joined with no separator, so "Conn" and "open" become "Connopen".
        logger.debug(logTag, tag + message);
    }

    @Override
    public void traceError(String tag, String message) {
        logger.info(logTag, tag + message);
    }

    @Override
    public void traceException(String tag, String message, Exception e) {
        logger.debug(logTag, tag + message, e);
    }

}
