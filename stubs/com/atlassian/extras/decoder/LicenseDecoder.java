// Stand-in for the licence library (com.atlassian.extras): its key decoder. It reads no key and
// accepts none: every decode is refused.
package com.atlassian.extras.decoder;

import com.atlassian.extras.api.ProductLicense;
import com.atlassian.extras.common.LicenseException;

/**
 * Turns a licence key into a licence.
 */
public final class LicenseDecoder
{
    private LicenseDecoder()
    {
    }

    /**
     * @throws LicenseException always: this stand-in decodes no key
     */
    public static ProductLicense decode(String key)
    {
        if (key == null || key.trim().length() == 0)
        {
            throw new LicenseException("No license key");
        }
        throw new LicenseException("The license key could not be decoded");
    }
}
