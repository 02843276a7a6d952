/*
 * Starts the server process from the command line and reports an exit code. mainImpl runs a fixed
 * sequence: JVM and library properties, logging, a single-instance lock, argument handling,
 * creating and loading the config file, optional environment overrides, config upgrade, license
 * logging, optional index optimization, config start, data upgrade, control service, web server, a
 * Spring check, background tasks, repositories, the scheduler and finally a started event. Most
 * failing steps log and return 1 at once, so later steps never run. earlyLog buffers messages
 * written before logging exists; sysinfo replays them.
 */
package com.evbevex.fisheye.ctl;

import com.atlassian.crucible.activity.lucene.DefaultReviewItemIndexer;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.extras.common.LicenseException;
import com.atlassian.fecru.upgrade.DefaultUpgradeManager;
import com.atlassian.fecru.upgrade.UpgradeManager;
import com.atlassian.fisheye.event.ApplicationStartedEventImpl;
import com.atlassian.fisheye.quartz.QuartzManager;
import com.atlassian.fisheye.web.NetworkLocation;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.FisheyeVersionInfo;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.config.env.config.FecruConfigureConfigFromEnvironment;
import com.evbevex.fisheye.config1.ConfigDocument;
import com.evbevex.fisheye.config1.IndexingOptions;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.io.IOHelper;
import com.evbevex.fisheye.license.LicenseInfo;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.util.DateHelper;
import com.evbevex.fisheye.web.WebServer;
import com.dorsavo.AndOrSpace;
import com.dorsavo.Cu;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.apache.velocity.app.Velocity;
import org.eclipse.jetty.util.MultiException;

public class Run extends BaseCommand {
    /**
     * Matches "1.8" followed by anything, e.g. "1.8.0_292"; "11.0.2" or "17" fail and only trigger
     * the warning in warnOnUnsupportedJavaVersion.
     */
    private static final Pattern SUPPORTED_JVMS = Pattern.compile("1\\.[8].*");
    private static final String SUPPORTED_JVMS_DESCRIPTION = "1.8";

    /**
     * Static buffer filled by initJVM before logging is set up, emptied by sysinfo.
     */
    private static final List<String> earlyLog = new LinkedList<String>();

    public static void main(String[] args) {
        // On code 0 main simply returns, so the JVM stays alive only while non-daemon threads
        // remain.
        int rc = mainImpl(args);
        if (rc != 0) {
            System.exit(rc);
        }
    }

