/*
 * Builds the sorted, paged repository table for the list page. doList first gathers one row per
 * repository handle; only the statistic the current sort column needs is loaded at that stage. It
 * then sorts the rows, cuts out the requested page, and loads the remaining commit and line-count
 * figures for just the visible rows. A single ActivitySearchMonitor time budget is shared by both
 * passes, and once it runs out, rows are left with zeros and the search is flagged as truncated.
 */
package com.evbevex.fisheye.web;

import com.atlassian.fisheye.activity.ActivitySearchMonitor;
import com.atlassian.fisheye.bucket.BucketDataCollectionTotalled;
import com.atlassian.fisheye.bucket.BucketDataTotalled;
import com.atlassian.fisheye.bucket.ParameterSetQuery;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.crossrepo.ChangesetQueryBuilder;
import com.evbevex.fisheye.csindex.ChangesetStatsCalculator;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.web.paging.PagingCalculator;
import com.evbevex.fisheye.web.paging.TotalCountAwarePagingCalculator;
import com.evbevex.fisheye.web.util.RepositoryUtil;
import com.opensymphony.webwork.interceptor.ServletRequestAware;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The locEnabled field becomes true as soon as any running repository has line counting enabled,
 * so the page can decide whether to show a LOC column at all.
 */
public class RepositoryListAction extends SortableListAction implements ServletRequestAware {
    private HttpServletRequest request;
    private List<RepositoryTableData> repositories = new ArrayList<RepositoryTableData>();
    private PagingCalculator pagingData;
    private boolean locEnabled = false;

    @RequireSecurityToken(false)
    public String doList() throws Exception {
        if (AppConfig.isCrucibleOnly()) {
            return "404";
        }
        // The monitor must exist before getAllRepositories and completeRepositoryData run, because
        // both of them poll it before doing any expensive work.
        this.monitor = new ActivitySearchMonitor(timeout);
        final List<RepositoryTableData> allRepositories = getAllRepositories();

        // Sorting has to happen over every row before paging, so that each page is a slice of the
        // global order rather than a sorted single page.
        sort(allRepositories);

        // The page bounds are computed from the full row count. If the calculator returns start 40
        // and end 45, for example, rows 40 to 44 form the page.
        pagingData = TotalCountAwarePagingCalculator.getPagingCalculator(request, allRepositories.size());

        // subList returns a view backed by allRepositories, so only the visible rows go on to the
        // second, more expensive loading pass.
        repositories = allRepositories.subList(pagingData.getCurrentPageStart(),pagingData.getCurrentPageEnd());

        completeRepositoryData(repositories);

        return SUCCESS;
    }

    /**
     * Produces one row per handle, with loc and numCommits left at 0 unless the active sort column
     * needs that value for ordering.
     */
    private List<RepositoryTableData> getAllRepositories() throws Exception {
        final List<RepositoryTableData> repositories = new ArrayList<RepositoryTableData>();

        final List<RepositoryHandle> handles = RepositoryUtil.repositories(request);
        for (RepositoryHandle handle : handles) {
            long loc = 0;
            long numCommits = 0;
            final String repositoryName = handle.getName();

            // The time budget is checked before each repository. A repository reached after the
            // limit still gets a row, but it carries zero stats and timedOut set to true.
            final boolean timedOut = monitor.isTimeExceeded();
            if (timedOut) {
                monitor.setSearchTruncated(true);
            } else {
                if (handle.isRunning()) {
                    // if we have to sort by these properties, we need to load it here...
                    if (isSortByCommits() || isSortByLoc()) {
                        final ChangesetStatsCalculator calc = new ChangesetStatsCalculator(
                                ChangesetQueryBuilder.newBuilder(repositoryName).changesetsOnly().build()
                        );
                        // The engine is acquired here only for running handles. Its Lucene
                        // connection and bucket graph are the two sources the statistics come
                        // from.
                        final RepositoryEngine engine = handle.acquireEngine();
                        if (isSortByCommits()) {
                            numCommits = calc.count(engine.getCrossRepLuceneConnection());
                        }
                        if (isSortByLoc()) {
                            loc = calculateLoc(engine);
                        }
                    }
                }
            }
            // This check sits outside the timeout branch, so the LOC column flag is still set even
            // when the stats themselves were skipped.
            if (handle.isRunning() && handle.getCfg().isLocEnabled()) {
                locEnabled = true;
            }
            repositories.add(
                    new RepositoryTableData(loc, repositoryName, handle.getDisplayName(), numCommits, handle, timedOut,
                            handle.getCfg().isLocEnabled()));
        }
        return repositories;
    }

