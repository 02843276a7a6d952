package com.atlassian.fisheye.activity;

import com.atlassian.crucible.explorers.ChangelogExplorer;
import com.atlassian.fisheye.search.SearchSortOrder;
import com.evbevex.crucible.model.Project;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.web.WaybackSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * What an activity search looks for: the kinds of item (commits, review events, linked
 * applications' items), the repository, paths, committers, user or project they concern, the time
 * window and direction, and how many to return. Made through {@link Builder}.
 */
public class ActivityItemSearchParams {
    /** A single changeset that was asked for by repository and id. */
    public static class ChangeSetRef {
        private final String repName;
        private final String csid;

        public ChangeSetRef(String repName, String csid) {
            this.repName = repName;
            this.csid = csid;
        }

        public String getRepName() {
            return repName;
        }

        public String getCsid() {
            return csid;
        }

        @Override
        public String toString() {
            // E.g. "//rep/abc" for repository rep and changeset abc.
            return "//" + repName + "/" + csid;
        }
    }

    private boolean includeFisheye;
    private boolean includeCrucible;
    private boolean includeExternals;
    private boolean downStream;
    private boolean includeUserInDownStream;
    /**
     * By default the search goes back in time from now, 30 items at a time.
     */
    private SearchSortOrder searchDirection = SearchSortOrder.TOWARDS_PAST;
    private Date minDate;
    private Date maxDate;
    private String minDateString;
    private String maxDateString;
    /**
     * The server's zone at the time the parameters are made, unless set.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private int maxItems = 30;
    private String repFilter;
    private List<Path> paths = new ArrayList<Path>();
    private WaybackSpec wbFilter;
    private String fileExtension;
    private String user;
    private Set<String> committers = new LinkedHashSet<String>();
    private String compulsoryCommitter;
    private String branch;
    private String projectKey;
    private RepositoryConstraints crossRepositoryConstraint;
    private ChangeSetRef changeset;

    private ActivityItemSearchParams() {
    }

    /**
     * Copies paths and committers, so a built object does not change with later builder calls.
     * Dates, the wayback spec and the constraints are shared with the source, not copied.
     */
    private ActivityItemSearchParams(ActivityItemSearchParams o) {
        includeFisheye = o.includeFisheye;
        includeCrucible = o.includeCrucible;
        includeExternals = o.includeExternals;
        downStream = o.downStream;
        includeUserInDownStream = o.includeUserInDownStream;
        searchDirection = o.searchDirection;
        minDate = o.minDate;
        maxDate = o.maxDate;
        minDateString = o.minDateString;
        maxDateString = o.maxDateString;
        timeZone = o.timeZone;
        maxItems = o.maxItems;
        repFilter = o.repFilter;
        paths = new ArrayList<Path>(o.paths);
        user = o.user;
        committers = new LinkedHashSet<String>(o.committers);
        compulsoryCommitter = o.compulsoryCommitter;
        branch = o.branch;
        wbFilter = o.wbFilter;
        fileExtension = o.fileExtension;
        projectKey = o.projectKey;
        crossRepositoryConstraint = o.crossRepositoryConstraint;
        changeset = o.changeset;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isIncludeFisheye() {
        return includeFisheye;
    }

    public boolean isIncludeCrucible() {
        return includeCrucible;
    }

    public boolean isIncludeExternals() {
        return includeExternals;
    }

    /** Whether the search covers what the user follows (starred items) instead of everything. */
    public boolean isDownStream() {
        return downStream;
    }

    public boolean isIncludeUserInDownStream() {
        return includeUserInDownStream;
    }

    public SearchSortOrder getSearchDirection() {
        return searchDirection;
    }

    public Date getMinDate() {
        return minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public String getMinDateString() {
        return minDateString;
    }

    public String getMaxDateString() {
        return maxDateString;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public int getMaxItems() {
        return maxItems;
    }

    /** The repository the search is confined to, or null. */
    public String getRepFilter() {
        return repFilter;
    }

    public boolean isRepConstrained() {
        return repFilter != null;
    }

    /** The paths in the repository the search is confined to; empty for the whole of it. */
    public List<Path> getPaths() {
        // A read-only view; changes go only through the builder.
        return Collections.unmodifiableList(paths);
    }

    /** The changelog the search walks: the one path it is confined to, else the root. */
    public ChangelogExplorer getChangelogExplorer() {
        // With no paths or with several, the root is walked.
        final Path path = paths.size() == 1 ? paths.get(0) : Path.ROOT;
        return () -> path;
    }

    public String getUser() {
        return user;
    }

    /** Committers any of whom may have made a change for it to count; empty for anyone. */
    public Set<String> getCommitters() {
        return Collections.unmodifiableSet(committers);
    }

    public String getCompulsoryCommitter() {
        return compulsoryCommitter;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public WaybackSpec getWbFilter() {
        return wbFilter;
    }

    public String getBranch() {
        return branch;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public RepositoryConstraints getCrossRepositoryConstraint() {
        return crossRepositoryConstraint;
    }

    public ChangeSetRef getChangeset() {
        return changeset;
    }

    /**
     * Whether a filter applies that only commits can meet (committers or a branch), so that review
     * and linked items drop out.
     */
    public boolean isFESpecific() {
        // compulsoryCommitter and branch count as well as the committers set.
        return !committers.isEmpty() || compulsoryCommitter != null || branch != null;
    }

    /**
     * Whether the item's date lies in the window from minDate to maxDate, both included: paging
     * from an item's date finds that item (the anchor the stream drops) and the items of its date.
     */
    public boolean isInDateRange(Date date) {
        // A null bound leaves that side open. The date itself must not be null.
        return (minDate == null || !date.before(minDate)) && (maxDate == null || !date.after(maxDate));
    }

    /** Makes search parameters; each call changes the builder and returns it. */
    public static class Builder {
        private final ActivityItemSearchParams p;

        public Builder() {
            // The builder keeps its own instance and build returns a copy, so building again after
            // more calls leaves earlier results unchanged.
            p = new ActivityItemSearchParams();
        }

        private Builder(ActivityItemSearchParams params) {
            // Copied, so the given parameters are never changed by this builder.
            p = new ActivityItemSearchParams(params);
        }

        /** A builder that starts from the given parameters. */
        public static Builder fromParams(ActivityItemSearchParams params) {
            return new Builder(params);
        }

        public ActivityItemSearchParams build() {
            return new ActivityItemSearchParams(p);
        }

        /**
         * There is no way to switch commits back off once included.
         */
        public Builder includeFisheye() {
            p.includeFisheye = true;
            return this;
        }

        public Builder includeCrucible() {
            p.includeCrucible = true;
            return this;
        }

        public Builder includeExternals() {
            p.includeExternals = true;
            return this;
        }

        public Builder excludeCrucible() {
            p.includeCrucible = false;
            return this;
        }

        public Builder excludeExternals() {
            p.includeExternals = false;
            return this;
        }

        public Builder downstream() {
            p.downStream = true;
            return this;
        }

        public Builder includeUserInDownStream() {
            p.includeUserInDownStream = true;
            return this;
        }

        public Builder searchDirection(SearchSortOrder direction) {
            p.searchDirection = direction;
            return this;
        }

        public Builder minDate(Date minDate) {
            p.minDate = minDate;
            return this;
        }

        public Builder maxDate(Date maxDate) {
            p.maxDate = maxDate;
            return this;
        }

        public Builder minDateString(String minDateString) {
            p.minDateString = minDateString;
            return this;
        }

        public Builder maxDateString(String maxDateString) {
            p.maxDateString = maxDateString;
            return this;
        }

        public Builder timeZone(TimeZone timeZone) {
            p.timeZone = timeZone;
            return this;
        }

        public Builder maxItems(int maxItems) {
            p.maxItems = maxItems;
            return this;
        }

        public Builder repository(String rep) {
            // Only the repository changes. Paths and committers already given are kept.
            p.repFilter = rep;
            return this;
        }

        /** Confines the search to one path of a repository; a null path means the whole of it. */
        public Builder path(String rep, Path path) {
            // Replaces any earlier path, so a builder holds at most one path.
            p.repFilter = rep;
            p.paths.clear();
            if (path != null) {
                p.paths.add(path);
            }
            return this;
        }

        public Builder user(String user) {
            p.user = user;
            return this;
        }

        public Builder anyCommitter(String rep, String committer) {
            p.repFilter = rep;
            // Committers accumulate across calls, duplicates dropping out in the set and
            // first-added order kept. Each call overwrites the repository with its own.
            p.committers.add(committer);
            return this;
        }

        public Builder anyCommitters(Collection<String> committers, String rep) {
            p.repFilter = rep;
            // A null collection throws.
            p.committers.addAll(committers);
            return this;
        }

        public Builder setCompulsoryCommitter(String committer) {
            p.compulsoryCommitter = committer;
            return this;
        }

        /** Limits the search to changes of files with this extension. */
        public Builder setFileExtension(String extension) {
            p.fileExtension = extension;
            return this;
        }

        public Builder setBranch(String branch) {
            p.branch = branch;
            return this;
        }

        /**
         * Limits the search to a wayback spec; its branch is searched unless one is set already
         * (its dates are set by the caller, which knows the time zone).
         */
        public Builder setWbFilter(WaybackSpec wb) {
            p.wbFilter = wb;
            // The spec's branch is taken only when no branch is set yet. A later setBranch
            // overrides it, and passing null keeps a branch taken from an earlier spec.
            if (p.branch == null && wb != null) {
                p.branch = wb.getBranch();
            }
            return this;
        }

        public Builder project(Project project) {
            // A null project clears the project key.
            p.projectKey = project == null ? null : project.getProjKey();
            return this;
        }

        public Builder crossRepositoryConstraint(RepositoryConstraints constraints) {
            p.crossRepositoryConstraint = constraints;
            return this;
        }

        public Builder changeset(String rep, String csid) {
            // Does not set the repository filter; the changeset carries its own repository name.
            p.changeset = new ChangeSetRef(rep, csid);
            return this;
        }
    }
}
