package com.atlassian.fisheye.scm;

/**
 * The settings of a repository that belong to its source-control system (Subversion, Perforce,
 * Git, Mercurial or CVS).
 */
public interface ScmConfig {
}
