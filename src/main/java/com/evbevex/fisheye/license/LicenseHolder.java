/*
 * Holds the trimmed licence keys of both products together with their decoded licences, all
 * computed once in the constructor; the three factories differ only in which key they pass as
 * null. Blank or missing keys become null and decode to no licence, as do keys the decoder
 * rejects, so hasFishEye() and canDecodeFishEye() agree: both are true only for a key that
 * decoded.
 */
package com.evbevex.fisheye.license;

import com.atlassian.extras.api.ProductLicense;
import com.atlassian.extras.common.LicenseException;
import com.atlassian.extras.decoder.LicenseDecoder;
import com.evbevex.fisheye.logging.Logs;

import java.util.Date;

/**
 * The licence keys of the two products, and what they decode to. A key that does not decode
 * leaves its product without a licence.
 */
public class LicenseHolder {
    private final String fishEyeLicenseString;
    private final String crucibleLicenseString;
    private final ProductLicense fishEyeLicense;
    private final ProductLicense crucibleLicense;

    private LicenseHolder(String fishEyeLicenseString, String crucibleLicenseString) {
        this.fishEyeLicenseString = trimToNull(fishEyeLicenseString);
        this.crucibleLicenseString = trimToNull(crucibleLicenseString);
        this.fishEyeLicense = decode(this.fishEyeLicenseString);
        this.crucibleLicense = decode(this.crucibleLicenseString);
    }

    public static LicenseHolder makeFishEyeCrucibleLicense(String fishEyeLicense, String crucibleLicense) {
        return new LicenseHolder(fishEyeLicense, crucibleLicense);
    }

    public static LicenseHolder makeFishEyeOnlyLicense(String fishEyeLicense) {
        return new LicenseHolder(fishEyeLicense, null);
    }

    public static LicenseHolder makeCrucibleOnlyLicense(String crucibleLicense) {
        return new LicenseHolder(null, crucibleLicense);
    }

    private static String trimToNull(String s) {
        // Trims once for the test and once for the result, so "  " gives null and " k " gives "k".
        return s == null || s.trim().length() == 0 ? null : s.trim();
    }

    private static ProductLicense decode(String key) {
        if (key == null) {
            return null;
        }
        try {
            return LicenseDecoder.decode(key);
        } catch (LicenseException e) {
            Logs.APP_LOG.debug("License key not decoded: " + e.getMessage());
            return null;
        }
    }

    public String getFishEyeLicenseString() {
        return fishEyeLicenseString;
    }

    public String getCrucibleLicenseString() {
        return crucibleLicenseString;
    }

    public ProductLicense getFishEyeLicense() {
        return fishEyeLicense;
    }

    public ProductLicense getCrucibleLicense() {
        return crucibleLicense;
    }

    public boolean hasFishEye() {
        return fishEyeLicense != null;
    }

    public boolean hasCrucible() {
        return crucibleLicense != null;
    }

    /** True when a key was given and it decodes. */
    public boolean canDecodeFishEye() {
        return fishEyeLicenseString != null && fishEyeLicense != null;
    }

    public boolean canDecodeCrucible() {
        return crucibleLicenseString != null && crucibleLicense != null;
    }

    /**
     * These pass the decoded licence, which is null when the key was missing or rejected; how a
     * null licence is judged is left to LicenseUtils.
     */
    public boolean isFishEyeValidForCurrentBuild() {
        return LicenseUtils.isValidForCurrentBuild(fishEyeLicense);
    }

    public boolean isCrucibleValidForCurrentBuild() {
        return LicenseUtils.isValidForCurrentBuild(crucibleLicense);
    }

    /**
     * Each call reads the clock afresh, so the result for one holder can change between calls.
     */
    public boolean isFishEyeGracePeriodExpired() {
        return LicenseUtils.isGracePeriodExpired(fishEyeLicense, new Date());
    }

    public boolean isCrucibleGracePeriodExpired() {
        return LicenseUtils.isGracePeriodExpired(crucibleLicense, new Date());
    }
}
