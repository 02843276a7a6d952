package com.evbevex.fisheye.perforce;

import com.atlassian.fisheye.scm.ScmConfig;
import com.atlassian.fisheye.spi.admin.data.ImportMode;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.config1.P4RepType;
import com.evbevex.fisheye.config1.UserPassAuthType;
import com.evbevex.fisheye.perforce.client.P4Client;
import com.evbevex.fisheye.perforce.client.P4ClientException;
import com.evbevex.fisheye.rep.RepositoryInfo;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.util.Interval;
import com.evbevex.fisheye.util.Throttle;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;

/**
 * Where a Perforce repository is: the server and port, the depot folder that is indexed
 * ("//depot/project"), the user, and how the client talks to the server.
 */
public class P4RepositoryInfo extends RepositoryInfo {

    /**
     * The Perforce settings of a repository, from its &lt;perforce&gt; element.
     */
    public static class P4ScmConfig implements ScmConfig {
        private final P4RepType p4;

        public P4ScmConfig(P4RepType p4) {
            this.p4 = p4;
        }

        public P4RepType getP4() {
            return p4;
        }
    }

    /** Time between two polls unless the repository says otherwise: a minute. */
    public static final long DEFAULT_POLL_PERIOD = 60L * 1000L;

    private final P4RepType p4;
    private final String basePath;

    public P4RepositoryInfo(RepositoryConfig config) {
        super(config);
        // The repository's SCM settings must be a P4ScmConfig; any other kind fails this cast.
        this.p4 = ((P4ScmConfig) config.getScmConfig()).getP4();
        // A null path counts as empty. Trailing slashes are dropped and "//" is put in front when
        // missing, so " depot/project/ " becomes "//depot/project" and an empty path becomes "//".
        String path = p4.getPath() == null ? "" : p4.getPath().trim();
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        this.basePath = path.startsWith("//") ? path : "//" + path;
        setStartRev(p4.isSetStartRev() ? p4.getStartRev().longValue() : 0L);
        // Imports unless initialImport is set, and set to false.
        setImportMode(p4.isSetInitialImport() && !p4.getInitialImport() ? ImportMode.NO_IMPORT : ImportMode.IMPORT);
        if (p4.isSetCommandTimeout()) {
            // With no timeout set, the command timeout RepositoryInfo starts with is kept.
            setCommandTimeout(new Interval(p4.getCommandTimeout()).getValueInMillis());
        }
    }

    public String getServer() {
        return p4.getServer();
    }

    public int getPort() {
        // 1666 when no port is set.
        return p4.getPort() == null ? 1666 : p4.getPort().intValue();
    }

    public String getUsername() {
        UserPassAuthType auth = p4.getAuth();
        return auth == null ? null : auth.getUsername();
    }

    public String getPassword() {
        UserPassAuthType auth = p4.getAuth();
        // Null when there is no auth element or it holds no password.
        return auth == null || !auth.isSetPassword() ? null : auth.getPassword();
    }

    /**
     * @return true when the server runs in unicode mode, so the client must say its charset
     */
    /**
     * @return whether the server tells paths apart by case; it does unless the repository says not
     */
    public boolean isCaseSensitive() {
        // Case sensitive unless casesensitive is set, and set to false.
        return !p4.isSetCasesensitive() || p4.getCasesensitive();
    }

    /**
     * @return the time between two polls of the server, in milliseconds: the updater's poll
     *         period, a minute when none is set
     */
    public long getPollPeriod() {
        if (p4.isSetUpdater()) {
            // pollPeriod is read as a plain attribute of the updater element, in the text form
            // Interval parses.
            XmlObject period = p4.getUpdater().selectAttribute(new QName("", "pollPeriod"));
            if (period != null) {
                return new Interval(((SimpleValue) period).getStringValue()).getValueInMillis();
            }
        }
        return DEFAULT_POLL_PERIOD;
    }

    public boolean isUnicode() {
        return p4.isSetUnicode() && p4.getUnicode();
    }

    /**
     * @return the encoding of the client's output
     */
    public String getEncoding() {
        return p4.isSetCharset() ? p4.getCharset() : "UTF-8";
    }

    /**
     * @return how many files one filelog command asks for, or 0 for the client's default
     */
    public int getMaxFilelogs() {
        return p4.isSetFileloglimit() ? p4.getFileloglimit().intValue() : 0;
    }

    /**
     * @return the depot folder that is indexed, such as "//depot/project"
     */
    public String getBasePath() {
        return basePath;
    }

    public boolean isMultiPrintEnabled() {
        // Multi-print is on unless disableMulti is set, and set to true.
        return !(p4.isSetDisableMulti() && p4.getDisableMulti());
    }

    public boolean isSkipLabels() {
        return p4.isSetSkipLabels() && p4.getSkipLabels();
    }

    public float getConnectionsPerSecond() {
        return p4.isSetCps() ? p4.getCps() : 0f;
    }

    public int getBlockSize() {
        return p4.isSetBlocksize() ? p4.getBlocksize().intValue() : 0;
    }

    @Override
    public String getRepositoryDescriptor() {
        // No separator goes before the base path, since it starts with "//": name "r", server
        // "p4", port 1666 and base "//depot/x" give "r:p4:1666//depot/x".
        return getName() + ":" + getServer() + ":" + getPort() + basePath;
    }

    @Override
    public Path getLocalPath(String serverPath, long rev) {
        // The leading "//" is cut from both paths before the server path is made relative to the
        // base folder.
        return new Path(serverPath.substring(2)).getRelativePath(new Path(basePath.substring(2)));
    }

    @Override
    public String getServerPath(Path localPath, long rev) {
        // The root maps to the base path itself, with no trailing "/".
        return localPath.isRoot() ? basePath : basePath + "/" + localPath.getPath();
    }

    /**
     * Asks the server for its info and the newest change under the depot folder.
     *
     * @throws ConfigException with the client's error when either fails
     */
    public void testConnection() throws ConfigException {
        try {
            // A client of its own with a new throttle and status, made only for this test.
            P4Client client = new P4Client(this, new Throttle(), new RepositoryStatus(getName()));
            client.info();
            client.getLatestRevision();
        } catch (P4ClientException e) {
            throw new ConfigException("Unable to connect to Perforce repository " + getObfuscatedRepositoryDescriptor()
                    + ": " + e.getMessage(), e);
        }
    }
}
