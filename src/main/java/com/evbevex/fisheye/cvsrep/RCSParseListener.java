package com.evbevex.fisheye.cvsrep;

import antlr.TokenStreamException;

/**
 * Receives the parts of an RCS file in file order from {@link RCSParser}: the admin section,
 * each delta header, then each delta text.
 */
public interface RCSParseListener {
    void adminHead(String num) throws TokenStreamException;

    void adminBranch(String num) throws TokenStreamException;

    void adminSymbol(String symbol, String number) throws TokenStreamException;

    /**
     * The parser restores its own file position after this call, so the listener may read the
     * string through the same file.
     */
    void adminExpand(RcsStringToken t) throws TokenStreamException;

    void startDelta(String num, String date, String author) throws TokenStreamException;

    void deltaState(String id) throws TokenStreamException;

    void deltaNext(String num) throws TokenStreamException;

    void deltaBranch(String num) throws TokenStreamException;

    /**
     * Called once, after the last delta header and before the first delta text.
     */
    void endDeltaSection() throws TokenStreamException;

    void startDeltatext(String num) throws TokenStreamException;

    void deltatextLog(RcsStringToken text) throws TokenStreamException;

    void deltatextText(RcsStringToken text) throws TokenStreamException;
}
