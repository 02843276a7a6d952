package com.evbevex.fisheye.ctl;

import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.logging.Logs;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;

/**
 * What the program's commands share: logging set-up and the common arguments.
 */
public abstract class BaseCommand {
    /** The log configuration on the class path; ${fisheye.inst} in it is the instance folder. */
    public static final String LOG_CONFIG = "fisheye-log4j.properties";

    /**
     * Configures logging from {@link #LOG_CONFIG}: the console, and the instance's var/log folder.
     *
     * @param debug true to log the application at debug level
     */
    protected static void setupLogging(boolean debug) {
        // Must be set before the properties are read, so ${fisheye.inst} in the configuration
        // resolves to the instance folder.
        System.setProperty(AppConfig.INST_PROP, AppConfig.getInstanceDir().getAbsolutePath());
        AppConfig.getLogDir();
        final Properties props = new Properties();
        final InputStream in = BaseCommand.class.getClassLoader().getResourceAsStream(LOG_CONFIG);
        if (in != null) {
            try {
                props.load(in);
            } catch (IOException e) {
                System.err.println("Problem reading " + LOG_CONFIG + ": " + e.getMessage());
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
        // Drops any earlier configuration first, so configuring again does not add the same
        // appenders twice.
        LogManager.resetConfiguration();
        PropertyConfigurator.configure(props);
        // Set after configure, which applies the levels from the properties and would overwrite
        // this one.
        if (debug) {
            Logs.APP_LOG.setLevel(Level.DEBUG);
        }
    }

    /**
     * Takes the arguments every command knows out of the list: "--debug" logs at debug level,
     * "--noslurp" starts repositories without their background updaters.
     *
     * @return false, after printing the usage to err, when an argument is unknown
     */
    protected static boolean handleCommonArguments(List<String> args, PrintStream err) {
        // Known arguments are removed through the iterator, so when this returns true the list has
        // been emptied. Single- and double-dash spellings are both accepted.
        for (Iterator<String> i = args.iterator(); i.hasNext(); ) {
            final String arg = i.next();
            if (arg.equals("--debug") || arg.equals("-debug")) {
                Logs.APP_LOG.setLevel(Level.DEBUG);
                i.remove();
            } else if (arg.equals("--noslurp") || arg.equals("-noslurp")) {
                AppConfig.noSlurp = true;
                i.remove();
            } else {
                // Stops at the first unknown argument, so later arguments are not looked at.
                err.println("Unknown argument: " + arg);
                err.println("Arguments: [--debug] [--noslurp]");
                return false;
            }
        }
        return true;
    }
}
