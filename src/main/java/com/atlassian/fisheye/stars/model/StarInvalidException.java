package com.atlassian.fisheye.stars.model;

/**
 * A star could not be made, e.g. because its item does not exist.
 */
public class StarInvalidException extends Exception {
    /**
     * Checked, so the caller of a factory must handle a star that cannot be made.
     */
    public StarInvalidException(String message) {
        super(message);
    }
}