    /**
     * Returns the exit code instead of exiting, so callers can run startup without ending the
     * process.
     */
    public static int mainImpl(String[] args) {
        // Runs before setupLogging so properties from the instance's system.properties are in
        // place before anything reads them.
        initJVM();
        setupLogging(false);

        // A null lock means another instance holds it; the lock is later handed to
        // ShutdownService.
        final InstanceLock lock = InstanceLock.acquireLock();
        if (lock == null) {
            Logs.APP_LOG.error("Another instance of " + AppConfig.getProductName() + " seems to be running");
            return 1;
        }

        // Copying into a LinkedList gives a list that supports removal, which the fixed-size
        // Arrays.asList view does not.
        final List<String> argList = new LinkedList<String>(Arrays.asList(args));
        if (!handleCommonArguments(argList, System.err)) {
            return 1;
        }

        // Called after setupLogging so the earlyLog replay and JVM details reach the log.
        sysinfo();
        NativeLibrarySetup.setup();

        DorsaVoUtil.logLicensingMessage();
        final UpgradeManager upgradeManager = DefaultUpgradeManager.getInstance();

        final RootConfig rootConfig = AppConfig.getsConfig();

        // With no config file, config.xml from the application home is copied in as the default.
        if (!AppConfig.getConfigurationFile().isFile()) {
            Logs.APP_LOG.info(String.format("Configuration file not found: %s. Creating default configuration.",
                    AppConfig.getConfigurationFile()));
            final File defaultConfig = new File(AppConfig.getAppHome(), "config.xml");

            final String msg = "config file from " + defaultConfig.getAbsolutePath() +
                    " to " + AppConfig.getConfigurationFile().getAbsolutePath();
            try {
                FileUtils.copyFile(defaultConfig, AppConfig.getConfigurationFile());
                // The copy is checked again with isFile; a missing result or any exception stops
                // startup with code 1.
                if (AppConfig.getConfigurationFile().isFile()) {
                    Logs.APP_LOG.info("Successfully copied " + msg);
                } else {
                    Logs.APP_LOG.error("Failed to copy " + msg);
                    return 1;
                }
            } catch (Exception e) {
                Logs.APP_LOG.error("Failed to copy " + msg, e);
                return 1;
            }
        }

        try {
            // Loading must come first, because every later step reads rootConfig.
            rootConfig.load(AppConfig.getConfigurationFile());
        } catch (IOException e) {
            Logs.APP_LOG.error("Problem reading config file: " + e.getMessage(), e);
            return 1;
        } catch (ConfigException e) {
            Logs.APP_LOG.error("Problem with config file: " + e.getMessage(), e);
            return 1;
        }
        // Boolean.getBoolean reads a system property, so the switch can come from the command line
        // or from system.properties loaded in initJVM; only "true", in any case, enables it.
        if (Boolean.getBoolean("fecru.configure.from.env.variables")) {
            final int result = configureFromEnvVariables(rootConfig);
            if (result != 0) {
                return result;
            }
        }

        // The upgrade check runs after any environment overrides, so it and upgradeRootConfig see
        // the final configuration.
        if (!upgradeManager.preUpgradeCheck(rootConfig)) {
            return 1;
        }
        upgradeManager.upgradeRootConfig(rootConfig);

        // The server ID is read before the license is loaded and quoted in the expiry messages
        // below.
        final String sid = rootConfig.getConfig().getLicense().getSID();

         loadAndLogLicense();
        final LicenseInfo license = rootConfig.getLicense();
        // Checks run from most to least severe, so only one of terminated, expired or expiring is
        // logged.
        if (license != null) {
            Logs.APP_LOG.info(license.getOwnerStatement());

            if (license.isFishEye()) {
                Logs.APP_LOG.debug("Fisheye SEN: " + license.getFisheyeLicense().getSupportEntitlementNumber());
            }

            if (license.isCrucible()) {
                Logs.APP_LOG.debug("Crucible SEN: " + license.getCrucibleLicense().getSupportEntitlementNumber());
            }

            if (license.isGracePeriodExpired()) {
                Logs.APP_LOG.info("Your license has been terminated (" + DateHelper.toGmtString(license.getSoftExpiryValue()) + ").");
                Logs.APP_LOG.info("Please visit http://licenses.example and quote " + sid + " to obtain a valid license.");
            } else if (license.isExpired()) {
                Logs.APP_LOG.info("Your license has expired (" + DateHelper.toGmtString(license.getSoftExpiryValue()) + ").");
                Logs.APP_LOG.info("Please visit http://licenses.example and quote " + sid + " to obtain a valid license.");
            } else if (license.expires()) {
                Logs.APP_LOG.info("Your license expires in " + DateHelper.age(license.getSoftExpiry(), System.currentTimeMillis()));
            }
        }

        // Optimization runs before rootConfig.start, while the indexes are not yet opened by the
        // started configuration.
        if (optimizeIndexesOnStart()) {
            new OptimizeIndexes().run();
        }

        try {
            // Each failure logs its message as an error and the stack trace at info level, then
            // returns 1.
            rootConfig.start();
        } catch (IOException e) {
            Logs.APP_LOG.error("Problem reading config file: " + e.getMessage());
            Logs.APP_LOG.info("IOE", e);
            return 1;
        } catch (ConfigException e) {
            Logs.APP_LOG.error("Problem with config file: " + e.getMessage());
            Logs.APP_LOG.info("CE", e);
            return 1;
        } catch (DbException e) {
            Logs.APP_LOG.error("Problem starting " + AppConfig.getProductName() + ": " + e.getMessage());
            Logs.APP_LOG.info("DBE", e);
            return 1;
        }

        // Data upgrades need the started configuration, so they follow rootConfig.start.
        upgradeManager.upgradeRootData(rootConfig);

        // start up control server
        ShutdownService controlService;
        final String ctlBind = rootConfig.getControlBind();
        try {
            // The ctlBind string is parsed by NetworkLocation; a bad host or port ends startup
            // before the web server is built.
            controlService = new ShutdownService(new NetworkLocation(ctlBind), lock);
        } catch (IOException e) {
            Logs.APP_LOG.error("Unknown host error binding control port: " + e.getMessage());
            Logs.APP_LOG.debug("startup stacktrace", e);
            return 1;
        } catch (IllegalArgumentException e) {
            Logs.APP_LOG.error("Invalid host/port when binding control port: " + e.getMessage());
            Logs.APP_LOG.debug("startup stacktrace", e);
            return 1;
        }
        // The control service is registered with AppConfig before the web server exists; it gets
        // the server at the setWebServer call below.
        AppConfig.setShutdown(controlService);

        // full set up of web server
        WebServer ws;
        try {
            ws = new WebServer();
        } catch (UnknownHostException e) {
            Logs.APP_LOG.error("Unknown host error binding web port: " + e.getMessage());
            Logs.APP_LOG.debug("startup stacktrace", e);
            return 1;
        } catch (Exception e) {
            Logs.APP_LOG.error("Could not create webserver: " + e.getMessage());
            Logs.APP_LOG.debug("startup stacktrace", e);
            return 1;
        }
        AppConfig.setWebServer(ws);
        controlService.setWebServer(ws);

        try {
            Logs.APP_LOG.debug("starting control server...");
            // The control server starts before the web server; a BindException here means the
            // control port is in use.
            controlService.start();
        } catch (BindException e) {
            Logs.APP_LOG.error("Could not bind control port '" + ctlBind + "' :  " + e.getMessage());
            return 1;
        } catch (Exception e) {
            Logs.APP_LOG.error("Could not create control server: " + e.getMessage());
            return 1;
        }

        try {
            Logs.APP_LOG.debug("starting server...");
            ws.start();
        } catch (BindException e) {
            Logs.APP_LOG.error("Could not start server, one of the ports is taken: " + ws.getDesc() + ": " + e.getMessage(), e);
            return 1;
        } catch (Exception e) {
            Logs.APP_LOG.debug("startup stacktrace", e);
            // logStartupException splits a MultiException into one error line per cause.
            logStartupException(e);
            return 1;
        }

        // The web server start can succeed while the Spring context failed, so this is checked
        // separately.
        if (!SpringContext.isSetup()) {
            Logs.APP_LOG.debug("The Spring context could not start. Aborting.");
            return 1;
        }

        Logs.APP_LOG.info("Server started on " + ws.getDesc() + " (control port on " + ctlBind + ")");

        // Raised only after the started message, so later info output no longer reaches the
        // console.
        Logs.setConsoleLevel(Level.WARN);

        printSystemInfo(rootConfig);

        DefaultReviewItemIndexer.doStart();


        upgradeManager.startBackgroundTasks();

        // Inside this branch noSlurp is true, so each handle's background updater is disabled
        // before startRepositories runs.
        if (AppConfig.noSlurp) {
            final RepositoryManager repositoryManager = rootConfig.getRepositoryManager();
            for (RepositoryHandle rep : repositoryManager.getHandles()) {
                rep.setDisableBackgroundUpdaterOnInit(AppConfig.noSlurp);
            }
        }

        rootConfig.startRepositories(false);

        try {
            final QuartzManager quartzManager = (QuartzManager) SpringContext.getComponent("quartzManager");
            quartzManager.start();
        } catch (Exception e) {
            Logs.APP_LOG.error("Could not start quartz schedule: " + e.getMessage(), e);
            return 1;
        }

        final EventPublisher eventPublisher = (EventPublisher) SpringContext.getComponent("eventPublisher");
        // Published last, after repositories and the scheduler are started; return 0 marks
        // success.
        eventPublisher.publish(new ApplicationStartedEventImpl());
        return 0;
    }

