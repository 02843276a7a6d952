package com.atlassian.fisheye.scm;

/**
 * Marks a review source whose revisions come from a source-control repository, as opposed to
 * uploads and patches.
 */
public interface SCMSource {
}
