/*
 * Holds a Subversion repository's location as a normalized URL plus a base path that can change
 * across revisions. It converts between server paths, local paths and URLs using the base in
 * effect at a given revision. The base history is a sorted map from starting revision to base
 * path. It begins with a single entry at revision 0 and is replaced by a traversal of repository
 * history only when the config follows the base. All revision-dependent lookups go through
 * getRepositoryBase, where -1 selects the newest base.
 */
package com.evbevex.fisheye.svn;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.rep.RepositoryInfo;
import com.evbevex.fisheye.svn.util.SvnRepositoryPathUtil;
import com.evbevex.fisheye.svn.util.SvnURLDecoder;
import com.evbevex.fisheye.util.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.subversion.javahl.types.Info;

public class SvnRepositoryInfo extends RepositoryInfo {

    private final Locale locale = Locale.getDefault();

    /**
     * Passed as rev to mean the newest base in the history rather than a real revision.
     */
    public static final int LATEST_ROOT_SENTINEL = -1;

    private final SvnScmConfig svnConfig;

    private String repositoryURL;
    private String repositoryBase;
    private SortedMap<Long, String> repositoryBaseHistory = new TreeMap<Long, String>();
    private final boolean isCaseSensitive = true;
    private final SvnRepositoryPathUtil svnRepositoryPathUtil = new SvnRepositoryPathUtil();

    public SvnRepositoryInfo(RepositoryConfig repConf) {
        super(repConf);
        // The cast requires the repository's SCM config to be the SVN kind; any other type throws
        // ClassCastException.
        this.svnConfig = (SvnScmConfig) repConf.getScmConfig();
        setRepositoryLocation(svnConfig.getRepoUrl(), svnConfig.getRepoPath());
        setStartRev(svnConfig.getStartRev());
        setImportMode(svnConfig.getImportMode());
        // The timeout is optional; when it is absent setCommandTimeout is not called at all.
        if (svnConfig.getCommandTimeout() != null) {
            setCommandTimeout(svnConfig.getCommandTimeout().getValueInMillis());
        }
    }

    public boolean isFollowBaseHistory() {
        return svnConfig.isFollowBase();
    }

    private void setRepositoryLocation(String repositoryURL, String repositoryBase) {
        this.repositoryURL = svnRepositoryPathUtil.normalizeURL(repositoryURL);
        this.repositoryBase = new Path(repositoryBase).normalize().getPath();
        this.repositoryBaseHistory.clear();
        // Seeding revision 0 lets headMap lookups for any non-negative revision find an entry
        // while no traversal has run.
        this.repositoryBaseHistory.put(0L, this.repositoryBase);
    }

    public String getRepositoryURL() {
        return this.repositoryURL;
    }

    /**
     * @return the repository URL with passwords obfuscated
     */
    public String getObfuscatedRepositoryURL() {
        return UrlUtils.obfucscatePasswordsInString(getRepositoryURL());
    }

    public String getRepositoryRoot(long rev) {
        return getRepositoryURL() + "/" + getRepositoryBase(rev);
    }

    public String getLatestRepositoryRoot() {
        return getRepositoryURL() + "/" + getRepositoryBase(LATEST_ROOT_SENTINEL);
    }

    public String getPathURL(Path path, long rev) {
        Path basePath = new Path(getRepositoryBase(rev));
        return svnRepositoryPathUtil.getPathURL(repositoryURL, basePath, path);
    }

    @Override
    public Path getLocalPath(String serverPath, long rev) {
        return new Path(serverPath).getRelativePath(new Path(getRepositoryBase(rev)));
    }

    public Path pathFromInfo(Info info, long rev) {
        try {
            String url = info.getUrl();
            final String rootUrl = info.getReposRootUrl();
            return pathFromURL(url, rootUrl, rev);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this wrap only satisfies the checked
            // signature.
            throw new RuntimeException(e);            // encoding required to decode
        }
    }

    public Path pathFromURL(java.lang.String url, java.lang.String rootUrl, long rev) throws UnsupportedEncodingException {
        // The root URL is stripped by length, so url must start with rootUrl; the remainder is
        // then decoded as UTF-8 and made relative to the base at rev.
        String serverPath = url.substring(rootUrl.length());
        serverPath = SvnURLDecoder.decode(serverPath, "UTF-8");
        return getLocalPath(serverPath, rev);
    }

    @Override
    public String getRepositoryDescriptor() {
        // lastKey is the newest base start, so the descriptor shows the current base.
        final Long last = repositoryBaseHistory.lastKey();
        return getName() + ":" + getRepositoryURL() + "/" + getRepositoryBase(last);
    }

    @Override
    public String getServerPath(Path localPath, long rev) {
        Path basePath = new Path(getRepositoryBase(rev));
        // Resolves the local path under the base in effect at rev, normalizes it and prefixes a
        // slash.
        return "/" + new Path(basePath, localPath).normalize().getPath();
    }

    public SvnLogicalPathMatcher getPathMatcher() {
        return svnConfig.getPathMatcher();
    }

    public Charset getDefaultCharset() {
        return svnConfig.getDefaultCharset();
    }

    public boolean isCaseSensitive() {
        return isCaseSensitive;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Example with history {0: trunk, 500: proj/trunk}: rev 499 takes headMap(500), whose last key
     * 0 gives trunk; rev 500 takes headMap(501), last key 500, giving proj/trunk. Apart from -1,
     * rev must be at least the smallest key, or the head map is empty and lastKey throws
     * NoSuchElementException.
     */
    public String getRepositoryBase(long rev) {
        Long c;
        if (rev == -1) {
            c = repositoryBaseHistory.lastKey();
        } else {
            // rev + 1 makes the exclusive bound include rev itself.
            SortedMap<Long, String> head = repositoryBaseHistory.headMap(rev + 1);
            c = head.lastKey();
        }
        return repositoryBaseHistory.get(c);
    }

    public void fillInRepositoryBasePathHistory(SvnThrottledClient svnClient) throws ConfigException {
        // Without followBase the seeded entry stays, so every revision maps to the configured
        // base.
        if (!svnConfig.isFollowBase()) return;
        RepositoryHistoryTraversal traversal = new RepositoryHistoryTraversal();
        // Replaces the whole map, seeded entry included, so lookups then depend only on the keys
        // the traversal returns.
        this.repositoryBaseHistory = traversal.traverse(svnClient, repositoryURL, repositoryBase);
    }

    public SvnScmConfig getSvnConfig() {
        return svnConfig;
    }
}
