// Stand-in for the trusted-applications security library (com.atlassian.security): an application known by
// its id and public key.
package com.atlassian.security.auth.trustedapps;

import java.security.PublicKey;

public interface Application
{
    String getID();

    PublicKey getPublicKey();
}
