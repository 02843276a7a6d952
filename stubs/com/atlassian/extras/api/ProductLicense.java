// Stand-in for the licence library (com.atlassian.extras): the decoded licence of one product,
// the members the program reads. No key ever decodes (see LicenseDecoder), so none exists.
package com.atlassian.extras.api;

import java.util.Date;

/**
 * A decoded licence of one product.
 */
public interface ProductLicense
{
    String getSupportEntitlementNumber();

    String getOrganisationName();

    /** When the licence ends; null when it never does. */
    Date getExpiryDate();

    /** When the grace period after the end runs out; null when there is none. */
    Date getGracePeriodEndDate();

    /** The last date on which builds may be used with this licence. */
    Date getMaintenanceExpiryDate();

    /** The most committers the licence allows; -1 for no limit. */
    int getMaximumNumberOfUsers();
}
