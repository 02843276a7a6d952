package com.atlassian.fisheye.activity;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * What the tabs of an activity stream need: the view shown, the items per page, the search, the
 * request's parameters for the tab links, and whether the stream is asked for as RSS.
 */
public class ActivityStreamTabViewParams {
    private final int itemsPerPage;
    private final String view;
    private final ActivityItemSearchParams searchParams;
    private final boolean rss;
    private final Map<String, String[]> tabLinkParams;

    private ActivityStreamTabViewParams(int itemsPerPage, String view, ActivityItemSearchParams searchParams, boolean rss,
                                        Map<String, String[]> tabLinkParams) {
        this.itemsPerPage = itemsPerPage;
        this.view = view;
        this.searchParams = searchParams;
        this.rss = rss;
        this.tabLinkParams = tabLinkParams;
    }

    /**
     * The tab links keep the request's parameters but for the view, which each tab sets, and the
     * paging ones, which start again.
     */
    public static ActivityStreamTabViewParams create(HttpServletRequest request, int itemsPerPage, String view,
                                                     ActivityItemSearchParams searchParams, boolean rss) {
        // Insertion order follows the request's own map, so the tab links list the parameters in
        // the order that map gives.
        Map<String, String[]> params = new LinkedHashMap<String, String[]>();
        for (Object o : request.getParameterMap().entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            // Assumes string keys; any other key type would throw ClassCastException here.
            String name = (String) e.getKey();
            // Any name ending in PageAnchor is dropped, so each kind of anchor goes without being
            // listed. minDate, maxDate and direction are paging state and start again too.
            if (!"view".equals(name) && !name.endsWith("PageAnchor") && !"minDate".equals(name) && !"maxDate".equals(name)
                    && !"direction".equals(name)) {
                // The value arrays are the request's own, put in as they are.
                params.put(name, (String[]) e.getValue());
            }
        }
        // A null view becomes "all".
        return new ActivityStreamTabViewParams(itemsPerPage, view == null ? "all" : view, searchParams, rss, params);
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public String getView() {
        return view;
    }

    public ActivityItemSearchParams getSearchParams() {
        return searchParams;
    }

    public boolean isRSS() {
        return rss;
    }

    public Map<String, String[]> getTabLinkParams() {
        return tabLinkParams;
    }
}
