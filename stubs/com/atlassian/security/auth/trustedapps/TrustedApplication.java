// Stand-in for the trusted-applications security library (com.atlassian.security): another application this
// program trusts, and the conditions its requests must meet.
package com.atlassian.security.auth.trustedapps;

public interface TrustedApplication extends Application
{
    /** The name shown for the application, or null. */
    String getName();

    RequestConditions getRequestConditions();
}
