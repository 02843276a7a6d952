/*
 * Collects a name, a description and a content type around fixed text content, then builds file
 * data whose stream holds that text encoded as UTF-8.
 */
package com.atlassian.crucible.spi.rpc.util;

import com.atlassian.crucible.spi.services.FileData;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds the file data of text content.
 */
public class FileDataBuilder {

    private final String content;
    private String name;
    private String description;
    /**
     * Used unless contentType is called; name and description stay null if they are never set.
     */
    private String contentType = "text/plain";

    private FileDataBuilder(String content) {
        this.content = content;
    }

    public static FileDataBuilder create(String content) {
        return new FileDataBuilder(content);
    }

    public FileDataBuilder name(String name) {
        this.name = name;
        return this;
    }

    public FileDataBuilder description(String description) {
        this.description = description;
        return this;
    }

    public FileDataBuilder contentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * The content is given as UTF-8.
     */
    public FileData build() {
        // Each call makes a new stream over fresh bytes, and the reported charset name matches the
        // encoding. Null content throws NullPointerException here, not in create.
        return new FileData(name, description, contentType, StandardCharsets.UTF_8.name(),
                new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
    }
}
