package com.evbevex.crucible;

/**
 * Tuning switches of the review model, read once from system properties.
 */
public class CrucibleSysProps {

    /**
     * Whether a plain modification with no changed lines is reported as a metadata-only change.
     */
    public static final boolean DETECT_METADATA_REVISION_CHANGES =
            Boolean.parseBoolean(System.getProperty("crucible.detect.metadata.revision.changes", "true"));

    /**
     * The most values put in one SQL "in" clause; longer lists are queried in batches.
     */
    public static final int SQL_IN_CLAUSE_SIZE_LIMIT = Integer.getInteger("crucible.sql.in.clause.size.limit", 1000);

    /**
     * The most files a review may be given at once.
     */
    public static final int REVIEW_CONTENT_SIZE_LIMIT = Integer.getInteger("crucible.review.content.size.limit", 1000);
}
