package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.List;

/**
 * The recent errors of a repository engine, and whether the latest is still uncleared (the engine has not run cleanly since).
 */
public class EngineErrorState implements Serializable
{
    private List<EngineError> recentErrors;
    private boolean unclearedError;

    public EngineErrorState()
    {
    }

    public EngineErrorState(List<EngineError> recentErrors, boolean unclearedError)
    {
        this.recentErrors = recentErrors;
        this.unclearedError = unclearedError;
    }

    public List<EngineError> getRecentErrors()
    {
        return recentErrors;
    }

    /**
     * True only when the list is neither null nor empty. It does not read unclearedError, so an
     * uncleared flag with no listed errors still gives false.
     */
    public boolean hasError()
    {
        return recentErrors != null && !recentErrors.isEmpty();
    }

    public boolean hasUnclearedError()
    {
        return unclearedError;
    }
}
