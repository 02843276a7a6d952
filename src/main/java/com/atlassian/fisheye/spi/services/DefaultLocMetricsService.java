/*
 * Computes revision and line-count totals for a named repository by running one bucket query
 * against the repository engine's bucket graph and summing a value from every element it returns.
 * Each public total creates a BucketProcessor that adds into its own counter, then queryBuckets
 * acquires the engine, turns the caller's QueryParameters into a ParameterSetQuery and hands every
 * element to that processor. QueryParametersImpl holds the query settings fixed at construction
 * and is only built through BuilderImpl, which refuses more than one group-by option. A
 * thread-local Disposer instance is pushed before each query and popped after it, whether or not
 * the query fails.
 */
package com.atlassian.fisheye.spi.services;

import com.atlassian.fisheye.bucket.BreakdownOption;
import com.atlassian.fisheye.bucket.BucketDataCollectionTotalled;
import com.atlassian.fisheye.bucket.BucketDataElement;
import com.atlassian.fisheye.bucket.BucketDataElementTotalled;
import com.atlassian.fisheye.bucket.BucketDataTotalled;
import com.atlassian.fisheye.bucket.BucketGraph;
import com.atlassian.fisheye.bucket.ParameterSetQuery;
import com.atlassian.plugin.spring.AvailableToPlugins;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.util.Disposer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
@AvailableToPlugins
public class DefaultLocMetricsService implements LocMetricsService {

    /**
     * Injected container dependency used to look up the repository by the name the caller passes.
     */
    @Resource
    private RepositoryManager repositoryManager;

    @Override
    public Long getRevisionCount(final String repository, final QueryParameters parameters) {
        // An AtomicLong serves as a mutable holder because the anonymous processor can only
        // capture effectively final locals.
        final AtomicLong revs = new AtomicLong();
        final BucketProcessor processor = new BucketProcessor() {
            @Override
            public void processBucket(BucketDataElement bde) {
                revs.addAndGet(bde.getRevcount());
            }
        };
        queryBuckets(repository, parameters, processor);
        return revs.get();
    }

    @Override
    public Long getLocCount(final String repository, final QueryParameters parameters) {
        final AtomicLong loc = new AtomicLong();
        final BucketProcessor processor = new BucketProcessor() {
            @Override
            public void processBucket(BucketDataElement bde) {
                loc.addAndGet(bde.getLinecountChange());
            }
        };
        queryBuckets(repository, parameters, processor);
        return loc.get();
    }

    @Override
    public QueryParameters.Builder getQueryBuilder() {
        // Returns a new builder on each call, so separate callers never share builder state.
        return new QueryParametersImpl.BuilderImpl();
    }

    /**
     * Runs the query and pushes each result element through the processor; a
     * RepositoryHandle.StateException is logged at debug level and rethrown wrapped in a
     * RuntimeException.
     */
    private void queryBuckets(final String repository, final QueryParameters parameters, final BucketProcessor processor) {
        // The push must be matched by the pop in the finally block so the thread's Disposer stack
        // is restored even when the query throws.
        Disposer.pushThreadInstance();
        try {
            final RepositoryEngine engine = repositoryManager.getRepository(repository).acquireEngine();
            final BucketGraph bucketGraph = engine.getBucketGraph();
            // The query's path, branch, extensions, committers and grouping all come from
            // asBucketQuery.
            final BucketDataCollectionTotalled data = bucketGraph.getBuckets(asBucketQuery(engine, parameters));
            processBucketData(data, processor);
        } catch (RepositoryHandle.StateException e) {
            Logs.APP_LOG.debug("Repository State Exception", e);
            throw new RuntimeException(e);
        } finally {
            Disposer.popThreadInstance();
        }
    }

