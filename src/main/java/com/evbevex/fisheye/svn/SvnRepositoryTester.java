/*
 * Checks that a configured Subversion repository can be reached and allows scanning.
 * testConnection first compares the root URL reported by the server with the configured URL and
 * only logs a warning on a mismatch. It then reads the fisheye.access property at the latest
 * repository root and decides access from its value. The root URL lookup requests info on the
 * repository root; if that yields nothing, it lists the root and requests info on the first entry
 * instead, returning null when both fail. Failure to read the property, or a value that refuses
 * access, ends in ConfigException.
 */
package com.evbevex.fisheye.svn;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.NetworkRepositorySettings;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RepositoryTester;
import com.evbevex.fisheye.svn.util.SvnPropertyUtil;
import com.evbevex.fisheye.util.FileUtils;
import com.evbevex.fisheye.util.MD5;
import com.evbevex.fisheye.util.Throttle;
import com.evbevex.fisheye.util.UrlUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.Revision;

/**
 * The SvnRepositoryTester implementation for SVN
 */
public class SvnRepositoryTester extends RepositoryTester {

    private final SvnThrottledClient svnClient;
    private final SvnRepositoryInfo repInfo;
    private final String accessKey;

    /**
     * Builds its own client from the repository config with the configured username and password,
     * using a fixed timeout rather than the configured one.
     */
    public SvnRepositoryTester(RepositoryConfig repConfig) {
        repInfo = new SvnRepositoryInfo(repConfig);
        SvnScmConfig svnConfig = (SvnScmConfig) repConfig.getScmConfig();
        NetworkRepositorySettings networkSettings = svnConfig.getNetworkSettings();
        SvnPasswordSupplier passwordSupplier = new SvnPasswordSupplier(
                networkSettings.getUsername(), networkSettings.getPassword(),
                new RepositoryStatus(repInfo.getName()));

        final Throttle throttle = new Throttle();
        final SvnClientFactory factory = new SvnClientFactory(passwordSupplier, repInfo.getRepositoryURL());
        // 5 * 60 * 1000 = 300000 ms, five minutes.
        final long cmdTimeout = 5 * 60 * 1000;
        this.svnClient = new SvnThrottledClient("testing", throttle, factory, cmdTimeout);
        this.accessKey = svnConfig.getAccessKey();
    }

    /**
     * Uses the given client as is; dispose will dispose that client too.
     */
    public SvnRepositoryTester(SvnThrottledClient svnClient, SvnRepositoryInfo repInfo, String accessKey) {
        this.svnClient = svnClient;
        this.repInfo = repInfo;
        this.accessKey = accessKey;
    }

    @Override
    public void testConnection() throws ConfigException {
        // This status only receives the failure messages set by pingAndValidateAccess.
        final RepositoryStatus status = new RepositoryStatus(repInfo.getName());
        checkRepoSettings();
        final String repLocStr = repInfo.getLatestRepositoryRoot();
        pingAndValidateAccess(repLocStr, status);
    }

    public void checkRepoSettings() {
        Logs.APP_LOG.debug(String.format("Checking repository:  %s", repInfo.getObfuscatedRepositoryDescriptor()));
        final String url = getServerRootURL(svnClient);
        // Separators are normalized and case is ignored, so URLs differing only in those raise no
        // warning. A null URL skips the comparison because getServerRootURL has already logged it.
        if (url != null && !FileUtils.normaliseSeparators(url).equalsIgnoreCase(FileUtils.normaliseSeparators(repInfo.getRepositoryURL()))) {
            Logs.APP_LOG.warn(String.format("Repository URL %s does not match URL returned from repository: %s", repInfo.getObfuscatedRepositoryURL(), UrlUtils.obfucscatePasswordsInString(url)));
        }
    }

