// Stand-in for the sign-in directory library (com.atlassian.crowd): the settings of one user directory.
package com.atlassian.crowd.embedded.api;

import java.util.Map;
import java.util.Set;

public interface Directory
{
    String getName();

    boolean isActive();

    /** The class that reads the directory. */
    String getImplementationClass();

    DirectoryType getType();

    Set<OperationType> getAllowedOperations();

    Map<String, String> getAttributes();
}
