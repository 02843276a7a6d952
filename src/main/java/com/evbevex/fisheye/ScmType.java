package com.evbevex.fisheye;

/**
 * The kinds of source repository the program indexes.
 */
public enum ScmType {
    CVS, SVN, P4, GIT, HG, CLEARCASE
}
