package com.evbevex.fisheye.config;

import com.atlassian.extras.common.LicenseException;
import com.atlassian.fisheye.git.client.GitContext;
import com.atlassian.fisheye.hg.client.HgContext;
import com.atlassian.fisheye.web.NetworkLocation;
import com.evbevex.crucible.hibernate.CruDBException;
import com.evbevex.crucible.hibernate.DatabaseConfig;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config1.ConfigDocument;
import com.evbevex.fisheye.config1.LinkerType;
import com.evbevex.fisheye.config1.LicenseType;
import com.evbevex.fisheye.config1.SecurityType;
import com.evbevex.fisheye.config1.WebServerType;
import com.evbevex.fisheye.license.LicenseInfo;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.perforce.client.P4Exec;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.syntax.Linker;
import com.evbevex.fisheye.syntax.LinkerFactory;
import com.evbevex.fisheye.user.AdminUserConfig;
import com.evbevex.fisheye.util.CustomFileNameMap;
import com.evbevex.fisheye.web.WebServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * The server's settings, read from the instance's config.xml, and what is built from them once:
 * the licence, the mime map and the cross-repository index.
 */
public class RootConfig {
    /** The namespace of config.xml. */
    public static final String CONFIG_NAMESPACE = "http://www.evbevex.com/fisheye/config-1";

    /** The folder of the cross-repository index in the cache folder. */
    public static final String CROSS_REPOSITORY_DIR = "globalfe";

    /** How long a repository start waits for the previous run of the same repository to stop. */
    private static final long RUN_PERMIT_WAIT_SECONDS = 120;

    /**
     * Null until load succeeds; saveConfig refuses to write without it.
     */
    private File configFile;
    /**
     * These fields are volatile so readers outside the synchronized load see what it last set.
     */
    private volatile ConfigDocument configDocument;
    private volatile LicenseInfo license;
    /**
     * Cleared by load and built again on first use.
     */
    private volatile CustomFileNameMap rawMimeMap;
    /**
     * Null until start has run.
     */
    private volatile CrossRepLuceneIndex crossRepLuceneIndex;
    private volatile SyntaxDefinitions syntaxDefinitions;
    private volatile Linker defaultLinker;
    /**
     * One single-permit semaphore per lower-cased repository name, so two runs of the same
     * repository do not overlap.
     */
    private final Map<String, Semaphore> runPermits = new ConcurrentHashMap<String, Semaphore>();

    /**
     * The config namespace as the default one, for saving a part of the settings as a fragment
     * that reads without namespace declarations.
     */
    public static Map<String, String> makeExplicitNamespaces() {
        final Map<String, String> ns = new HashMap<String, String>();
        // The empty prefix makes the config namespace the default one.
        ns.put("", CONFIG_NAMESPACE);
        return ns;
    }

    /**
     * Reads and checks config.xml.
     *
     * @throws ConfigException when the file is no valid config
     */
    public synchronized void load(File file) throws IOException, ConfigException {
        final XmlOptions opts = new XmlOptions();
        // Keeps line numbers so the validation errors below can name them.
        opts.setLoadLineNumbers();
        final ConfigDocument doc;
        try {
            doc = ConfigDocument.Factory.parse(file, opts);
        } catch (XmlException e) {
            throw new ConfigException("Could not parse " + file + ": " + e.getMessage(), e);
        }
        final List<XmlError> errors = new ArrayList<XmlError>();
        // Errors are gathered rather than thrown one by one, so all of them are reported in one
        // message, a line each.
        if (!doc.validate(new XmlOptions().setErrorListener(errors))) {
            final StringBuilder sb = new StringBuilder("Invalid config file " + file + ":");
            for (XmlError error : errors) {
                sb.append("\n  line ").append(error.getLine()).append(": ").append(error.getMessage());
            }
            throw new ConfigException(sb.toString());
        }
        // The fields are replaced only after the file parsed and validated; a bad file leaves the
        // previous settings in use.
        configFile = file;
        configDocument = doc;
        // Dropped so they are built again on next use, from the new document.
        rawMimeMap = null;
        defaultLinker = null;
        // Must follow the two assignments above: ensureServerId reads the new document and may
        // save it to the new file.
        ensureServerId();
        setScmExecutables();
    }

    /** Hands the Perforce, Git and Mercurial executables that the settings name to their clients. */
    private void setScmExecutables() {
        final ConfigDocument.Config config = getConfig();
        try {
            // Called with null when there are no p4 settings; a bad p4 location only warns, so
            // loading goes on.
            P4Exec.setupExecutable(config.isSetP4Config() ? config.getP4Config().getP4Location() : null);
        } catch (ConfigException e) {
            Logs.APP_LOG.warn(e.getMessage());
        }
        // Without git or hg settings those clients keep the executable they had.
        if (config.isSetGitConfig()) {
            GitContext.setGitExecutable(config.getGitConfig().getGitExecutable());
        }
        if (config.isSetHgConfig()) {
            HgContext.setHgExecutable(config.getHgConfig().getHgExecutable());
        }
    }

