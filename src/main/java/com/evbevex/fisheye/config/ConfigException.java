package com.evbevex.fisheye.config;

/**
 * A setting that is missing, invalid or contradicts another.
 */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message becomes the cause's toString, as Exception(Throwable) makes it.
     */
    public ConfigException(Throwable cause) {
        super(cause);
    }
}
