/*
 * Finds the reviews that hold each revision of one source and keeps one set per revision key.
 * seedKeys first stores an empty set for each key not seen before, then queries the stored paths
 * in batches and fills in the sets. findReviewsForRevision seeds a single key when it is not yet
 * known. Keys asked about before, even those in no review, are never queried again.
 */
package com.evbevex.crucible.util;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.RevInfoKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the reviews that hold revisions of one source. Seeded keys are looked up together, the
 * rest one by one; each answer is kept.
 */
public class FileRevisionToReviewMapper {
    private final Source source;
    private final Map<RevInfoKey, Set<Review>> reviewsByKey = new HashMap<RevInfoKey, Set<Review>>();

    public FileRevisionToReviewMapper(Source source) {
        this.source = source;
    }

    /**
     * Looks up the reviews of the revisions at once.
     */
    public void seedKeys(Collection<RevInfoKey> keys) {
        List<String> paths = new ArrayList<String>();
        for (RevInfoKey key : keys) {
            if (!reviewsByKey.containsKey(key)) {
                // The empty set goes in before the query, so a revision that no review holds still
                // answers empty instead of being looked up again.
                reviewsByKey.put(key, new LinkedHashSet<Review>());
                paths.add(key.getPathAsString());
            }
        }
        if (paths.isEmpty()) {
            return;
        }
        // Batching keeps each in-list within the SQL limit; with a limit of 1000, 2500 paths give
        // batches of 1000, 1000 and 500.
        for (List<String> batch : partition(paths)) {
            List<Object[]> rows = HibernateUtil.typedList(HibernateUtil.currentSession().createQuery(
                    "select distinct sp.path, fr.revision, frx.review from FRXRevision fxr join fxr.revision fr"
                            + " join fr.storedPath sp join fxr.frx frx where fr.sourceName = :source and sp.path in (:paths)")
                    .setParameter("source", source.getName())
                    .setParameterList("paths", batch));
            for (Object[] row : rows) {
                // The query matches by path alone, so rows for revisions of those paths that were
                // not seeded find no set and are skipped.
                Set<Review> reviews = reviewsByKey.get(new RevInfoKey(new Path((String) row[0]), (String) row[1]));
                if (reviews != null) {
                    reviews.add((Review) row[2]);
                }
            }
        }
    }

    /**
     * @return the reviews holding the revision; empty when none does
     */
    public Collection<Review> findReviewsForRevision(RevInfoKey key) {
        if (!reviewsByKey.containsKey(key)) {
            List<RevInfoKey> one = new ArrayList<RevInfoKey>();
            one.add(key);
            seedKeys(one);
        }
        // After seeding, the key always has a set, so the result is never null.
        return reviewsByKey.get(key);
    }

    private static List<List<String>> partition(List<String> all) {
        List<List<String>> batches = new ArrayList<List<String>>();
        int size = com.evbevex.crucible.CrucibleSysProps.SQL_IN_CLAUSE_SIZE_LIMIT;
        for (int i = 0; i < all.size(); i += size) {
            // The batches are subList views of the paths list, so that list must stay unchanged
            // while they are used.
            batches.add(all.subList(i, Math.min(all.size(), i + size)));
        }
        return batches;
    }
}
