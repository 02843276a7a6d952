package com.evbevex.fisheye.logging;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

import java.io.Writer;
import java.util.Enumeration;

/**
 * The program's loggers.
 */
public class Logs {
    /** The application log, where most of the program writes. */
    public static final Logger APP_LOG = Logger.getLogger("fisheye.app");
    /** The mail log. */
    public static final Logger MAIL_LOG = Logger.getLogger("fisheye.mail");

    /** The name of the console appender in the log configuration. */
    public static final String CONSOLE_APPENDER = "console";

    /** The layout of captured test logs. */
    private static final String TEST_PATTERN = "%d{HH:mm:ss,SSS} %-5p - %m%n";

    /**
     * Flags for warnings that are given once until the condition that caused them changes.
     */
    public static class Warnings {
        /** Warn that no mail server is set up; reset when the mail settings are reloaded. */
        public static volatile boolean warnMailerNotConfiguredJustOnce = true;
    }

    /**
     * A logger under the application log, named after a class.
     */
    public static Logger loggerFor(Class<?> clazz) {
        // LuceneConnection gets "fisheye.app.com.evbevex.fisheye.lucene.LuceneConnection", so
        // log4j's dotted hierarchy gives it APP_LOG's level and appenders unless it sets its own.
        return Logger.getLogger(APP_LOG.getName() + "." + clazz.getName());
    }

    public static boolean isDebugMode() {
        return APP_LOG.isDebugEnabled();
    }

    /**
     * Sets the threshold of the console appenders of the root logger and of the application log.
     */
    public static void setConsoleLevel(Level level) {
        setConsoleLevel(Logger.getRootLogger(), level);
        setConsoleLevel(APP_LOG, level);
    }

    private static void setConsoleLevel(Logger logger, Level level) {
        // Only appenders attached directly to this logger change; those of other loggers are left
        // alone.
        for (Enumeration<?> e = logger.getAllAppenders(); e.hasMoreElements(); ) {
            final Object a = e.nextElement();
            if (a instanceof ConsoleAppender) {
                ((ConsoleAppender) a).setThreshold(level);
            }
        }
    }

    /**
     * An appender that writes to the given writer only the events logged while the given NDC is
     * on top of the logging thread's context, so that one request's log lines can be captured.
     *
     * @param layout the layout; null for a plain time, level and message layout
     */
    public static Appender makeTestAppender(Writer out, final String ndc, Layout layout) {
        final WriterAppender appender = new WriterAppender(layout != null ? layout : new PatternLayout(TEST_PATTERN), out);
        appender.setName("test-" + ndc);
        // Each event is flushed as written, so the captured text is complete whenever the writer
        // is read.
        appender.setImmediateFlush(true);
        appender.addFilter(new Filter() {
            @Override
            public int decide(LoggingEvent event) {
                final String eventNdc = event.getNDC();
                // The NDC is a space-separated stack; matching all of it, or its last element
                // after a space, picks the innermost context, and the space keeps "req1" from
                // matching "xreq1". NEUTRAL lets the appender write the event.
                return eventNdc != null && (eventNdc.equals(ndc) || eventNdc.endsWith(" " + ndc)) ? NEUTRAL : DENY;
            }
        });
        return appender;
    }

    /**
     * Lets the mail log write debug lines, where the mailer sends its protocol trace.
     */
    public static void enableMailDebugLogging() {
        MAIL_LOG.setLevel(Level.DEBUG);
    }

    /**
     * Gives the mail log back the level of its parents.
     */
    public static void disableMailDebugLogging() {
        // A null level makes log4j use the nearest ancestor's level.
        MAIL_LOG.setLevel(null);
    }
}
