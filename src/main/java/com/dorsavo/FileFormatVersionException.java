package com.dorsavo;

import java.io.IOException;

/**
 * Thrown when a DorsaVo file cannot be opened or used as asked.
 */
public class FileFormatVersionException extends IOException {

    /**
     * An IOException, so it passes through the same throws clauses as I/O failures.
     */
    public FileFormatVersionException(String message) {
        super(message);
    }
}
