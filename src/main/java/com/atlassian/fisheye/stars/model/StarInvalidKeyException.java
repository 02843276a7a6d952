package com.atlassian.fisheye.stars.model;

/**
 * A star key does not fit its item type.
 */
public class StarInvalidKeyException extends Exception {
    /**
     * Checked, unlike the service exceptions.
     */
    public StarInvalidKeyException(String message) {
        super(message);
    }
}