    /**
     * Returns 0 whether or not anything changed; the config is saved only when configureAll
     * reports a change, and an IOException gives 1.
     */
    private static int configureFromEnvVariables(final RootConfig rootConfig) {
        try {
            Logs.APP_LOG.info("Configuring config.xml from environment variables...");
            boolean reConfigured = new FecruConfigureConfigFromEnvironment(rootConfig.getConfig()).configureAll();
            if (reConfigured) {
                rootConfig.saveConfig();
                Logs.APP_LOG.info("...done configuring config.xml from environment variables.");
            } else {
                Logs.APP_LOG.info("...no configuration for config.xml found in environment variables.");
            }
            return 0;
        } catch (IOException e) {
            Logs.APP_LOG.error("Problem configuring config.xml from environment variables: "
                    + e.getMessage(), e);
            return 1;
        }
    }

    /**
     * Shows a welcome banner only before initial setup. A LicenseException after setup is logged
     * as errors with renewal advice; before setup only the server ID is shown and the trace goes
     * to debug.
     */
    private static void loadAndLogLicense() {
        final RootConfig rootConfig = AppConfig.getsConfig();
        final String sid = rootConfig.getConfig().getLicense().getSID();
        if (!rootConfig.getAdminConfig().haveDoneInitialSetup()) {
            Logs.APP_LOG.info("");
            Logs.APP_LOG.info("=======================================================");
            Logs.APP_LOG.info("");
            Logs.APP_LOG.info("Welcome to " + AppConfig.getDownloadProductName() + "!");
            Logs.APP_LOG.info("");
            Logs.APP_LOG.info("You need to configure an admin password and enter your");
            Logs.APP_LOG.info("license key. You can do this by accessing Fisheye through");
            Logs.APP_LOG.info("a web browser, once the server has started:");
            Logs.APP_LOG.info("");
            Logs.APP_LOG.info(rootConfig.getSiteURL());
            Logs.APP_LOG.info("");
            Logs.APP_LOG.info("Refer to the " + AppConfig.getDownloadProductName() + " administration guide");
            Logs.APP_LOG.info("for more information:");
            Logs.APP_LOG.info("");
            if (AppConfig.isFisheyeDownload()) {
                Logs.APP_LOG.info("https://docs.example/display/FISHEYE/Starting+to+use+Fisheye");
            } else {
                Logs.APP_LOG.info("https://docs.example/display/CRUCIBLE/Starting+to+use+Crucible");
            }

            Logs.APP_LOG.info("");
            Logs.APP_LOG.info("=======================================================");
            Logs.APP_LOG.info("");
        }

        try {
            rootConfig.loadLicense();
        } catch (LicenseException e) {
            if (rootConfig.getAdminConfig().haveDoneInitialSetup()) {
                Logs.APP_LOG.error(e.getMessage());
                Logs.APP_LOG.error("Please visit http://licenses.example to retrieve an existing");
                Logs.APP_LOG.error("license quote " + sid + " to obtain a new license");
                Logs.APP_LOG.error("or visit http://store.example/purchase/renew to renew ");
                Logs.APP_LOG.error("your license.");
                Logs.APP_LOG.info("Exception loading license", e);
            } else {
                Logs.APP_LOG.info("Your Server ID is " + sid);
                Logs.APP_LOG.debug("Exception loading license", e);
            }
        }
    }

