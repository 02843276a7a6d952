package com.evbevex.fisheye.perforce.client;

/**
 * Consumes the output of a p4 command.
 */
public interface P4Processor {
    /**
     * @return the global p4 option that selects the output format this processor reads (such as
     *         "-ztag"), or null for the plain output
     */
    String getFormatOption();
}
