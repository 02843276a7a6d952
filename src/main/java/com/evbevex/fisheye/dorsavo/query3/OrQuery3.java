package com.evbevex.fisheye.dorsavo.query3;

/**
 * Matches what any clause matches.
 */
public class OrQuery3 extends BooleanQuery3 {

    /**
     * false makes this the or form of BooleanQuery3.
     */
    @Override
    protected boolean isAnd() {
        return false;
    }
}
