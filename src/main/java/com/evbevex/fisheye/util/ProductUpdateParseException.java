package com.evbevex.fisheye.util;

/**
 * The release list was no valid release list.
 */
public class ProductUpdateParseException extends Exception {
    public ProductUpdateParseException(String message) {
        super(message);
    }

    public ProductUpdateParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
