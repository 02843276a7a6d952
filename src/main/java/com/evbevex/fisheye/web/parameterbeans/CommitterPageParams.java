/*
 * Carries the committer page's state from its action to its view. The protected copy constructor
 * takes the repository name, path and wayback spec from an existing BaseActionParams, and after
 * that each field is filled only through its setter. No setter checks or derives anything, and any
 * field left unset keeps the Java default of false, 0 or null.
 */
package com.evbevex.fisheye.web.parameterbeans;

import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.activity.ActivityStreamHandler;
import com.evbevex.fisheye.web.CommitterPageAction;

import java.util.Date;

/**
 * The committer page's state for its view: the committer, the user they map to, their activity
 * and their commit and line-count statistics, or the popup summary.
 */
public class CommitterPageParams extends BaseActionParams {
    /**
     * Exposed to views as the bean property "RSS", because the property name of isRSS keeps its
     * capitals when its first two letters are upper case.
     */
    private boolean rss;
    private String committer;
    private boolean implicitlyMapped;
    private FecruUser user;
    /**
     * The getter and setter for this field do not form one bean property: isThisPageTheCurrentUser
     * gives "thisPageTheCurrentUser", while setIsThisPageTheCurrentUser gives
     * "isThisPageTheCurrentUser". Code that sets properties by name will not find a setter for the
     * getter's property, so the value has to be set by a direct call.
     */
    private boolean isThisPageTheCurrentUser;
    private ActivityStreamHandler activityStreamHandler;
    /**
     * The line and file revision counts are int, while the commit counts below are long, so any
     * code that adds them together has to widen the int values.
     */
    private int loc;
    private int locThisWeek;
    private int totalFileRevisions;
    private int fileRevisionsThisWeek;
    private long totalCommits;
    private long totalCommitsThisWeek;
    /**
     * Null until set, so a view reading either date must handle null.
     */
    private Date dateFirstCommitted;
    private Date dateLastCommitted;
    private CommitterPageAction.PopupSummaryData popupSummaryData;

    /**
     * The new object holds the same repository name, path and WaybackSpec objects as base, not
     * copies of them.
     */
    public CommitterPageParams(BaseActionParams base) {
        super(base);
    }

    public boolean isRSS() {
        return rss;
    }

    public void setRSS(boolean rss) {
        this.rss = rss;
    }

    public String getCommitter() {
        return committer;
    }

    public void setCommitter(String committer) {
        this.committer = committer;
    }

    public boolean isImplicitlyMapped() {
        return implicitlyMapped;
    }

    public void setImplicitlyMapped(boolean implicitlyMapped) {
        this.implicitlyMapped = implicitlyMapped;
    }

    public FecruUser getUser() {
        return user;
    }

    public void setUser(FecruUser user) {
        this.user = user;
    }

    public boolean isThisPageTheCurrentUser() {
        return isThisPageTheCurrentUser;
    }

    public void setIsThisPageTheCurrentUser(boolean isThisPageTheCurrentUser) {
        this.isThisPageTheCurrentUser = isThisPageTheCurrentUser;
    }

    public ActivityStreamHandler getActivityStreamHandler() {
        return activityStreamHandler;
    }

    public void setActivityStreamHandler(ActivityStreamHandler activityStreamHandler) {
        this.activityStreamHandler = activityStreamHandler;
    }

    public int getLoc() {
        return loc;
    }

    public void setLoc(int loc) {
        this.loc = loc;
    }

    public int getLocThisWeek() {
        return locThisWeek;
    }

    public void setLocThisWeek(int locThisWeek) {
        this.locThisWeek = locThisWeek;
    }

    public int getTotalFileRevisions() {
        return totalFileRevisions;
    }

    public void setTotalFileRevisions(int totalFileRevisions) {
        this.totalFileRevisions = totalFileRevisions;
    }

    public int getFileRevisionsThisWeek() {
        return fileRevisionsThisWeek;
    }

    public void setFileRevisionsThisWeek(int fileRevisionsThisWeek) {
        this.fileRevisionsThisWeek = fileRevisionsThisWeek;
    }

    public long getTotalCommits() {
        return totalCommits;
    }

    public void setTotalCommits(long totalCommits) {
        this.totalCommits = totalCommits;
    }

    public long getTotalCommitsThisWeek() {
        return totalCommitsThisWeek;
    }

    public void setTotalCommitsThisWeek(long totalCommitsThisWeek) {
        this.totalCommitsThisWeek = totalCommitsThisWeek;
    }

    public Date getDateFirstCommitted() {
        return dateFirstCommitted;
    }

    public void setDateFirstCommitted(Date dateFirstCommitted) {
        this.dateFirstCommitted = dateFirstCommitted;
    }

    public Date getDateLastCommitted() {
        return dateLastCommitted;
    }

    public void setDateLastCommitted(Date dateLastCommitted) {
        this.dateLastCommitted = dateLastCommitted;
    }

    public CommitterPageAction.PopupSummaryData getPopupSummaryData() {
        return popupSummaryData;
    }

    public void setPopupSummaryData(CommitterPageAction.PopupSummaryData popupSummaryData) {
        this.popupSummaryData = popupSummaryData;
    }
}
