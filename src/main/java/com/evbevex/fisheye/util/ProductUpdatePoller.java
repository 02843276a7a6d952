package com.evbevex.fisheye.util;

import com.atlassian.extras.common.LicenseException;

import java.io.IOException;
import java.util.Date;

/**
 * Checks now and then whether a newer release of the program is out.
 */
public interface ProductUpdatePoller {
    boolean getUpdateAvailable();

    boolean isUpdateAvailable();

    /** The newer release last found, or null. */
    ProductUpdateInfo getLatestVersion();

    /** When a check last succeeded, or null. */
    Date getLastChecked();

    /** Checks the release list at the URL now and then every interval. */
    void enable(String url, Interval interval);

    void disable();

    /** Checks the release list at the URL once. */
    void checkForUpdates(String updateUrl)
            throws ProductUpdateParseException, IOException, LicenseException, ProductUpdateHttpException;
}