    /**
     * Gives a new instance its server id, which names it in licence requests, and saves it.
     */
    private void ensureServerId() throws IOException {
        final ConfigDocument.Config config = getConfig();
        // A missing licence element is added; having no id yet, it makes the file be saved below.
        final LicenseType license = config.isSetLicense() ? config.getLicense() : config.addNewLicense();
        // A blank id counts as missing.
        if (license.getSID() == null || license.getSID().trim().length() == 0) {
            license.setSID(newServerId());
            // Saved at once so the next start reads the same id.
            saveConfig();
        }
    }

    /** A random id of four groups of four letters and digits: "B7QX-2KLM-9ZTR-4WPA". */
    static String newServerId() {
        // 36 symbols, so each of the 16 characters carries about 5.2 bits, about 83 bits in all.
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        final SecureRandom random = new SecureRandom();
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // A dash before characters 4, 8 and 12 gives four groups of four, 19 characters in
            // all.
            if (i > 0 && i % 4 == 0) {
                sb.append('-');
            }
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public ConfigDocument getConfigDocument() {
        return configDocument;
    }

    public ConfigDocument.Config getConfig() {
        // Throws NullPointerException until load has succeeded.
        return configDocument.getConfig();
    }

    /**
     * Writes the settings back to the file they were read from, through a temporary file so that
     * a failed write leaves the old file whole.
     */
    public synchronized void saveConfig() throws IOException {
        if (configFile == null) {
            throw new IOException("No config file loaded");
        }
        final XmlOptions opts = new XmlOptions();
        opts.setSavePrettyPrint();
        opts.setSavePrettyPrintIndent(4);
        // The config namespace is written as the default, declared once at the root, so the file
        // reads back like the config.xml it came from.
        opts.setUseDefaultNamespace();
        opts.setSaveAggressiveNamespaces();
        // In the same folder as the target, so the rename stays on one file system.
        final File tmp = new File(configFile.getParentFile(), configFile.getName() + ".tmp");
        final OutputStream out = new FileOutputStream(tmp);
        try {
            configDocument.save(out, opts);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(configFile)) {
            // When renameTo will not replace an existing file the old one is deleted first; if the
            // second rename then fails, the settings exist only in the .tmp file.
            if (!configFile.delete() || !tmp.renameTo(configFile)) {
                throw new IOException("Could not replace " + configFile + " with " + tmp);
            }
        }
    }

    /**
     * Builds what the settings describe before the web server starts: the data folders, the
     * review database (the configured one, else one in the instance's data folder) and the
     * cross-repository index.
     *
     * @throws DbException when the review database cannot be opened
     */
    public void start() throws IOException, ConfigException, DbException {
        // These calls are made for their effect of making the data folders; the values they return
        // are dropped.
        AppConfig.getCacheDir();
        AppConfig.getTempDir();
        // Only to fail early with a ConfigException on a bad control-bind; the result is not kept.
        getControlLocation();
        try {
            // The instance's data folder is where the database goes when the settings name none.
            HibernateUtil.init(DatabaseConfig.fromConfig(getConfig().getDatabase(), new File(AppConfig.getVarDir(), "data")));
        } catch (CruDBException e) {
            // Wrapped so callers of start handle one database exception type.
            throw new DbException(e.getMessage(), e);
        }
        // Made only after the database opened; a failure above leaves it null.
        crossRepLuceneIndex = new CrossRepLuceneIndex(new File(AppConfig.getCacheDir(), CROSS_REPOSITORY_DIR));
    }

    /**
     * Starts the configured repositories.
     *
     * @param sync true to wait until they have started
     */
    public void startRepositories(boolean sync) {
        getRepositoryManager().runRepositories(sync);
    }

    public RepositoryManager getRepositoryManager() {
        // Needs SpringContext to be set up, else getContext throws IllegalStateException.
        return (RepositoryManager) SpringContext.getComponent("repositoryManager");
    }

    /** Where the control port listens, "host:port". */
    public String getControlBind() {
        return getConfig().getControlBind();
    }

    private NetworkLocation getControlLocation() throws ConfigException {
        try {
            return new NetworkLocation(getControlBind());
        } catch (UnknownHostException e) {
            throw new ConfigException("Unknown host in control-bind: " + e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            throw new ConfigException("Invalid control-bind: " + e.getMessage(), e);
        }
    }

    /** The server's time zone: the configured one, else the machine's. */
    public TimeZone getTimezone() {
        final ConfigDocument.Config config = getConfig();
        // An unknown zone id gives GMT, as TimeZone.getTimeZone does, not an error.
        return config.isSetTimezone() ? TimeZone.getTimeZone(config.getTimezone()) : TimeZone.getDefault();
    }

    /**
     * The address users reach the server at: the configured site URL, else one made of this
     * machine's name, the web port and the context path. Never ends with a slash.
     */
    public String getSiteURL() {
        final WebServerType ws = getConfig().getWebServer();
        // A blank site URL counts as unset.
        String url = ws != null && ws.isSetSiteUrl() ? ws.getSiteUrl().trim() : null;
        if (url == null || url.length() == 0) {
            String host;
            try {
                host = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                // A host name that can't be found falls back to localhost.
                host = "localhost";
            }
            String bind = WebServer.DEFAULT_BIND;
            if (ws != null && ws.isSetHttp()) {
                bind = ws.getHttp().getBind();
            }
            final String port = bind.substring(bind.lastIndexOf(':') + 1);
            String context = ws != null && ws.isSetContext() ? ws.getContext().trim() : "";
            // A context of "fe" becomes "/fe"; an empty one adds nothing.
            if (context.length() > 0 && !context.startsWith("/")) {
                context = "/" + context;
            }
            url = "http://" + host + ":" + port + context;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** The file name to mime type map, with the types the settings add. */
    public CustomFileNameMap getRawMimeMap() {
        // Built on first use, and again after load has cleared it.
        if (rawMimeMap == null) {
            rawMimeMap = new CustomFileNameMap();
        }
        return rawMimeMap;
    }

    /** The index over all repositories, made by {@link #start()}. */
    /** The syntax definitions of the program's syntax folder, read once. */
    public SyntaxDefinitions getSyntaxDefinitions() {
        if (syntaxDefinitions == null) {
            // Read from the program's home folder and, unlike the mime map and linker, kept across
            // load.
            syntaxDefinitions = new SyntaxDefinitions(new File(AppConfig.getAppHome(), "syntax"));
        }
        return syntaxDefinitions;
    }

    /** The linker every repository applies: the repository defaults' linker and the url definition. */
    public Linker getDefaultLinker() {
        if (defaultLinker == null) {
            final ConfigDocument.Config config = getConfig();
            // Without a linker in the repository defaults an empty one is used, so a linker is
            // always made.
            final LinkerType linker = config.getRepositoryDefaults() != null && config.getRepositoryDefaults().getLinker() != null
                    ? config.getRepositoryDefaults().getLinker() : LinkerType.Factory.newInstance();
            defaultLinker = LinkerFactory.createDefaultRepositoryLinker(linker, getSyntaxDefinitions());
        }
        return defaultLinker;
    }

    public CrossRepLuceneIndex getCrossRepLuceneIndex() {
        return crossRepLuceneIndex;
    }

    /** The licence read by {@link #loadLicense()}; null when there is none. */
    public LicenseInfo getLicense() {
        return license;
    }

    /**
     * Reads the licence keys of the settings.
     *
     * @throws LicenseException when a key is missing or cannot be decoded; the licence is then
     *                          null
     */
    public void loadLicense() throws LicenseException {
        // Cleared first so a failing read leaves no licence rather than the previous one.
        license = null;
        license = LicenseInfo.fromConfig(getConfig().getLicense());
    }

    public AdminUserConfig getAdminConfig() {
        return new AdminUserConfig(this);
    }

    /** True when anonymous users may see reviews. */
    public boolean isCruAnonAccessAllowed() {
        final SecurityType security = getConfig().getSecurity();
        // No security settings means no anonymous access.
        return security != null && security.getAllowCruAnon();
    }

    /** True when the licence includes repository browsing. */
    public boolean isFishEye() {
        // Copied to a local so the null check and the call see the same licence while loadLicense
        // may replace it.
        final LicenseInfo l = license;
        return l != null && l.isFishEye();
    }

    /** True when the licence includes reviews but no repository browsing. */
    public boolean isCrucibleOnly() {
        final LicenseInfo l = license;
        return l != null && l.isCrucibleOnly();
    }

    /**
     * Waits until the previous run of the repository has stopped ({@link #releaseRunPermit}),
     * so that a repository never runs twice at once.
     */
    public void obtainRunPermit(String repositoryName) {
        final Semaphore permit = permitFor(repositoryName);
        try {
            // When the wait runs out the repository starts without the permit; its later release
            // finds the permit free and adds none, so the count never exceeds one.
            if (!permit.tryAcquire(RUN_PERMIT_WAIT_SECONDS, TimeUnit.SECONDS)) {
                Logs.APP_LOG.warn("Repository " + repositoryName + " did not stop within " + RUN_PERMIT_WAIT_SECONDS
                        + "s; starting it anyway");
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the start goes on without the permit.
            Thread.currentThread().interrupt();
        }
    }

    public void releaseRunPermit(String repositoryName) {
        final Semaphore permit = permitFor(repositoryName);
        // Releases only when the permit is taken, so unmatched or repeated calls never raise the
        // count above one.
        if (permit.availablePermits() == 0) {
            permit.release();
        }
    }

    private Semaphore permitFor(String repositoryName) {
        // A fixed locale, so names differing only in case share a permit whatever the machine's
        // language.
        final String key = repositoryName.toLowerCase(java.util.Locale.US);
        Semaphore s = runPermits.get(key);
        if (s == null) {
            // putIfAbsent and a second get: when two threads race here, both end with the same
            // semaphore.
            runPermits.putIfAbsent(key, new Semaphore(1));
            s = runPermits.get(key);
        }
        return s;
    }
}
