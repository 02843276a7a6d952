/*
 * Wraps the list of paths hidden from browsing; the list is stored and returned as given and stays
 * null after the empty constructor.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.List;

/**
 * The directories hidden from browsing.
 */
public class HiddenDirsSettings implements Serializable
{
    private List<CaseAwarePath> dirs;

    public HiddenDirsSettings()
    {
    }

    public HiddenDirsSettings(List<CaseAwarePath> dirs)
    {
        this.dirs = dirs;
    }

    public List<CaseAwarePath> getDirs()
    {
        return dirs;
    }
}
