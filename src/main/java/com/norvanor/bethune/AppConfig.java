package com.norvanor.bethune;

import com.google.inject.Stage;
import com.orhanobut.logger.LogLevel;

/**
 * Where the app's server is, and the build's stage and log level.
 * The server is a setting: the system property "bethune.server" (scheme://host:port); by default the
 * stand-in server on this machine.
 */
public class AppConfig {

    public static final String server = System.getProperty("bethune.server", "http://127.0.0.1:8090");

    /** host:port of the server, without the scheme. */
    public static final String host = server.substring(server.indexOf("://") + 3);

    public static final String baseUrl = server;

    public static final String pageUrl = server;

    /** Where DownLoadService fetches the new version's package. */
    public static final String downloadUrl = server + "/webapp/d/";

    public static final Stage stage = Stage.DEVELOPMENT;

    public static final LogLevel logLevel = LogLevel.FULL;
}
