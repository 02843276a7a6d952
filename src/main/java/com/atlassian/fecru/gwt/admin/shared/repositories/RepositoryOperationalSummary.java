/*
 * Holds a repository's running state for display. Unlike most types here, it is built empty and
 * filled one field at a time through setters, so any field never set keeps its default: null for
 * objects, zero for counts, false for flags. It gathers the overall state, the errors both as one
 * string and as an EngineErrorState, progress counters, a per-stage count map keyed by
 * ProcessingState, recent activity and flags for pausing, waiting, upgrading, pipelining, indexing
 * and scanning. Nothing here keeps the counters or flags consistent with each other.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The running state of a repository: its state, indexing progress, recent activity and errors.
 */
public class RepositoryOperationalSummary implements Serializable
{
    private RepositoryState state;
    private boolean enabled;
    private boolean obsolete;
    /**
     * Set apart from engineErrors, so the string and the structured errors can disagree or be
     * filled one without the other.
     */
    private String engineErrorString;
    private EngineErrorState engineErrors;
    private String infoMessage;
    private String lastUpdateDescription;
    private RepositoryIndexingDetails indexingDetails;
    /**
     * Keyed by processing stage; a stage missing from the map gives null from get, not zero. For
     * example, with only SCANNED mapped to 10, get(COMPLETE) is null, and unboxing it into an int
     * throws.
     */
    private Map<ProcessingState, Integer> indexingState;
    private int totalChangesets;
    /**
     * Zero until set. A caller working out a percentage must guard against zero here: 50 completed
     * of 200 total gives 25 percent, but integer division by a total of zero throws
     * ArithmeticException.
     */
    private int totalIndexingWork;
    private int completedIndexingWork;
    private int completedScanningWork;
    /**
     * Zero until set; nothing here ties it to paused, so it can hold a value while paused is
     * false.
     */
    private long pauseEndSeconds;
    /**
     * Stored and returned as given, with no copy, and null until setRecentActivity is called.
     */
    private List<ActivityLog> recentActivity;
    private boolean paused;
    private boolean waitingManualPoll;
    private boolean waitingForFirstSlurp;
    private boolean upgrading;
    private boolean pipelined;
    private boolean indexing;
    private boolean scanning;

    /**
     * The only constructor, so the setters below are the only way to fill this object.
     */
    public RepositoryOperationalSummary()
    {
    }

    public RepositoryState getState()
    {
        return state;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isObsolete()
    {
        return obsolete;
    }

    public String getEngineErrorString()
    {
        return engineErrorString;
    }

    public EngineErrorState getEngineErrors()
    {
        return engineErrors;
    }

    public String getInfoMessage()
    {
        return infoMessage;
    }

    public String getLastUpdateDescription()
    {
        return lastUpdateDescription;
    }

    public RepositoryIndexingDetails getIndexingDetails()
    {
        return indexingDetails;
    }

    public Map<ProcessingState, Integer> getIndexingState()
    {
        return indexingState;
    }

    public int getTotalChangesets()
    {
        return totalChangesets;
    }

    public int getTotalIndexingWork()
    {
        return totalIndexingWork;
    }

    public int getCompletedIndexingWork()
    {
        return completedIndexingWork;
    }

    public int getCompletedScanningWork()
    {
        return completedScanningWork;
    }

    public long getPauseEndSeconds()
    {
        return pauseEndSeconds;
    }

    public List<ActivityLog> getRecentActivity()
    {
        return recentActivity;
    }

    public boolean isPaused()
    {
        return paused;
    }

    public boolean isWaitingManualPoll()
    {
        return waitingManualPoll;
    }

    public boolean isWaitingForFirstSlurp()
    {
        return waitingForFirstSlurp;
    }

    public boolean isUpgrading()
    {
        return upgrading;
    }

    public boolean isPipelined()
    {
        return pipelined;
    }

    public boolean isIndexing()
    {
        return indexing;
    }

    public boolean isScanning()
    {
        return scanning;
    }

    /**
     * None of the setters checks its argument, so each accepts null or any number, and a later
     * call simply overwrites the earlier value.
     */
    public void setState(RepositoryState state)
    {
        this.state = state;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setObsolete(boolean obsolete)
    {
        this.obsolete = obsolete;
    }

    public void setEngineErrorString(String engineErrorString)
    {
        this.engineErrorString = engineErrorString;
    }

    public void setEngineErrors(EngineErrorState engineErrors)
    {
        this.engineErrors = engineErrors;
    }

    public void setInfoMessage(String infoMessage)
    {
        this.infoMessage = infoMessage;
    }

    public void setLastUpdateDescription(String lastUpdateDescription)
    {
        this.lastUpdateDescription = lastUpdateDescription;
    }

    public void setIndexingDetails(RepositoryIndexingDetails indexingDetails)
    {
        this.indexingDetails = indexingDetails;
    }

    public void setIndexingState(Map<ProcessingState, Integer> indexingState)
    {
        this.indexingState = indexingState;
    }

    public void setTotalChangesets(int totalChangesets)
    {
        this.totalChangesets = totalChangesets;
    }

    public void setTotalIndexingWork(int totalIndexingWork)
    {
        this.totalIndexingWork = totalIndexingWork;
    }

    public void setCompletedIndexingWork(int completedIndexingWork)
    {
        this.completedIndexingWork = completedIndexingWork;
    }

    public void setCompletedScanningWork(int completedScanningWork)
    {
        this.completedScanningWork = completedScanningWork;
    }

    public void setPauseEndSeconds(long pauseEndSeconds)
    {
        this.pauseEndSeconds = pauseEndSeconds;
    }

    public void setRecentActivity(List<ActivityLog> recentActivity)
    {
        this.recentActivity = recentActivity;
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    public void setWaitingManualPoll(boolean waitingManualPoll)
    {
        this.waitingManualPoll = waitingManualPoll;
    }

    public void setWaitingForFirstSlurp(boolean waitingForFirstSlurp)
    {
        this.waitingForFirstSlurp = waitingForFirstSlurp;
    }

    public void setUpgrading(boolean upgrading)
    {
        this.upgrading = upgrading;
    }

    public void setPipelined(boolean pipelined)
    {
        this.pipelined = pipelined;
    }

    public void setIndexing(boolean indexing)
    {
        this.indexing = indexing;
    }

    public void setScanning(boolean scanning)
    {
        this.scanning = scanning;
    }

    /**
     * The stages a changeset passes through while a repository is indexed, in order.
     */
    public enum ProcessingState
    {
        SCANNED("Scanned"),
        INFILLED("Infilled"),
        METADATA_INDEXED("Metadata indexed"),
        CONTENT_INDEXED("Content indexed"),
        COMPLETE("Complete");

        /**
         * A fixed, readable label for each stage, separate from the constant's name.
         */
        private final String caption;

        ProcessingState(String caption)
        {
            this.caption = caption;
        }

        public String getCaption()
        {
            return caption;
        }
    }
}
