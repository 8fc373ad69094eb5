/*
 * Logging contract with debug, info, warn and error levels; debug and info also have overloads
 * taking a Throwable.
 */
package com.norvanor.bethune.log;

public interface RsLogger {
    void debug(String tag, String message);
    void info(String tag, String message);
    void debug(String tag, String message, Throwable throwable);
    void warn(String tag, String message);
    void info(String tag, String message, Throwable throwable);
    void error(String tag, String message);
}
