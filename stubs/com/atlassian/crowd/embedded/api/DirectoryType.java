// Stand-in for the sign-in directory library (com.atlassian.crowd): the kinds of user directory.
package com.atlassian.crowd.embedded.api;

public enum DirectoryType
{
    /** Users kept by this program. */
    INTERNAL,
    /** Users kept by a remote sign-in server. */
    CROWD,
    /** Users read from an LDAP server. */
    CONNECTOR
}
