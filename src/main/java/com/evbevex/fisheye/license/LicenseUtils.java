package com.evbevex.fisheye.license;

import com.atlassian.extras.api.ProductLicense;
import com.evbevex.fisheye.FisheyeVersionInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks on a decoded licence.
 */
public class LicenseUtils {
    /**
     * The last build date the licence allows: the end of its maintenance.
     */
    public static long getLatestBuildAllowed(ProductLicense license) {
        final Date d = license.getMaintenanceExpiryDate();
        // No maintenance end allows every build.
        return d == null ? Long.MAX_VALUE : d.getTime();
    }

    /** True when this build was made before the licence's maintenance ended. */
    static boolean isValidForCurrentBuild(ProductLicense license) {
        return license != null && getBuildDate() <= getLatestBuildAllowed(license);
    }

    /** True when the licence has ended and its grace period too. No licence counts as expired. */
    static boolean isGracePeriodExpired(ProductLicense license, Date now) {
        if (license == null) {
            return true;
        }
        // The grace period end when set, else the expiry date; with neither, the licence never
        // expires.
        final Date end = license.getGracePeriodEndDate() != null ? license.getGracePeriodEndDate() : license.getExpiryDate();
        return end != null && now.after(end);
    }

    static long getBuildDate() {
        try {
            // Parsed in the default time zone to midnight of that day; a malformed BUILD_DATE
            // fails every licence check with IllegalStateException.
            return new SimpleDateFormat("yyyy-MM-dd").parse(FisheyeVersionInfo.BUILD_DATE).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("Bad build date " + FisheyeVersionInfo.BUILD_DATE, e);
        }
    }
}
