package com.evbevex.fisheye.logging;

import org.apache.log4j.Logger;

/**
 * The program's loggers.
 */
public class Logs {
    /** The application log, where most of the program writes. */
    public static final Logger APP_LOG = Logger.getLogger("fisheye.app");
    /** The mail log. */
    public static final Logger MAIL_LOG = Logger.getLogger("fisheye.mail");

    /**
     * A logger under the application log, named after a class.
     */
    public static Logger loggerFor(Class<?> clazz) {
        return Logger.getLogger(APP_LOG.getName() + "." + clazz.getName());
    }

    public static boolean isDebugMode() {
        return APP_LOG.isDebugEnabled();
    }
}
