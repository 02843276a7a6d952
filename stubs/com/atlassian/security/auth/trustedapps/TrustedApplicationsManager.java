// Stand-in for the trusted-applications security library (com.atlassian.security): this program's identity and the
// applications it trusts.
package com.atlassian.security.auth.trustedapps;

public interface TrustedApplicationsManager
{
    CurrentApplication getCurrentApplication();

    /** The trusted application with this id, or null. */
    TrustedApplication getTrustedApplication(String id);
}
