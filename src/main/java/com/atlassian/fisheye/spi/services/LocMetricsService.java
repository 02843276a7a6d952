package com.atlassian.fisheye.spi.services;

import java.util.Date;
import java.util.List;

/**
 * Counts of revisions and lines of code in a repository, narrowed by the query parameters.
 */
public interface LocMetricsService {
    /** The number of revisions that match; null when the repository is unknown or not running. */
    Long getRevisionCount(String repository, QueryParameters parameters);

    /** The number of lines of code that match; null when the repository is unknown or not running. */
    Long getLocCount(String repository, QueryParameters parameters);

    /** A builder of query parameters that match everything until narrowed. */
    QueryParameters.Builder getQueryBuilder();

    /**
     * What a count is narrowed to: dates, times, committers, branch, file extensions and path, and
     * how it is grouped. Unset parts are null.
     */
    interface QueryParameters {
        /**
         * Each getter returns null when its part was not set, so callers must check before
         * unboxing.
         */
        Date getMinDate();

        Date getMaxDate();

        Integer getDayOfWeek();

        Integer getHourOfDay();

        Integer getDayOfMonth();

        /**
         * The grouping flags are false unless the matching builder method was called.
         */
        boolean isGroupBySubdirectory();

        boolean isGroupByExtension();

        boolean isGroupByAuthor();

        List<String> getCommitters();

        String getBranch();

        List<String> getFileExtensions();

        String getPath();

        interface Builder {
            /**
             * Parameters built without any setter match everything.
             */
            QueryParameters build();

            Builder minDate(Date minDate);

            Builder maxDate(Date maxDate);

            /**
             * The int setters box their value; a getter returns null only if the setter was never
             * called.
             */
            Builder dayOfWeek(int dayOfWeek);

            Builder hourOfDay(int hourOfDay);

            Builder dayOfMonth(int dayOfMonth);

            Builder committers(List<String> committers);

            Builder branch(String branch);

            Builder fileExtensions(List<String> fileExtensions);

            Builder path(String path);

            /**
             * These take no argument: calling one turns its grouping on.
             */
            Builder groupBySubdirectory();

            Builder groupByExtension();

            Builder groupByAuthor();
        }
    }
}
