package com.atlassian.fisheye.activity;

import java.util.Map;

/**
 * The query parameters of the links of an activity stream page: the older page, the newer page and
 * this page, and the view (tab) they show.
 */
public class ActivityStreamHandlerPagingParams {
    private final Map<String, String[]> prevPageParams;
    private final Map<String, String[]> nextPageParams;
    private final String view;
    private final Map<String, String[]> thisPageParams;

    /**
     * Holds the maps as given, without copying. The getters hand back those same maps, so a change
     * by the caller or by a reader shows in every later read.
     */
    public ActivityStreamHandlerPagingParams(Map<String, String[]> prevPageParams, Map<String, String[]> nextPageParams,
                                             String view, Map<String, String[]> thisPageParams) {
        this.prevPageParams = prevPageParams;
        this.nextPageParams = nextPageParams;
        this.view = view;
        this.thisPageParams = thisPageParams;
    }

    public Map<String, String[]> getPrevPageParams() {
        return prevPageParams;
    }

    public Map<String, String[]> getNextPageParams() {
        return nextPageParams;
    }

    public String getView() {
        return view;
    }

    public Map<String, String[]> getThisPageParams() {
        return thisPageParams;
    }
}
