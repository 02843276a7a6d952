/*
 * Stores the two licence keys in the root configuration and then reloads the licence.
 * updateLicenses creates the license element if it is missing, sets each given key after trimming
 * it, removes any key passed as null, saves the configuration, and then reloads. A reload failure
 * is logged rather than thrown, so the saved keys stay in place.
 */
package com.atlassian.fecru.license;

import com.atlassian.extras.common.LicenseException;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.ConfigDocument;
import com.evbevex.fisheye.config1.LicenseType;
import com.evbevex.fisheye.logging.Logs;

import java.io.IOException;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * Keeps the licence keys that an administrator enters.
 */
@Component("licenseManager")
public class LicenseManager {
    @Resource
    private RootConfig rootConfig;

    /**
     * Saves the keys (null leaves a key out) and reads the licence again from them.
     */
    public void updateLicenses(String fisheyeLicense, String crucibleLicense) throws IOException {
        final ConfigDocument.Config config = rootConfig.getConfig();
        // The license element is created only when the config has none.
        final LicenseType license = config.isSetLicense() ? config.getLicense() : config.addNewLicense();
        if (fisheyeLicense != null) {
            // Surrounding whitespace is removed from the key before it is stored.
            license.setFisheye(fisheyeLicense.trim());
        } else if (license.isSetFisheye()) {
            license.unsetFisheye();
        }
        if (crucibleLicense != null) {
            license.setCrucible(crucibleLicense.trim());
        } else if (license.isSetCrucible()) {
            license.unsetCrucible();
        }
        // Saving comes before reloading. An IOException from the save reaches the caller, but a
        // LicenseException from the reload does not.
        rootConfig.saveConfig();
        try {
            rootConfig.loadLicense();
        } catch (LicenseException e) {
            Logs.APP_LOG.warn("The saved license could not be loaded: " + e.getMessage());
        }
    }
}
