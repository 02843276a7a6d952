package com.evbevex.crucible.revision.source;

import com.atlassian.fecru.util.EggTimer;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.managers.CommentManager;
import com.evbevex.crucible.notification.NotificationManager;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.managers.EncodedContentProvider;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A source backed by one of the server's repositories, named as the repository is.
 */
public abstract class RepositorySource extends Source {

    /**
     * A revision in the history of a reviewed file, with what it changed.
     */
    public static class AncestorAnnotationDO {
        private final CrucibleRevision revision;

        public AncestorAnnotationDO(CrucibleRevision revision) {
            this.revision = revision;
        }

        public CrucibleRevision getRevision() {
            return revision;
        }
    }

    private final RepositoryHandle repositoryHandle;

    protected RepositorySource(RepositoryHandle repositoryHandle, ContentManager contentManager,
                               NotificationManager notificationManager, CommentManager commentManager,
                               EncodedContentProvider encodedContentProvider) {
        // The source takes the repository's name, which is how SourceFactory finds it again.
        super(repositoryHandle.getName(), contentManager, notificationManager, commentManager, encodedContentProvider);
        this.repositoryHandle = repositoryHandle;
    }

    public RepositoryHandle getRepositoryHandle() {
        return repositoryHandle;
    }

    /**
     * @return the running engine of the repository; callers check first that the source is available
     * @throws IllegalStateException when the repository isn't running
     */
    public RepositoryEngine getRepoEngine() {
        try {
            // The engine is acquired anew on each call, and the handle's state failure becomes an
            // unchecked exception.
            return repositoryHandle.acquireEngine();
        } catch (RepositoryHandle.StateException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Finds where in this repository the files a patch changes lie: the number of leading path
     * components to strip from the patch's paths (as "a/" and "b/" of a git diff) and, for each
     * root directory under which stripped paths are files, how many of them are. The fewest
     * components that give any match are stripped; the search stops when the timer runs out.
     *
     * @return the strip count and the matched roots with their counts; no roots when none match
     */
    public Pair<Integer, Map<Path, Integer>> getRootPaths(Patch patch, EggTimer eggTimer) throws IOException {
        List<Path> paths = new ArrayList<Path>();
        int fewestComponents = Integer.MAX_VALUE;
        for (CrucibleRevision revision : patch.getFileRevisions()) {
            // Added files are left out because they say nothing yet about where the patch lies. A
            // null added flag counts as not added.
            if (!Boolean.TRUE.equals(revision.isAdded())) {
                Path path = revision.getFePath();
                paths.add(path);
                fewestComponents = Math.min(fewestComponents, path.numComponents());
            }
        }
        RevisionCache<?> revisionCache = getRepoEngine().getRevisionCache();
        // Tries stripping 0, 1 and so on up to one less than the shortest path's components, so at
        // least one component always remains. E.g. a/src/X.java (3 components) is tried with 0, 1
        // and 2 stripped; if src/X.java is a file there, strip 1 wins.
        for (int strip = 0; strip < fewestComponents && !eggTimer.isTimeExpired(); strip++) {
            int matched = 0;
            for (Path path : paths) {
                if (revisionCache.isFile(path.trimFirst(strip))) {
                    matched++;
                }
            }
            if (matched > 0) {
                Map<Path, Integer> roots = new HashMap<Path, Integer>();
                // All matches are counted under the root path.
                roots.put(Path.ROOT, matched);
                return Pair.newInstance(strip, roots);
            }
        }
        // When nothing matches or the timer runs out, the strip count is 0 and the roots are
        // empty.
        return Pair.newInstance(0, (Map<Path, Integer>) new HashMap<Path, Integer>());
    }
}
