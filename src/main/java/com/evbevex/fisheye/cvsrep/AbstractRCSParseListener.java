/*
 * Each callback of RCSParseListener is an empty method here, so a subclass overrides only the
 * events it handles and the others are dropped. The throws clauses are kept because an overriding
 * method cannot add checked exceptions; without them, a subclass could not throw
 * TokenStreamException from any callback.
 */
package com.evbevex.fisheye.cvsrep;

import antlr.TokenStreamException;

/**
 * An RCSParseListener that ignores every call; subclasses override the parts they need.
 */
public abstract class AbstractRCSParseListener implements RCSParseListener {
    public void adminHead(String num) throws TokenStreamException {
    }

    public void adminBranch(String num) throws TokenStreamException {
    }

    public void adminSymbol(String symbol, String number) throws TokenStreamException {
    }

    public void adminExpand(RcsStringToken t) throws TokenStreamException {
    }

    public void startDelta(String num, String date, String author) throws TokenStreamException {
    }

    public void deltaState(String id) throws TokenStreamException {
    }

    public void deltaNext(String num) throws TokenStreamException {
    }

    public void deltaBranch(String num) throws TokenStreamException {
    }

    public void endDeltaSection() throws TokenStreamException {
    }

    public void startDeltatext(String num) throws TokenStreamException {
    }

    public void deltatextLog(RcsStringToken text) throws TokenStreamException {
    }

    public void deltatextText(RcsStringToken text) throws TokenStreamException {
    }
}
