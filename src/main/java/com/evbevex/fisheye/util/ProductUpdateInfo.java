/*
 * Holds one release's version, download link, build date and whether the current licence covers
 * it, as an immutable value; equality takes all four fields, comparing nulls through eq.
 */
package com.evbevex.fisheye.util;

import java.util.Date;

/**
 * A release of the program as the release list describes it.
 */
public class ProductUpdateInfo {
    private final String version;
    private final String downloadUrl;
    private final boolean needAdditionalMaintenance;
    private final Date buildDate;

    /**
     * @param needAdditionalMaintenance true when the server's licence does not cover the release
     */
    public ProductUpdateInfo(String version, String downloadUrl, boolean needAdditionalMaintenance, Date buildDate) {
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.needAdditionalMaintenance = needAdditionalMaintenance;
        this.buildDate = buildDate;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean getNeedAdditionalMaintenance() {
        return needAdditionalMaintenance;
    }

    public Date getBuildDate() {
        return buildDate;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProductUpdateInfo)) {
            return false;
        }
        final ProductUpdateInfo other = (ProductUpdateInfo) o;
        return eq(version, other.version) && eq(downloadUrl, other.downloadUrl)
                && needAdditionalMaintenance == other.needAdditionalMaintenance && eq(buildDate, other.buildDate);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Hashing on the version alone stays consistent with equals, since equal releases share a
        // version; releases that differ only in link, date or maintenance flag land in the same
        // bucket.
        return version == null ? 0 : version.hashCode();
    }

    @Override
    public String toString() {
        return version + " (" + downloadUrl + ")";
    }
}
