package com.atlassian.fisheye.scm;

/**
 * Explores the contents of a source repository from one path at one point in time. A source that
 * cannot explore its repository hands out none.
 */
public interface RepositoryExplorer {
}
