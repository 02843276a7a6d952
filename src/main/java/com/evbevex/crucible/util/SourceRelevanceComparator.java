package com.evbevex.crucible.util;

import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.revision.source.Source;

import java.util.Comparator;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Orders the sources to try when anchoring a patch, most likely first: the source the caller
 * names, then the one the patch is anchored to, then those the user visited lately, then the rest;
 * each group by name.
 */
public class SourceRelevanceComparator implements Comparator<Source> {
    private final Patch patch;
    private final Source primarySource;
    private final Set<String> recentlyVisited;

    public SourceRelevanceComparator(Patch patch, @Nullable Source primarySource, Set<String> recentlyVisited) {
        this.patch = patch;
        this.primarySource = primarySource;
        this.recentlyVisited = recentlyVisited;
    }

    public int compare(Source s1, Source s2) {
        // Lower rank comes first; within a rank the order falls back to Source.COMPARATOR.
        int result = Integer.compare(rank(s1), rank(s2));
        return result != 0 ? result : Source.COMPARATOR.compare(s1, s2);
    }

    /**
     * A source fitting several groups takes the lowest rank; a primary source that is also the
     * anchor ranks 0.
     */
    private int rank(Source source) {
        if (primarySource != null && primarySource.getName().equals(source.getName())) {
            return 0;
        }
        // The anchor source counts only while the patch is anchored.
        if (patch.isAnchored() && source.getName().equals(patch.getAnchorSource())) {
            return 1;
        }
        // Names are matched exactly, and the set must not be null.
        if (recentlyVisited.contains(source.getName())) {
            return 2;
        }
        return 3;
    }
}
