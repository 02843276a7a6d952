package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.Path;

import java.util.Collections;
import java.util.List;

/**
 * Which line-count data to read from a {@link BucketGraph}: under a path, on a branch, for some
 * file extensions and authors (none means all), split up by a breakdown option.
 */
public class ParameterSetQuery {

    private Path path = Path.ROOT;
    private String branch;
    private List<String> extensions = Collections.emptyList();
    private List<String> authors = Collections.emptyList();
    private BreakdownOption breakdown = BreakdownOption.NONE;

    public ParameterSetQuery() {
    }

    /**
     * @param extension one file extension, or null for all
     * @param author one author, or null for all
     */
    public ParameterSetQuery(Path path, String branch, String extension, String author) {
        // A null extension or author becomes an empty list, which matches all.
        this(path, branch, singleton(extension), singleton(author), BreakdownOption.NONE);
    }

    public ParameterSetQuery(Path path, String branch, List<String> extensions, List<String> authors, BreakdownOption breakdown) {
        setPath(path);
        this.branch = branch;
        // The given list is kept, not copied, so later changes to it show through.
        this.extensions = extensions == null ? Collections.<String>emptyList() : extensions;
        setAuthors(authors);
        this.breakdown = breakdown == null ? BreakdownOption.NONE : breakdown;
    }

    private static List<String> singleton(String s) {
        return s == null ? Collections.<String>emptyList() : Collections.singletonList(s);
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        // Null means the repository root, i.e. every path.
        this.path = path == null ? Path.ROOT : path;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public List<String> getExtensions() {
        return extensions;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public void setAuthors(List<String> authors) {
        this.authors = authors == null ? Collections.<String>emptyList() : authors;
    }

    public BreakdownOption getBreakdown() {
        return breakdown;
    }

    public void setBreakdown(BreakdownOption breakdown) {
        this.breakdown = breakdown;
    }

    @Override
    public String toString() {
        return "[" + path + ", " + branch + ", " + extensions + ", " + authors + ", " + breakdown + "]";
    }
}
