package com.evbevex.fisheye.dorsavo;

/**
 * The common base of the string tables.
 */
public abstract class AbstractUniqueStringTable implements UniqueStringTable {
}
