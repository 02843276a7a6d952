// Stand-in for the sign-in directory library (com.atlassian.crowd): the directory that reads users
// from a remote sign-in server. The program only names this class in a directory's settings;
// signing in against a remote server is not part of this stand-in.
package com.atlassian.crowd.directory;

public final class RemoteCrowdDirectory
{
    private RemoteCrowdDirectory()
    {
    }
}