    /**
     * The flag counts when the element is present, whatever its value. It is unset and saved
     * before returning true, so optimization happens once; a failed save is only logged and true
     * is still returned.
     */
    private static boolean optimizeIndexesOnStart() {
        ConfigDocument.Config config = AppConfig.getsConfig().getConfig();
        if (config.isSetIndexingOptions()) {
            IndexingOptions indexes = config.getIndexingOptions();
            if (indexes.isSetOptimizeIndexesOnNextStartup()) {
                indexes.unsetOptimizeIndexesOnNextStartup();
                saveConfig();
                return true;
            }
        }
        return false;
    }

    public static void printSystemInfo(RootConfig rootConfig) {
        //give config info
        SystemInfoMessage sysInfo = new SystemInfoMessage(rootConfig);
        Logs.APP_LOG.info(sysInfo.getMessage());
    }

    private static void saveConfig() {
        try {
            AppConfig.getsConfig().saveConfig();
        } catch (IOException e) {
            Logs.APP_LOG.error("Could not save config", e);
        }
    }

    /**
     * Recurses into each cause, so nested MultiExceptions are flattened too and every leaf gets
     * its own error line.
     */
    private static void logStartupException(Throwable e) {
        if (e instanceof MultiException) {
            MultiException me = (MultiException) e;

            for (Object o : me.getThrowables()) {
                Throwable ne = (Throwable) o;

                logStartupException(ne);
            }
        } else {
            Logs.APP_LOG.error("Could not start server: " + e.getMessage(), e);
        }
    }