    /**
     * Walks each bucket's data map and passes only the map values to the processor, ignoring the
     * Integer keys; an InvalidBucketException is logged and rethrown wrapped in a
     * RuntimeException.
     */
    private void processBucketData(BucketDataCollectionTotalled data, BucketProcessor processor) throws DbException {
        try {
            for (BucketDataTotalled bucket : data.getValueList()) {
                // The entry set is iterated raw and each entry is cast, so the value type rests on
                // the declared Map.Entry type, not on a compile-time check.
                for (Iterator it = bucket.getData().entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Integer, BucketDataElementTotalled> e = (Map.Entry) it.next();
                    processor.processBucket(e.getValue());
                }
            }
        } catch (BucketGraph.InvalidBucketException e) {
            Logs.APP_LOG.debug("Invalid Bucket", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Chooses the grouping by priority: author first, then extension, then subdirectory, else
     * NONE; the builder lets at most one be true, so the order only matters for other
     * QueryParameters implementations.
     */
    private ParameterSetQuery asBucketQuery(RepositoryEngine engine, QueryParameters parameters) {
        BreakdownOption groupBy = BreakdownOption.NONE;
        if (parameters.isGroupByAuthor()) {
            groupBy = BreakdownOption.AUTHOR;
        } else if (parameters.isGroupByExtension()) {
            groupBy = BreakdownOption.EXTN;
        } else if (parameters.isGroupBySubdirectory()) {
            groupBy = BreakdownOption.SUBDIR;
        }
        final Path path = new Path(parameters.getPath());
        String branch = parameters.getBranch();
        // An explicit branch always wins; with no branch and a non-root path, the revision cache
        // supplies the branch implied by that path, while a root path with no branch passes null.
        if (branch == null && !path.isRoot()) {
            branch = engine.getRevisionCache().getImpliedBranch(path);
        }
        return new ParameterSetQuery(path, branch, parameters.getFileExtensions(), parameters.getCommitters(), groupBy);
    }

    /**
     * Callback each total uses to accumulate one element; it may throw InvalidBucketException,
     * which processBucketData converts into a RuntimeException.
     */
    private interface BucketProcessor {
        void processBucket(BucketDataElement bucketDataElement) throws BucketGraph.InvalidBucketException;
    }

    /**
     * Query settings fixed when BuilderImpl.build() runs; the private constructor is reachable
     * only from this class and its nested builder.
     */
    public static class QueryParametersImpl implements LocMetricsService.QueryParameters {

        private Date minDate;
        private Date maxDate;

        private Integer dayOfWeek;
        private Integer hourOfDay;
        private Integer dayOfMonth;

        private Boolean groupBySubdirectory;
        private Boolean groupByExtension;
        private Boolean groupByAuthor;

        private List<String> committers;

        private String branch;
        private List<String> fileExtensions;

        private String path;

        /**
         * The parameter order puts hourOfDay before dayOfWeek, and build() passes them in that
         * same order; keep the two in step if either changes.
         */
        private QueryParametersImpl(Date minDate,
                                    Date maxDate,
                                    Integer hourOfDay,
                                    Integer dayOfWeek,
                                    Integer dayOfMonth,
                                    List<String> committers,
                                    String branch,
                                    List<String> fileExtensions,
                                    String path,
                                    Boolean groupBySubdirectory,
                                    Boolean groupByExtension,
                                    Boolean groupByAuthor) {
            this.minDate = minDate;
            this.maxDate = maxDate;
            this.dayOfWeek = dayOfWeek;
            this.hourOfDay = hourOfDay;
            this.dayOfMonth = dayOfMonth;

            // A null Boolean becomes false, so the boolean accessors can unbox these fields
            // without a NullPointerException.
            this.groupBySubdirectory = groupBySubdirectory != null && groupBySubdirectory;
            this.groupByExtension = groupByExtension != null && groupByExtension;
            this.groupByAuthor = groupByAuthor != null && groupByAuthor;
            this.committers = immutable(committers);

            this.branch = branch;
            this.fileExtensions = immutable(fileExtensions);
            this.path = path;
        }

        /**
         * Null stays null; otherwise the list is copied into a new ArrayList and wrapped as
         * unmodifiable, so a caller who adds to its own list after build() does not change this
         * query.
         */
        private List<String> immutable(List<String> argList) {
            return argList == null ? null : Collections.unmodifiableList(new ArrayList<String>(argList));
        }

        @Override
        public Date getMinDate() {
            return minDate;
        }

        @Override
        public Date getMaxDate() {
            return maxDate;
        }

        @Override
        public Integer getDayOfWeek() {
            return dayOfWeek;
        }

        @Override
        public Integer getHourOfDay() {
            return hourOfDay;
        }

        @Override
        public Integer getDayOfMonth() {
            return dayOfMonth;
        }

        @Override
        public boolean isGroupBySubdirectory() {
            // Never null here because the constructor turned every unset group-by flag into false.
            return groupBySubdirectory;
        }

        @Override
        public boolean isGroupByExtension() {
            return groupByExtension;
        }

        @Override
        public boolean isGroupByAuthor() {
            return groupByAuthor;
        }
        @Override
        public List<String> getCommitters() {
            // May be null when the builder was never given committers; the same holds for
            // getFileExtensions.
            return committers;
        }

        @Override
        public String getBranch() {
            return branch;
        }

        @Override
        public List<String> getFileExtensions() {
            return fileExtensions;
        }

        @Override
        public String getPath() {
            return path;
        }

        /**
         * Mutable builder: each setter overwrites the previous value and returns this for
         * chaining, and every build() call creates a new QueryParametersImpl from the current
         * values.
         */
        public static class BuilderImpl implements LocMetricsService.QueryParameters.Builder {

            private Date minDate;
            private Date maxDate;

            private Integer dayOfWeek;
            private Integer hourOfDay;
            private Integer dayOfMonth;

            /**
             * Null means the option was never chosen; checkGroupByUnset tests null rather than
             * true or false, and the constructor maps null to false.
             */
            private Boolean groupBySubdirectory;
            private Boolean groupByExtension;
            private Boolean groupByAuthor;

            private List<String> committers;

            private String branch;
            private List<String> fileExtensions;

            private String path;

            private BuilderImpl(){}

            @Override
            public QueryParameters build() {
                return new QueryParametersImpl(minDate,
                        maxDate,
                        hourOfDay,
                        dayOfWeek,
                        dayOfMonth,
                        committers,
                        branch,
                        fileExtensions,
                        path,
                        groupBySubdirectory,
                        groupByExtension,
                        groupByAuthor);
            }

            @Override
            public Builder minDate(Date minDate) {
                this.minDate = minDate;
                return this;
            }

            @Override
            public Builder maxDate(Date maxDate) {
                this.maxDate = maxDate;
                return this;
            }

            /**
             * The int is boxed, so day and hour fields that are never set stay null rather than 0.
             */
            @Override
            public Builder dayOfWeek(final int dayOfWeek) {
                this.dayOfWeek = dayOfWeek;
                return this;
            }

            @Override
            public Builder hourOfDay(final int hourOfDay) {
                this.hourOfDay = hourOfDay;
                return this;
            }

            @Override
            public Builder dayOfMonth(int dayOfMonth) {
                this.dayOfMonth = dayOfMonth;
                return this;
            }

            @Override
            public Builder committers(List<String> committers) {
                // Only the reference is stored; the copy is made in build(), so changes the caller
                // makes to this list before build() are still seen.
                this.committers = committers;
                return this;
            }

            @Override
            public Builder branch(String branch) {
                this.branch = branch;
                return this;
            }

            @Override
            public Builder fileExtensions(List<String> fileExtensions) {
                this.fileExtensions = fileExtensions;
                return this;
            }

            @Override
            public Builder path(String path) {
                this.path = path;
                return this;
            }

            @Override
            public Builder groupBySubdirectory() {
                // Any second group-by call throws, even a repeat of the same option; for example,
                // groupByAuthor() followed by groupByAuthor() raises IllegalArgumentException.
                checkGroupByUnset();
                groupBySubdirectory = true;
                return this;
            }

            @Override
            public Builder groupByExtension() {
                checkGroupByUnset();
                groupByExtension = true;
                return this;
            }

            @Override
            public Builder groupByAuthor() {
                checkGroupByUnset();
                groupByAuthor = true;
                return this;
            }

            /**
             * Throws if any group-by option was already chosen, naming in the message which of the
             * three are set.
             */
            private void checkGroupByUnset() {
                if (groupBySubdirectory != null || groupByExtension != null || groupByAuthor != null) {
                    throw new IllegalArgumentException("Can not set multiple 'groupBy' options " + "(groupBySubdirectory:" + (groupBySubdirectory != null) + " groupByExtension:" + (groupByExtension != null) + " groupByAuthor:" + (groupByAuthor != null));
                }
            }
        }
    }
}