    private boolean isSortByLoc() {
        return getSortComparator() == TableDisplayData.ColumnComparators.LOC;
    }

    private boolean isSortByCommits() {
        return getSortComparator() == TableDisplayData.ColumnComparators.COMMITS;
    }

    /**
     * Fills in the statistics the first pass skipped. Whichever value the sort already loaded is
     * not queried a second time.
     */
    private void completeRepositoryData(final List<RepositoryTableData> repositories) throws Exception {
        for (RepositoryTableData rep : repositories) {
            final boolean timedOut = monitor.isTimeExceeded();
            // Each row reached after the limit is skipped and left with whatever the first pass
            // gave it. Its timedOut flag is not changed here.
            if (timedOut) {
                monitor.setSearchTruncated(true);
                continue;
            }
            // Finish loading the table data for this repo. Don't load what we already loaded above
            if (rep.getRepositoryHandle().isRunning()) {
                final ChangesetStatsCalculator calc = new ChangesetStatsCalculator(
                        ChangesetQueryBuilder.newBuilder(rep.getName()).changesetsOnly().build());
                final RepositoryEngine engine = rep.getRepositoryHandle().acquireEngine();
                if (!isSortByCommits()) {
                    rep.setNumCommits(calc.count(engine.getCrossRepLuceneConnection()));                    
                }
                if (!isSortByLoc()) {
                    rep.setLoc(calculateLoc(engine));
                }
            }
        }
    }

    /**
     * Sums getTotalLoc over every bucket returned by an empty ParameterSetQuery. For example,
     * buckets holding 120 and 30 lines give 150. The method returns 0 without querying when LOC is
     * disabled in the engine's config.
     */
    private long calculateLoc(RepositoryEngine engine) throws DbException {
        if (!engine.getCfg().isLocEnabled()) {
            return 0;
        }
        long loc = 0;
        BucketDataCollectionTotalled buckets =
                engine.getBucketGraph().getBuckets(new ParameterSetQuery());
        for (Map.Entry<String, BucketDataTotalled> entry : buckets.entrySet()) {
            loc += entry.getValue().getTotalLoc();
        }
        return loc;
    }

    /**
     * Data object returned as list of repositories, sortable according to TableDisplayData.
     */
    public static class RepositoryTableData extends TableDisplayData {
        private final String name;
        private final boolean running;
        private final RepositoryHandle repositoryHandle;
        private final boolean timedOut;
        private final boolean locEnabled;

        private RepositoryTableData(long loc, String name, String displayName, long numCommits,
                                    RepositoryHandle repositoryHandle, boolean timedOut, boolean locEnabled) {
            // The display name, not the internal name, is what the sortable base class receives.
            // The internal name is kept separately for building changeset queries.
            super(displayName, loc, numCommits, 0L, repositoryHandle.getStateDescription());
            this.name = name;
            // running is a snapshot taken when the row is constructed, so later changes in the
            // handle's state are not reflected by isRunning().
            this.running = repositoryHandle.isRunning();
            this.repositoryHandle = repositoryHandle;
            this.timedOut = timedOut;
            this.locEnabled = locEnabled;
        }

        public boolean isRunning() {
            return running;
        }

        public RepositoryHandle getRepositoryHandle() {
            return repositoryHandle;
        }

        public boolean isTimedOut() {
            return timedOut;
        }

        public boolean isLocEnabled() {
            return locEnabled;
        }

        public String getName() {
            return name;
        }
    }

    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    public List<RepositoryTableData> getRepositories() {
        return repositories;
    }

    public PagingCalculator getPagingCalculator() {
        return pagingData;
    }

    public boolean isLocEnabled() {
        return locEnabled;
    }

}
