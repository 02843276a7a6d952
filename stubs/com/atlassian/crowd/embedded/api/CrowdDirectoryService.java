// Stand-in for the sign-in directory library (com.atlassian.crowd): the directories users come from.
package com.atlassian.crowd.embedded.api;

public interface CrowdDirectoryService
{
    /**
     * Adds a directory after those there are.
     *
     * @return the directory as added
     */
    Directory addDirectory(Directory directory);
}
