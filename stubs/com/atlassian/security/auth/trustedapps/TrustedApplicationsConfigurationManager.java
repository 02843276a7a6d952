// Stand-in for the trusted-applications security library (com.atlassian.security): adds and removes trusted
// applications.
package com.atlassian.security.auth.trustedapps;

public interface TrustedApplicationsConfigurationManager
{
    /** Fetches what the application at the base URL publishes about itself. */
    Application getApplicationCertificate(String baseUrl) throws ApplicationRetriever.RetrievalException;

    TrustedApplication addTrustedApplication(Application app, RequestConditions requestConditions);

    Iterable<TrustedApplication> getTrustedApplications();

    /** @return whether there was one with this id */
    boolean deleteApplication(String id);
}
