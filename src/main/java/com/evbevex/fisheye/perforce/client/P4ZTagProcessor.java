package com.evbevex.fisheye.perforce.client;

import java.util.Map;

/**
 * Receives the tagged ("-ztag") output of a p4 command, one record at a time.
 */
public abstract class P4ZTagProcessor implements P4Processor {

    /**
     * @param group the fields of one record, by tag
     */
    public abstract void processGroup(Map<String, String> group) throws P4ClientException;

    /**
     * Tagged output is selected by default; override to read another format.
     */
    public String getFormatOption() {
        return "-ztag";
    }
}
