package com.evbevex.fisheye.dorsavo.query3;

/**
 * Matches what every clause matches.
 */
public class AndQuery3 extends BooleanQuery3 {

    /**
     * true makes this the and form of BooleanQuery3.
     */
    @Override
    protected boolean isAnd() {
        return true;
    }
}
