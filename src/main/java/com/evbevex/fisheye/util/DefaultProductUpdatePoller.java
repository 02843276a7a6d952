package com.evbevex.fisheye.util;

import com.atlassian.extras.common.LicenseException;
import com.atlassian.fecru.util.HttpClientFactory;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.FisheyeVersionInfo;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.logging.Logs;

import java.io.IOException;
import java.util.Date;
import java.util.TimerTask;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implementation of the {@link ProductUpdatePoller} interface.
 *
 */
public class DefaultProductUpdatePoller implements ProductUpdatePoller
{
    private final FisheyeVersionInfo currentVersion;
    private final ProductUpdateInfoParser updateParser;
    /**
     * Daemon thread, so the polling timer does not keep the JVM alive at shutdown.
     */
    private final java.util.Timer timer = new java.util.Timer("ProductUpdatePoller", true); // should be daemon
    private TimerTask job = null;
    private ProductUpdateInfo latestVersion = null;
    private Date lastChecked = null;

    /**
     * Initializes a new ProductUpdatePoller from the check-for-updates settings of the root configuration.
     * @param rootConfig A root configuration object for this application (i.e. {@link com.evbevex.fisheye.config.RootConfig})
     */
    @Autowired
    protected DefaultProductUpdatePoller(RootConfig rootConfig)
    {
        this.currentVersion = new FisheyeVersionInfo();
        this.updateParser = new ProductUpdateInfoParser(currentVersion);
        if (rootConfig.getConfig().getCheckForUpdates().getEnabled())
        {
            // enable new updates from rootConfig
            Interval minInterval = new Interval(1L, 1);
            Interval interval = new Interval(1L, 3);
            try
            {
                interval = new Interval(rootConfig.getConfig().getCheckForUpdates().getInterval());
                interval = minInterval.compareTo(interval) > 0 ? minInterval : interval; // never check more often than the minimum interval
            }
            catch (NumberFormatException e)
            {
                Logs.APP_LOG.warn("Invalid interval specified for <checkForUpdates/>. Using " + interval.toString());
            }
            enable(rootConfig.getConfig().getCheckForUpdates().getUrl(), interval);
        }
    }

    protected DefaultProductUpdatePoller(FisheyeVersionInfo currentVersion)
    {
        this.currentVersion = currentVersion;
        this.updateParser = new ProductUpdateInfoParser(currentVersion);
    }

    @Override
    public boolean getUpdateAvailable()
    {
        return isUpdateAvailable();
    }

    @Override
    public boolean isUpdateAvailable()
    {
        return latestVersion != null;
    }

    @Override
    public ProductUpdateInfo getLatestVersion()
    {
        return latestVersion;
    }

    @Override
    public Date getLastChecked()
    {
        return lastChecked;
    }

    @Override
    public synchronized void enable(final String url, final Interval interval)
    {
        // Cancels any previous job first so re-enabling never leaves two tasks polling; false
        // skips the "disabled" log line.
        disable(false);
        this.job = new TimerTask()
        {
            @Override
            public void run()
            {
                // Every exception is caught and logged, because an exception escaping run() would
                // cancel the shared Timer and stop all later checks.
                try
                {
                    checkForUpdates(url);
                }
                catch (ProductUpdateHttpException e)
                {
                    String errorMsg = "Error while checking for newer versions from " + url +
                            " (" + e.getMessage() + ")\n";
                    if (e.isProxyError())
                    {
                        errorMsg += "Documentation for configuring Fisheye/Crucible to use a proxy server is available at " +
                                "https://confluence.atlassian.com/display/FISHEYE/Configuring+outgoing+web+proxy+" +
                                "support+for+Fisheye+or+Crucible";
                    }
                    Logs.APP_LOG.error(errorMsg, e);
                }
                catch (Exception e)
                {
                    Logs.APP_LOG.error("Error while checking for newer versions from " + url + " (" + e.getMessage() + ")", e);
                }
            }
        };
        // Delay 0 runs the first check immediately, then repeats every interval.
        this.timer.schedule(this.job, 0, interval.getValueInMillis());
        Logs.APP_LOG.info("Now checking for new software releases every " + interval.toString());
    }

    @Override
    public synchronized void disable()
    {
        disable(true);
    }

    private synchronized void disable(boolean log)
    {
        if (job != null)
        {
            this.job.cancel();
            this.job = null;
        }
        // Clearing the cached result means a disabled poller never reports an update.
        this.latestVersion = null;
        if (log) Logs.APP_LOG.info("Automatic checking for new software releases has been disabled.");
    }

    /**
     * When passed the endpoint's URL, will lookup the latest available software version.
     * If the newer one is found, then new {@link ProductUpdateInfo} is created.
     *
     * @param updateUrl endpoint URL with XML file to download <code>ProductUpdateInfo</code>
     */
    @Override
    public void checkForUpdates(final String updateUrl)
            throws ProductUpdateParseException, IOException, LicenseException, ProductUpdateHttpException
    {
        // The product-specific file name is appended, so updateUrl must be the base location
        // without a trailing file.
        final String url = updateUrl + (AppConfig.isCrucible() ? "/crucible.xml" : "/fisheye.xml");
        HttpClient client = HttpClientFactory.newHttpClient();
        HttpMethod method = new GetMethod(url);
        try
        {
            int statusCode = client.executeMethod(method);
            if (statusCode != 200)
            {
                // 407 is flagged so the error log can add the proxy configuration hint.
                boolean proxyError = statusCode == 407; //HTTP status code "Proxy Authentication Required"
                throw new ProductUpdateHttpException(statusCode + " " + method.getStatusText(), statusCode, proxyError);
            }
            checkForUpdates(updateParser.parse(method.getResponseBodyAsStream()));
        }
        finally
        {
            // Releases the connection on success, HTTP error and parse failure alike.
            method.releaseConnection();
        }
    }

    /**
     * Checks the freshly-parsed ProductUpdateInfo, and then determines if a new entry
     * needs to be in the cache, or if the existing entry should be replaced with a
     * newer entry.
     *
     * @param update parse-ready ProductUpdateInfo which needs to be inserted into the cache
     */
    protected synchronized void checkForUpdates(final ProductUpdateInfo update)
    {
        VersionNumber newNumber = new VersionNumber(update.getVersion());
        // Only a strictly newer release is recorded; an equal or older one clears latestVersion.
        if (newNumber.compareTo(new VersionNumber(currentVersion.getReleaseNum())) > 0)
        {
            // newer version is available
            final ProductUpdateInfo newVersion = new ProductUpdateInfo(
                    update.getVersion(), update.getDownloadUrl(), update.getNeedAdditionalMaintenance(), update.getBuildDate());
            // Logs only once per distinct release, so repeated polls returning the same version
            // stay quiet.
            if (!newVersion.equals(latestVersion))
            {
                // this is a new version which hasn't been seen before
                Logs.APP_LOG.info(String.format(
                        "You are not running the latest version of %s. Latest version %s can be downloaded at: %s",
                        AppConfig.getProductName(), update.getVersion(), update.getDownloadUrl()));
                latestVersion = newVersion;
            }
        }
        else
        {
            latestVersion = null;
        }
        // Set only after a successful parse and comparison; failed fetches leave the previous
        // timestamp.
        lastChecked = new Date();
    }
}
