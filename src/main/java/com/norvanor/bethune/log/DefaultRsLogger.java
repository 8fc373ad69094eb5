/*
 * Adapts RsLogger calls to the static Logger library, which is configured once for the whole
 * process.
 */
package com.norvanor.bethune.log;

import com.orhanobut.logger.Logger;
import com.norvanor.bethune.AppConfig;

/**
 * A strategy pattern for {@link Logger}.
 */
public class DefaultRsLogger implements RsLogger {
    static {
        // Runs once on class load, so every instance shares one tag and the log level from
        // AppConfig.
        Logger.init("Logger-NorvaNor").logLevel(AppConfig.logLevel);
    }

    @Override
    public void debug(String tag, String message) {
        Logger.d(message, new Object[0]);
    }

    @Override
    public void info(String tag, String message) {
        Logger.i(message, new Object[0]);
    }

    /**
     * Both Throwable overloads, of debug and of info, go to Logger.e, so they print at error level
     * together with the throwable.
     */
    @Override
    public void debug(String tag, String message, Throwable e) {
        Logger.e(e, message);
    }

    @Override
    public void warn(String tag, String message) {
        Logger.w(message);
    }

    @Override
    public void info(String tag, String message, Throwable e) {
        Logger.e(e, message);
    }

    @Override
    public void error(String tag, String message) {
        Logger.e(message);
    }
}
