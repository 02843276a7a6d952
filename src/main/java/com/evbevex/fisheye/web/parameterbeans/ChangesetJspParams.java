package com.evbevex.fisheye.web.parameterbeans;

import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.web.ChangeSetHolder;
import com.evbevex.fisheye.web.CookiePreferences;
import com.evbevex.fisheye.web.WaybackSpec;

import java.util.List;

/**
 * What the changeset page shows ("p" on the request): the changeset asked for, or the changesets
 * its partial id matches, its neighbours, and the page's path and stream.
 */
public class ChangesetJspParams {

    /**
     * These four are fixed when the object is made. Every other field is set by the action as it
     * works out the page, and stays null or false until then.
     */
    private final String repname;
    private final CookiePreferences preferences;
    private final ActivityItemSearchParams.ChangeSetRef changeSetRef;
    private final boolean canCreateReview;

    /**
     * Null until setChangeset runs.
     */
    private ChangeSetHolder changeset;
    private WaybackSpec wbSpec;
    private boolean partialMatch;
    /**
     * Lists are stored as given, not copied, so later changes to them show on the page.
     */
    private List<ChangeSet> partialChangeSetMatches;
    private List<String> similarChangeSetIds;
    /**
     * Each neighbour is null unless the action sets it.
     */
    private ChangeSet nextChangeSet;
    private ChangeSet previousChangeSet;
    /**
     * False unless the action sets it.
     */
    private boolean pathConstrained;
    private Path fpath;
    /**
     * Unlike getFpath, this has no repository name in front, and it is null until set.
     */
    private Path path;
    /**
     * Null until set.
     */
    private String streamQueryString;

    /**
     * @param canCreateReview whether the user may start a review of the changeset
     */
    public ChangesetJspParams(String repname, CookiePreferences preferences, ActivityItemSearchParams.ChangeSetRef changeSetRef,
            boolean canCreateReview) {
        this.repname = repname;
        this.preferences = preferences;
        this.changeSetRef = changeSetRef;
        this.canCreateReview = canCreateReview;
    }

    public String getRepname() {
        return repname;
    }

    public CookiePreferences getPreferences() {
        return preferences;
    }

    public ActivityItemSearchParams.ChangeSetRef getChangeSetRef() {
        return changeSetRef;
    }

    public boolean isCanCreateReview() {
        return canCreateReview;
    }

    /** @return the changeset shown, or null when none was found */
    public ChangeSetHolder getChangeset() {
        return changeset;
    }

    public void setChangeset(ChangeSetHolder changeset) {
        this.changeset = changeset;
    }

    public WaybackSpec getWbSpec() {
        return wbSpec;
    }

    public void setWbSpec(WaybackSpec wbSpec) {
        this.wbSpec = wbSpec;
    }

    /** @return whether the changeset was found by a partial id */
    public boolean isPartialMatch() {
        return partialMatch;
    }

    public void setPartialMatch(boolean partialMatch) {
        this.partialMatch = partialMatch;
    }

    /** @return the changesets a partial id matches, when more than one; else null */
    public List<ChangeSet> getPartialChangeSetMatches() {
        return partialChangeSetMatches;
    }

    public void setPartialChangeSetMatches(List<ChangeSet> partialChangeSetMatches) {
        this.partialChangeSetMatches = partialChangeSetMatches;
    }

    /**
     * Null until set.
     */
    public List<String> getSimilarChangeSetIds() {
        return similarChangeSetIds;
    }

    public void setSimilarChangeSetIds(List<String> similarChangeSetIds) {
        this.similarChangeSetIds = similarChangeSetIds;
    }

    public ChangeSet getNextChangeSet() {
        return nextChangeSet;
    }

    public void setNextChangeSet(ChangeSet nextChangeSet) {
        this.nextChangeSet = nextChangeSet;
    }

    public ChangeSet getPreviousChangeSet() {
        return previousChangeSet;
    }

    public void setPreviousChangeSet(ChangeSet previousChangeSet) {
        this.previousChangeSet = previousChangeSet;
    }

    public boolean isPathConstrained() {
        return pathConstrained;
    }

    public void setPathConstrained(boolean pathConstrained) {
        this.pathConstrained = pathConstrained;
    }

    /** @return the constraining path with the repository name in front, the root for none */
    public Path getFpath() {
        return fpath;
    }

    public void setFpath(Path fpath) {
        this.fpath = fpath;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    /** @return the query string of the activity stream the page came from */
    public String getStreamQueryString() {
        return streamQueryString;
    }

    public void setStreamQueryString(String streamQueryString) {
        this.streamQueryString = streamQueryString;
    }
}
