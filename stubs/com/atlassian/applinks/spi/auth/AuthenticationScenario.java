// Stand-in for the application links library (com.atlassian.applinks): how two linked applications relate,
// which decides the authentication set up between them.
package com.atlassian.applinks.spi.auth;

public interface AuthenticationScenario
{
    /** Whether both share the same users. */
    boolean isCommonUserBase();

    /** Whether each trusts the other's word about who a user is. */
    boolean isTrusted();
}
