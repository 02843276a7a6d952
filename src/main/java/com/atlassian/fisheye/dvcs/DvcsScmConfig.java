package com.atlassian.fisheye.dvcs;

import com.atlassian.fisheye.scm.ScmConfig;
import com.evbevex.fisheye.config1.PolledUpdaterType;
import com.evbevex.fisheye.util.Interval;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlObject;

/**
 * The settings a Git or Mercurial repository is read with: the remote it is cloned from, the
 * folder inside it that is indexed, how many commits are read in one go and how often it is
 * polled.
 */
public abstract class DvcsScmConfig implements ScmConfig {
    /** Commits read in one go unless the repository says otherwise. */
    public static final int DEFAULT_BLOCK_SIZE = 400;
    /** Time between two polls unless the repository says otherwise: 15 minutes. */
    public static final long DEFAULT_POLL_PERIOD = 15L * 60L * 1000L;

    private final String location;
    private final String path;
    private final BigInteger blockSize;
    private final PolledUpdaterType updater;
    private final boolean sshAuthenticated;

    protected DvcsScmConfig(String location, String path, BigInteger blockSize, PolledUpdaterType updater, boolean sshAuthenticated) {
        this.location = location;
        // A null path is kept as "", so getPath never returns null.
        this.path = path == null ? "" : path;
        this.blockSize = blockSize;
        this.updater = updater;
        this.sshAuthenticated = sshAuthenticated;
    }

    public String getRemoteLocation() {
        return location;
    }

    /**
     * @return the remote location to clone and pull from; credentials, when the repository has
     *         any, are given to the client through its own settings
     */
    public String getRemoteLocationWithCredentials() {
        // The location is returned unchanged.
        return location;
    }

    /**
     * @return the folder of the repository that is indexed, "" for all of it
     */
    public String getPath() {
        return path;
    }

    public int getBlockSize() {
        // With no block size set, 400 commits are read in one go.
        return blockSize == null ? DEFAULT_BLOCK_SIZE : blockSize.intValue();
    }

    /**
     * @return the time between two polls of the remote, in milliseconds
     */
    public long getPollPeriod() {
        if (updater != null) {
            // The attribute is read by name, in no namespace. When the updater or the attribute is
            // absent, the period is 15 minutes, or 900,000 ms.
            XmlObject period = ((XmlObject) updater).selectAttribute(new QName("", "pollPeriod"));
            if (period != null) {
                // The text of the attribute is parsed by Interval and turned into milliseconds.
                return new Interval(((org.apache.xmlbeans.SimpleValue) period).getStringValue()).getValueInMillis();
            }
        }
        return DEFAULT_POLL_PERIOD;
    }

    /**
     * @return the encoding of the client's output and of commit messages
     */
    public Charset getEncoding() {
        // This is UTF-8 for every repository.
        return StandardCharsets.UTF_8;
    }

    /**
     * @return true when the remote is reached over ssh with a key
     */
    public boolean isSshAuthenticatedRepo() {
        return sshAuthenticated;
    }
}
