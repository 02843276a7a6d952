// Stand-in for the sign-in directory library (com.atlassian.crowd): the list of directories, held in
// memory in the order they were added.
package com.atlassian.crowd.embedded.impl;

import com.atlassian.crowd.embedded.api.CrowdDirectoryService;
import com.atlassian.crowd.embedded.api.Directory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InMemoryCrowdDirectoryService implements CrowdDirectoryService
{
    private final List<Directory> directories = new CopyOnWriteArrayList<Directory>();

    @Override
    public Directory addDirectory(Directory directory)
    {
        if (directory == null || directory.getName() == null)
        {
            throw new IllegalArgumentException("A directory needs a name");
        }
        directories.add(directory);
        return directory;
    }

    public List<Directory> findAllDirectories()
    {
        return new ArrayList<Directory>(directories);
    }
}
