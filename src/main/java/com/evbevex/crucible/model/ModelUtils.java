package com.evbevex.crucible.model;

/**
 * Checks shared by the model's setters.
 */
public class ModelUtils {

    /**
     * @throws IllegalArgumentException if value is null or empty
     */
    public static void ensureNotNullOrEmpty(String name, String value) {
        // Checks only the length, so a blank value such as " " passes.
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(name + " must not be null or empty");
        }
    }
}
