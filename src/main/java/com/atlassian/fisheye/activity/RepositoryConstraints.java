package com.atlassian.fisheye.activity;

import com.evbevex.fisheye.Path;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a search covers across repositories: per repository, either the whole of it, or some paths,
 * and the committers whose changes count.
 */
public class RepositoryConstraints {
    /** The constraint of one repository. */
    public static class RepositoryConstraint {
        /**
         * Insertion order is kept and duplicates dropped. The first path added is the one a search
         * narrows to.
         */
        private final Set<Path> paths = new LinkedHashSet<Path>();
        private final Set<String> committers = new LinkedHashSet<String>();
        private boolean wholeRepository;

        /** The paths searched; empty when the whole repository is. */
        public Collection<Path> getPaths() {
            // The live set. Paths added stay here even after addRepository, so test
            // isWholeRepository rather than emptiness.
            return paths;
        }

        /** The committers whose changes count; empty for anyone's. */
        public Collection<String> getCommitters() {
            return committers;
        }

        public boolean isWholeRepository() {
            // No paths also means the whole repository, e.g. a constraint made only by
            // addCommitter.
            return wholeRepository || paths.isEmpty();
        }
    }

    private final Map<String, RepositoryConstraint> constraints = new LinkedHashMap<String, RepositoryConstraint>();

    /**
     * Created on first mention, so addCommitter or addPath alone puts the repository into getReps.
     */
    private RepositoryConstraint constraint(String rep) {
        RepositoryConstraint c = constraints.get(rep);
        if (c == null) {
            c = new RepositoryConstraint();
            constraints.put(rep, c);
        }
        return c;
    }

    /** Covers the whole repository, whatever paths were or are added. */
    public RepositoryConstraints addRepository(String rep) {
        constraint(rep).wholeRepository = true;
        return this;
    }

    public RepositoryConstraints addPath(String rep, String path) {
        constraint(rep).paths.add(new Path(path));
        return this;
    }

    public RepositoryConstraints addCommitter(String rep, String committer) {
        constraint(rep).committers.add(committer);
        return this;
    }

    /** The repositories covered, in the order they were added. */
    public List<String> getReps() {
        // A copy: changing the list leaves the constraints as they were.
        return new ArrayList<String>(constraints.keySet());
    }

    /** @return the constraint of the repository, or null when it is not covered */
    public RepositoryConstraint getConstraintsForRep(String rep) {
        return constraints.get(rep);
    }

    public boolean isIncludeWholeRepository(String rep) {
        RepositoryConstraint c = constraints.get(rep);
        return c != null && c.isWholeRepository();
    }

    public boolean isEmpty() {
        return constraints.isEmpty();
    }
}
