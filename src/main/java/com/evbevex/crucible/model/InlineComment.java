/*
 * Binds a comment to a FileRevisionExtraInfo record and a set of per-revision details, with
 * identity by id and a helper that finds the largest line number among those details' line ranges.
 */
package com.evbevex.crucible.model;

import com.google.common.annotations.VisibleForTesting;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InlineComment extends CommentWrapper {
    private FileRevisionExtraInfo frx;
    private Set<InlineCommentRevisionDetail> details = new HashSet<InlineCommentRevisionDetail>();

    /**
     * Group 2 captures the trailing digits, and the optional group 1 any text before them ending
     * in a non-digit, e.g. "10-15" splits into "10-" and "15".
     */
    public static final Pattern LINE_NUMBER_PATTERN = Pattern.compile("^(.*[^\\d]+)?([\\d]+)$");

    public InlineComment() {
    }

    public InlineComment(FileRevisionExtraInfo frx, Comment comment) {
        this.frx = frx;
        setComment(comment);
    }

    public FileRevisionExtraInfo getFrx() {
        return frx;
    }

    public void setFrx(FileRevisionExtraInfo frx) {
        this.frx = frx;
    }

    public Set<InlineCommentRevisionDetail> getDetails() {
        return details;
    }

    private void setDetails(Set<InlineCommentRevisionDetail> details) {
        this.details = details;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (id == null) {
            return false;
        }
        if (o == null || !(o instanceof InlineComment)) {
            return false;
        }
        Integer oid = ((InlineComment) o).getId();
        return oid != null && id.equals(oid);
    }

    public int hashCode() {
        // Throws when id is unset, matching equals, which only pairs comments with ids.
        if (id == null) {
            throw new IllegalStateException("Called hashCode with null id");
        }
        return id.intValue();
    }

    public int getHighestLineNumber() {
        // Returns 0 when there are no details.
        int highest = 0;
        for (InlineCommentRevisionDetail detail : getDetails()) {
            int i = parseLineNumber(detail.getLineRange());
            if (i > highest) highest = i;
        }
        return highest;
    }

    @VisibleForTesting
    static int parseLineNumber(String toStr) {
        final Matcher matcher = LINE_NUMBER_PATTERN.matcher(toStr.trim());
        matcher.find();
        // groupCount() is 2, so this reads the trailing-digit group: "10-15" gives 15, "7" gives
        // 7.
        return Integer.parseInt(matcher.group(matcher.groupCount()));
    }
}
