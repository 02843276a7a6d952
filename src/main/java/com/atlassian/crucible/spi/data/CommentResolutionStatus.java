package com.atlassian.crucible.spi.data;

/**
 * Whether a comment needs no resolution, awaits one, or is resolved.
 */
public enum CommentResolutionStatus {
    NONE, UNRESOLVED, RESOLVED
}
