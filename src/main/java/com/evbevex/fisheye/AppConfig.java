package com.evbevex.fisheye;

import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.ctl.ShutdownService;
import com.evbevex.fisheye.license.LicenseInfo;
import com.evbevex.fisheye.web.WebServer;

import java.io.File;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * Where the program and its instance live, and the program-wide state that the start sets up.
 * <p>
 * The program's home holds what ships with it (the default config.xml); it is the FISHEYE_HOME
 * environment variable or the fisheye.home system property. The instance folder holds one server's
 * config.xml, data, logs and lock; it is FISHEYE_INST or fisheye.inst, and the home when neither is
 * set.
 */
public class AppConfig {
    public static final String HOME_ENV = "FISHEYE_HOME";
    public static final String HOME_PROP = "fisheye.home";
    public static final String INST_ENV = "FISHEYE_INST";
    public static final String INST_PROP = "fisheye.inst";

    /** When the program started. */
    public static final long START_TIME = System.currentTimeMillis();

    /** Set by the start's -noslurp argument: repositories start without their background updaters. */
    public static boolean noSlurp = false;

    /** Switches that turn off parts of repository scanning, read from system properties. */
    public static class Hacks {
        /**
         * True only when the property is "true", ignoring case. It is read once at class
         * initialisation, so later changes have no effect.
         */
        public static final boolean DISABLE_TAGS = Boolean.getBoolean("fisheye.hacks.disable.tags");
        public static final boolean DISABLE_HEAD_DETECION = Boolean.getBoolean("fisheye.hacks.disable.head.detection");
    }

    /** Which product's download this is: "fisheye" or "crucible" (the fecru.download property). */
    public static final String DOWNLOAD_PROP = "fecru.download";

    private static volatile File appHome;
    private static volatile File instanceDir;
    /**
     * This is created once and never replaced. The volatile fields below are set by the start.
     */
    private static final RootConfig rootConfig = new RootConfig();
    private static volatile WebServer webServer;
    private static volatile ShutdownService shutdown;

    /** The server's settings. */
    public static RootConfig getsConfig() {
        return rootConfig;
    }

    public static void setWebServer(WebServer ws) {
        webServer = ws;
    }

    public static WebServer getWebServer() {
        return webServer;
    }

    public static void setShutdown(ShutdownService service) {
        shutdown = service;
    }

    public static ShutdownService getShutdown() {
        return shutdown;
    }

    /**
     * Until the configuration document is loaded there is no licence, so every licence check
     * returns false.
     */
    private static LicenseInfo license() {
        return rootConfig.getConfigDocument() == null ? null : rootConfig.getLicense();
    }

    /** True when the licence includes repository browsing. */
    public static boolean isFishEye() {
        final LicenseInfo l = license();
        return l != null && l.isFishEye();
    }

    /** True when the licence includes reviews. */
    public static boolean isCrucible() {
        final LicenseInfo l = license();
        return l != null && l.isCrucible();
    }

    /** True when the licence includes reviews and no repository browsing. */
    public static boolean isCrucibleOnly() {
        final LicenseInfo l = license();
        return l != null && l.isCrucibleOnly();
    }

    /** The name of what the licence runs: "Fisheye", "Crucible" or both. */
    public static String getProductName() {
        if (isFishEye() && isCrucible()) {
            return "Fisheye and Crucible";
        }
        // Without a licence this also gives "Fisheye".
        return isCrucibleOnly() ? "Crucible" : "Fisheye";
    }

    public static boolean isCrucibleDownload() {
        // When the property is absent the default is "fisheye". Any value other than "crucible"
        // (trimmed, any case) is a Fisheye download.
        return "crucible".equalsIgnoreCase(System.getProperty(DOWNLOAD_PROP, "fisheye").trim());
    }

    public static boolean isFisheyeDownload() {
        return !isCrucibleDownload();
    }

    /** The name of the product this download was made for. */
    public static String getDownloadProductName() {
        return isCrucibleDownload() ? "Crucible" : "Fisheye";
    }

    /**
     * The time zone to show the request's user: the server's.
     */
    public static TimeZone getUserTimeZone(HttpServletRequest request) {
        // The request is not consulted, so every user gets the same zone.
        return rootConfig.getTimezone();
    }

    /**
     * The program's home: fisheye.home, else FISHEYE_HOME, else the working folder.
     */
    public static File getAppHome() {
        // The folder is resolved once and cached, so later changes to the property or the variable
        // have no effect.
        if (appHome == null) {
            appHome = absolute(setting(HOME_PROP, HOME_ENV, "."));
        }
        return appHome;
    }

    /**
     * The instance folder: fisheye.inst, else FISHEYE_INST, else the program's home.
     */
    public static File getInstanceDir() {
        if (instanceDir == null) {
            final String inst = setting(INST_PROP, INST_ENV, null);
            // With no instance setting, the instance folder is the very same File as the home.
            instanceDir = inst == null ? getAppHome() : absolute(inst);
        }
        return instanceDir;
    }

    private static String setting(String prop, String env, String dflt) {
        String v = System.getProperty(prop);
        // A blank property falls through to the environment, and a blank variable gives the
        // default. Values are trimmed.
        if (v == null || v.trim().length() == 0) {
            v = System.getenv(env);
        }
        return v == null || v.trim().length() == 0 ? dflt : v.trim();
    }

    private static File absolute(String path) {
        final File f = new File(path);
        try {
            // The canonical form resolves ".." and links. When that fails, the absolute path is
            // kept unresolved.
            return f.getCanonicalFile();
        } catch (java.io.IOException e) {
            return f.getAbsoluteFile();
        }
    }

    public static File getConfigurationFile() {
        // This file is only named here, not created.
        return new File(getInstanceDir(), "config.xml");
    }

    /** The instance's data folder. */
    public static File getVarDir() {
        return dir(new File(getInstanceDir(), "var"));
    }

    public static File getTempDir() {
        return dir(new File(getVarDir(), "tmp"));
    }

    public static File getLogDir() {
        return dir(new File(getVarDir(), "log"));
    }

    /** The caches and indexes of the instance. */
    public static File getCacheDir() {
        return dir(new File(getVarDir(), "cache"));
    }

    /** One folder per repository, holding its index. */
    public static File getRepositoriesDir() {
        // Repository folders sit beside the other caches in the same folder.
        return getCacheDir();
    }

    private static File dir(File f) {
        // A failed mkdirs is not reported, so the folder returned may still not exist.
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        return f;
    }

    /** True while tests run the program (the fisheye.test.mode system property). */
    public static boolean isTestMode() {
        // This is read on every call, unlike the Hacks switches.
        return Boolean.getBoolean("fisheye.test.mode");
    }
}
