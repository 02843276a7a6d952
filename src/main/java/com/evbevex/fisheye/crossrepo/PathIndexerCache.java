package com.evbevex.fisheye.crossrepo;

/**
 * What the path indexer keeps between changesets, shared by all repositories.
 */
public class PathIndexerCache {
}
