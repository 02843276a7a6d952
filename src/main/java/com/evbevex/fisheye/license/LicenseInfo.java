package com.evbevex.fisheye.license;

import com.atlassian.extras.api.ProductLicense;
import com.atlassian.extras.common.LicenseException;
import com.evbevex.fisheye.config1.LicenseType;

import java.util.Date;

/**
 * The server's licence: the decoded licences of the two products it runs.
 */
public class LicenseInfo {
    private final ProductLicense fisheyeLicense;
    private final ProductLicense crucibleLicense;

    private LicenseInfo(ProductLicense fisheyeLicense, ProductLicense crucibleLicense) {
        this.fisheyeLicense = fisheyeLicense;
        this.crucibleLicense = crucibleLicense;
    }

    /**
     * Decodes the keys of the licence settings.
     *
     * @throws LicenseException when there is no key, or a key does not decode
     */
    public static LicenseInfo fromConfig(LicenseType licenseConfig) throws LicenseException {
        // A missing settings object or an unset field is treated as no key.
        final String fe = licenseConfig == null || !licenseConfig.isSetFisheye() ? null : licenseConfig.getFisheye();
        final String cru = licenseConfig == null || !licenseConfig.isSetCrucible() ? null : licenseConfig.getCrucible();
        final LicenseHolder holder = LicenseHolder.makeFishEyeCrucibleLicense(fe, cru);
        if (holder.getFishEyeLicenseString() == null && holder.getCrucibleLicenseString() == null) {
            throw new LicenseException("No license key has been entered");
        }
        if (holder.getFishEyeLicenseString() != null && !holder.canDecodeFishEye()) {
            throw new LicenseException("The Fisheye license key could not be decoded");
        }
        if (holder.getCrucibleLicenseString() != null && !holder.canDecodeCrucible()) {
            throw new LicenseException("The Crucible license key could not be decoded");
        }
        // Reached only when at least one key decoded, so every LicenseInfo holds at least one
        // licence and main() never returns null.
        return new LicenseInfo(holder.getFishEyeLicense(), holder.getCrucibleLicense());
    }

    public boolean isFishEye() {
        return fisheyeLicense != null;
    }

    public boolean isCrucible() {
        return crucibleLicense != null;
    }

    public boolean isCrucibleOnly() {
        return isCrucible() && !isFishEye();
    }

    public ProductLicense getFisheyeLicense() {
        return fisheyeLicense;
    }

    public ProductLicense getCrucibleLicense() {
        return crucibleLicense;
    }

    /**
     * The Fisheye licence speaks for the server when present; otherwise the Crucible one does.
     */
    private ProductLicense main() {
        return fisheyeLicense != null ? fisheyeLicense : crucibleLicense;
    }

    /** Whom the licence was issued to. */
    public String getOwnerStatement() {
        return "Licensed to " + main().getOrganisationName();
    }

    /** The most committers a repository may have; -1 for no limit. */
    public int getMaxCommitters() {
        // A Crucible-only server gets 0, not the unlimited -1.
        return fisheyeLicense != null ? fisheyeLicense.getMaximumNumberOfUsers() : 0;
    }

    /** True when the licence ends at some date. */
    public boolean expires() {
        return getSoftExpiryValue() != null;
    }

    /** When the licence ends; null when it never does. */
    public Date getSoftExpiryValue() {
        Date end = null;
        // The earlier of the two expiry dates wins; a licence with no expiry does not limit the
        // other.
        for (ProductLicense l : new ProductLicense[]{fisheyeLicense, crucibleLicense}) {
            if (l != null && l.getExpiryDate() != null && (end == null || l.getExpiryDate().before(end))) {
                end = l.getExpiryDate();
            }
        }
        return end;
    }

    /** When the licence ends, in milliseconds; Long.MAX_VALUE when it never does. */
    public long getSoftExpiry() {
        final Date d = getSoftExpiryValue();
        return d == null ? Long.MAX_VALUE : d.getTime();
    }

    public boolean isExpired() {
        // Never true for a licence without an end, since nothing exceeds Long.MAX_VALUE.
        return System.currentTimeMillis() > getSoftExpiry();
    }

    public boolean isGracePeriodExpired() {
        final Date now = new Date();
        // Either product past its grace period puts the whole server past it.
        return (fisheyeLicense != null && LicenseUtils.isGracePeriodExpired(fisheyeLicense, now))
                || (crucibleLicense != null && LicenseUtils.isGracePeriodExpired(crucibleLicense, now));
    }
}
