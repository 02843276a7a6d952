// Stand-in for the trusted-applications security library (com.atlassian.security): this program as a trusted
// application, holding the key pair it signs with.
package com.atlassian.security.auth.trustedapps;

public interface CurrentApplication extends Application
{
}