    /**
     * @return the server's root URL, or null if it could not be determined
     */
    public String getServerRootURL(SvnThrottledClient svnClient) {
        final AtomicReference<Info> infoRef = new AtomicReference<>();
        try {
            // Depth.empty asks about the root alone; the callback keeps the Info it receives in
            // infoRef.
            svnClient.info(repInfo.getLatestRepositoryRoot(), Revision.HEAD, Revision.HEAD, Depth.empty, infoRef::set);
        } catch (RepositoryClientException e) {
            Logs.APP_LOG.warn("Unable to get info for the repository root for " + repInfo.getName(), e);
        }
        if (infoRef.get() == null) { // fall back to the info of the first entry below the root
            try {
                /*
                 * Get a streamer that bails out at the first item.
                 */
                final AtomicReference<DirEntry> dirEntryRef = new AtomicReference<>();
                final String repositoryRoot = repInfo.getRepositoryRoot(SvnRepositoryInfo.LATEST_ROOT_SENTINEL);
                // Depth.immediates lists direct children. The callback stores the first entry and
                // throws BreakException to end the listing right after it.
                svnClient.list(repositoryRoot, Revision.HEAD, Revision.HEAD, Depth.immediates, -1, false, (dirEntry, lock) -> {
                    dirEntryRef.set(dirEntry);
                    throw new SvnThrottledClient.BreakException("Reached the pipeline batch path limit. Breaking out from execution.");
                });
                if (dirEntryRef.get() != null) {
                    // The entry path becomes a local path and then a full URL, so info can be
                    // requested on that entry; its Info still carries the repository root URL.
                    Path localPath = repInfo.getLocalPath(dirEntryRef.get().getPath(), SvnRepositoryInfo.LATEST_ROOT_SENTINEL);
                    String entryURL = repInfo.getPathURL(localPath, SvnRepositoryInfo.LATEST_ROOT_SENTINEL);
                    svnClient.info(entryURL, Revision.HEAD, Revision.HEAD, Depth.empty, infoRef::set);
                }
            } catch (RepositoryClientException e) {
                // ignored; a missing root URL is logged below
            }
        }

        final String rootURL;
        if (infoRef.get() != null) {
            rootURL = infoRef.get().getReposRootUrl();
        } else {
            rootURL = null;
            Logs.APP_LOG.warn(String.format("Unable to get Repository Root URL for %s", repInfo.getObfuscatedRepositoryDescriptor()));
        }
        return rootURL;
    }

    void pingAndValidateAccess(final String repoPath, final RepositoryStatus statusReporter) throws ConfigException {
        // validate the access property using a propget
        final String accessData;
        try
        {
            Logs.APP_LOG.debug("Validating access to " + repoPath);
            // A null result is treated as the property being absent.
            byte[] feAccess = svnClient.propertyGet(repoPath, "fisheye.access", Revision.HEAD, Revision.HEAD);
            if (feAccess != null)
            {
                accessData = SvnPropertyUtil.getStringValue(feAccess);
                Logs.APP_LOG.debug("Fisheye Access property found [" + accessData + "]");
            }
            else
            {
                Logs.APP_LOG.debug("Fisheye Access property is null");
                accessData = null;
            }
        } catch (Exception ex) {
            statusReporter.setMessage("Could not access " + repoPath);
            Logs.APP_LOG.error("Exception getting Fisheye access control", ex);
            throw new ConfigException("Could not access " + repoPath + " : " + ex.getMessage(), ex);
        }
        
        if (!isAccessGranted(accessData)) {
            statusReporter.setMessage("Unable to scan repository as it is not configured for remote Fisheye access");
            throw new ConfigException("The repository " + repoPath + " is not configured for remote Fisheye access. " +
                    "It needs a " + "fisheye.access" + " property, see the documentation.");
        }
    }

    /**
     * Decision table: null grants access; a trimmed value of allow grants and deny refuses. A
     * value of md5:<hash> grants only when a configured access key hashes to <hash>, ignoring
     * case. Anything else, or md5: with no configured key, refuses.
     */
    private boolean isAccessGranted(String accessData) {
        if (accessData == null) {
            return true; // allow access if no fisheye.access property exists
        }
        // Only surrounding whitespace is ignored, and allow and deny must match case exactly,
        // while the md5: prefix matches in any case; for example MD5:ab12 passes the prefix test
        // and compares ab12.
        final String serverAccessKey = accessData.trim();
        if (serverAccessKey.equals("allow")) {
            return true;
        } else if (serverAccessKey.equals("deny")) {
            return false;
        }

        if (serverAccessKey.toLowerCase().startsWith("md5:") && accessKey != null) {
            String serverHash = serverAccessKey.substring("md5:".length());
            String computedHash = MD5.hash(accessKey);
            // Comparing ignoring case means the letter case of the stored hash does not matter.
            if (computedHash.equalsIgnoreCase(serverHash)) {
                return true;
            } else {
                Logs.APP_LOG.warn("Access denied by server - hash mismatch");
            }
        }
        return false;
    }

    /**
     * Releases the client, whether this tester built it or received it.
     */
    public void dispose() {
        svnClient.dispose();
    }
}
