package com.atlassian.crucible.spi.services;

import com.atlassian.crucible.spi.data.AnchorData;

/**
 * A patch could not be anchored to the repository the caller named.
 */
public class PatchAnchorFailedException extends Exception {

    /**
     * Unlike the other service exceptions, this one is checked, so callers must catch or declare
     * it. The anchor data is returned as passed in.
     */
    private final AnchorData anchorData;

    public PatchAnchorFailedException(String message, AnchorData anchorData) {
        super(message);
        this.anchorData = anchorData;
    }

    public AnchorData getAnchorData() {
        return anchorData;
    }
}