    /**
     * Problems go to stderr and earlyLog because logging is not set up yet; loaded values override
     * existing system properties, and the stream is closed in finally even when loading fails.
     */
    private static void initJVM() {
        setLibraryProperties();
        final File f = new File(AppConfig.getInstanceDir(), "system.properties");
        if (f.isFile()) {
            earlyLog.add("Loading custom system.properties " + f);
            FileInputStream in = null;
            try {
                in = new FileInputStream(f);
                System.getProperties().load(in);
            } catch (Exception e) {
                final String msg = "WARN: problem loading custom system properties " + f + " : " + e.getMessage();
                earlyLog.add(msg);
                System.err.println(msg);
                e.printStackTrace();
            } finally {
                IOHelper.close(in);
            }
        }
    }

    public static void setLibraryProperties() {
        System.setProperty("net.sf.ehcache.skipUpdateCheck", "true");
        System.setProperty("com.bluecast.xml.ValidatingSAXParserFactory", "org.apache.xerces.jaxp.SAXParserFactoryImpl");

        // initialise the graphics classes early
        try {
            Toolkit.getDefaultToolkit();
            GraphicsEnvironment.getLocalGraphicsEnvironment();
            ImageIO.scanForPlugins();
        } catch (Throwable e) {
            Logs.APP_LOG.warn("Problem initiating graphics environment, images may not render", e);
        }

        // silence velocity logging
        Velocity.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogSystem");

        Cu.setPoolSize(0);
        AndOrSpace.enableCommonSubexpressionCache(false);

        System.setProperty("events.remote.ratelimit.maxTokens", "100");

        System.setProperty("org.apache.jasper.compiler.disablejsr199", "true");
        System.setProperty("atlassian.darkfeature.atlassian.rest.xsrf.legacy.enabled", "true");

    }

    /**
     * Replays earlyLog and then clears it, so a second call does not repeat those messages.
     */
    private static void sysinfo() {
        Logs.APP_LOG.info("Fisheye/Crucible " + FisheyeVersionInfo.RELEASE_NUM + " (" + FisheyeVersionInfo.BUILD_NUMBER + "), Built on " + FisheyeVersionInfo.BUILD_DATE);
        // show any other early messages
        if (!earlyLog.isEmpty()) {
            for (String msg : earlyLog) {
                Logs.APP_LOG.info("earlier: " + msg);
            }
            earlyLog.clear();
        }

        // maxMemory returns Long.MAX_VALUE when there is no limit, logged as "nolimit"; otherwise
        // whole megabytes, e.g. 1073741824 bytes gives "1024MB".
        final long maxmem = Runtime.getRuntime().maxMemory();
        Logs.APP_LOG.info("Logging started (" + System.getProperty("java.vm.vendor", "-") + "|" +
                System.getProperty("java.vm.version", "-") + "|" +
                System.getProperty("java.home", "-") + "|" +
                System.getProperty("os.name", "-") + "|" +
                System.getProperty("os.arch", "-") + "|" +
                System.getProperty("os.version", "-") + "|" +
                "maxmem=" + (maxmem == Long.MAX_VALUE ? "nolimit" : ((maxmem / 1024L / 1024L) + "MB")) +
                ")");
        // issue warnings if the Java version isn't supported.
        warnOnUnsupportedJavaVersion();
    }

    /**
     * Only warns; an unsupported version never stops startup.
     */
    protected static void warnOnUnsupportedJavaVersion() {
        final String version = System.getProperty("java.version");
        if (!SUPPORTED_JVMS.matcher(version).matches()) {
            Logs.APP_LOG.warn("Unsupported java version detected: " + version);
            Logs.APP_LOG.warn("Currently supported versions: " + SUPPORTED_JVMS_DESCRIPTION);
            Logs.APP_LOG.warn("Running with your current version may be unstable.");
        }
    }
}
