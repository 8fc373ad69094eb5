/*
 * Hands out one shared DefaultRsLogger created on class load.
 */
package com.norvanor.bethune.log;

public class RsLoggerManager {

    private static DefaultRsLogger logger = new DefaultRsLogger();

    public static RsLogger getLogger() {
        return logger;
    }
}
