package com.evbevex.fisheye.perforce.client;

/**
 * Receives "p4 annotate -c" output one line at a time.
 */
public interface AnnotateCallBack {
    /**
     * A line of the file and the change that last touched it.
     */
    void singleLine(long changeList, String text);

    /**
     * More text of the previous line, when the output broke it.
     */
    void continueLine(String text);
}
