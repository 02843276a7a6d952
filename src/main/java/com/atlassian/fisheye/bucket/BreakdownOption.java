package com.atlassian.fisheye.bucket;

/**
 * How line-count data is split into series: not at all, by author, by user, by file extension or
 * by subdirectory.
 */
public enum BreakdownOption {
    NONE,
    /**
     * Series are labelled by the stored author name, the same as AUTHOR.
     */
    AUTHOR,
    USER,
    EXTN,
    SUBDIR
}
