package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.logging.Logs;

import java.io.IOException;

/**
 * A scanner that runs each scan through the same steps: check the repository, bring the local
 * copy up to date, then in one transaction read new revisions, index their metadata and their
 * content, and commit. The scm's scanner fills in the steps.
 *
 * @param <C> the repository's cache
 */
public abstract class LifecycleRepositoryScanner<C extends BaseRevisionCache<?, ?, ?>> extends BaseRepositoryScanner<C> {

    /**
     * Volatile, so a thread calling isLicenseLimitReached sees the latest value set by the
     * scanning thread.
     */
    private volatile boolean licenseLimitReached;

    protected LifecycleRepositoryScanner(BaseRepositoryEngine<? extends BaseRepositoryScanner<C>, C> engine) {
        super(engine);
    }

    /**
     * Checks that the repository can be read at all.
     *
     * @throws ConfigException if it can't
     */
    protected abstract void validateRepository() throws ConfigException;

    /**
     * Brings the local copy of the repository, if the scm keeps one, up to date.
     *
     * @return true if it fetched anything new
     */
    protected abstract boolean updateLocalRepoClone() throws ConfigException;

    /**
     * Reads the revisions not yet in the cache.
     *
     * @return true if any were stored
     */
    protected abstract boolean processRevisions() throws DbException, RepositoryClientException, ConfigException;

    /**
     * Indexes the metadata of the revisions just stored.
     *
     * @return true if anything was indexed
     */
    protected abstract boolean processMetadata() throws DbException;

    /**
     * Indexes the content of the revisions just stored.
     *
     * @return true if anything was indexed
     */
    protected abstract boolean processContent() throws DbException, RepositoryClientException;

    /**
     * Forgets what the scanner keeps about the scm beside the cache, so the next scan reads the
     * repository from the start.
     */
    protected abstract void resetScmMetaData() throws DbException;

    /**
     * Runs one scan of the repository, reporting its failure, or the committer limit it met, in
     * the repository's status.
     */
    public void scan() {
        // each scan tries the committer limit again, and reports it again when it is still met
        licenseLimitReached = false;
        try {
            validateRepository();
            // The local copy is updated before the transaction begins. A true result forces the
            // metadata and content steps even when processRevisions stores nothing.
            slurpRepository(updateLocalRepoClone());
            // When the limit was met, the error set by setLicensePolicyReached stays in the
            // status.
            if (!licenseLimitReached) {
                status.clearEngineError();
            }
        } catch (StopRequestedException e) {
            Logs.APP_LOG.info("[" + getRepoName() + "] scan stopped");
        } catch (Exception e) {
            // handleSlurpException rethrows a ConfigException, so it is reported as a
            // configuration error along with the repository's config.
            try {
                handleSlurpException(e);
            } catch (ConfigException ce) {
                status.setEngineError("Configuration Error: " + ce.getMessage(), ce, getRepositoryConfig());
            }
        }
    }

    /**
     * Reads the repository into the cache.
     *
     * @param priorUpdateOccurred true if the local copy brought new revisions
     */
    protected void slurpRepository(boolean priorUpdateOccurred)
            throws DbException, ConfigException, IOException, RepositoryClientException {
        doSlurpTransaction(priorUpdateOccurred);
    }

    /**
     * Reads and indexes new revisions and commits them; on a failure what was read is rolled back.
     *
     * @param updateOccurred true if there is known to be new work
     */
    protected void doSlurpTransaction(boolean updateOccurred) throws DbException, ConfigException {
        boolean committed = false;
        try {
            // A compound assignment always calls processRevisions, even when updateOccurred is
            // already true.
            updateOccurred |= processRevisions();
            if (updateOccurred) {
                processMetadata();
                processContent();
            }
            // Commit runs whether or not anything was read.
            cache.commit();
            committed = true;
        } catch (RepositoryClientException e) {
            // The finally block rolls back before the ConfigException leaves this method.
            throw new ConfigException(e.getMessage(), e);
        } finally {
            // committed is set only after commit returns. Any exception, checked or not, including
            // one from commit itself, ends in a rollback.
            if (!committed) {
                cache.rollback();
            }
        }
        // Runs after the commit, outside the transaction, and only when something changed. A
        // failure here leaves the committed revisions in place.
        if (updateOccurred) {
            processLinecounts();
        }
    }

    /**
     * Works out the line counts and blame of the revisions just committed.
     */
    protected void processLinecounts() throws DbException {
        getEngine().getLinecountCalculator().calcBlame(false);
    }

    /**
     * Reports a failed scan in the repository's status.
     *
     * @throws ConfigException if the failure was one of the repository's settings
     */
    protected void handleSlurpException(Exception e) throws ConfigException {
        Logs.APP_LOG.error("[" + getRepoName() + "] scan failed", e);
        // Every failure is logged first. Only ConfigException goes back to scan(), which reports
        // it as a configuration error.
        if (e instanceof ConfigException) {
            throw (ConfigException) e;
        }
        status.setEngineError("Repository scan failed: " + e.getMessage(), e, getRepositoryConfig());
    }

    /**
     * Records that storing a revision would pass the licence's committer limit; scanning stops
     * storing new committers' revisions until the limit allows them.
     *
     * @return true, the limit has been reached
     */
    protected boolean setLicensePolicyReached(LicensePolicyException e) {
        // Warns once per scan: scan() resets the flag at its start.
        if (!licenseLimitReached) {
            Logs.APP_LOG.warn("[" + getRepoName() + "] " + e.getMessage());
        }
        licenseLimitReached = true;
        // The status error is set on every call, so it shows the latest message.
        status.setEngineError(e.getMessage());
        return true;
    }

    protected void clearLicensePolicyReached() {
        // Leaves the status error alone. scan() clears it only if this flag is false when
        // slurpRepository returns.
        licenseLimitReached = false;
    }

    protected boolean isLicenseLimitReached() {
        return licenseLimitReached;
    }
}
