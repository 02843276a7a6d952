package com.atlassian.crucible.spi.services;

import java.io.InputStream;

/**
 * A file handed to the service: its name, description, content type and content.
 */
public class FileData {

    private final String name;
    private final String description;
    private final String contentType;
    private final String charset;
    /**
     * The stream is stored, not read. Whoever reads it consumes it, so the content can be read
     * through only once.
     */
    private final InputStream stream;

    public FileData(String name, String description, String contentType, String charset, InputStream stream) {
        this.name = name;
        this.description = description;
        this.contentType = contentType;
        this.charset = charset;
        this.stream = stream;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * @return the charset of text content, or null
     */
    public String getCharset() {
        return charset;
    }

    public InputStream getStream() {
        return stream;
    }
}
