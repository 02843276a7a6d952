package com.evbevex.fisheye.svn;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.svn.util.SvnRepositoryPathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.apache.subversion.javahl.types.ChangePath;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.RevisionRange;

/**
 * Follows the history of a repository's base folder back through the copies and moves that made
 * it, so that older revisions are read from where the base then was.
 */
public class RepositoryHistoryTraversal {

    /**
     * @return the base folder in effect from each revision on: {0: "old/trunk", 120: "trunk"}
     *         when revision 120 copied "old/trunk" to "trunk"
     */
    public SortedMap<Long, String> traverse(SvnThrottledClient client, String repositoryURL, String repositoryBase)
            throws ConfigException {
        // The base is normalized before it is compared with the path prefixes taken from the log.
        final String base = new Path(repositoryBase).normalize().getPath();
        final String url = new SvnRepositoryPathUtil().getPathURL(repositoryURL, Path.ROOT, new Path(base));
        final List<Object[]> copies = new ArrayList<Object[]>();
        try {
            // The range runs from HEAD down to revision 0, so the callback receives the newest
            // revisions first and the copies list ends up newest first.
            client.logMessages(url, Revision.HEAD,
                    Collections.singletonList(new RevisionRange(Revision.HEAD, new Revision.Number(0))),
                    false, true, false, Collections.<String>emptySet(), 0, new LogMessageCallback() {
                        public void singleMessage(Set<ChangePath> changedPaths, long revision, Map<String, byte[]> revprops, boolean hasChildren) {
                            // A log entry that carries no changed paths adds nothing.
                            if (changedPaths == null) {
                                return;
                            }
                            for (ChangePath cp : changedPaths) {
                                if (cp.getCopySrcPath() != null) {
                                    // The leading slash of the server paths is stripped so they
                                    // compare with the repository-relative base.
                                    copies.add(new Object[]{revision, strip(cp.getPath()), strip(cp.getCopySrcPath())});
                                }
                            }
                        }
                    });
        } catch (RepositoryClientException e) {
            // A client failure surfaces as a configuration error naming the URL.
            throw new ConfigException("Unable to read the history of " + url + ": " + e.getMessage(), e);
        }

        // The log runs from the newest revision back; each copy that made the current base (or a
        // folder holding it) moves the base to where it was copied from.
        SortedMap<Long, String> history = new TreeMap<Long, String>();
        String current = base;
        // This relies on the newest-first order: each copy rewrites the base as it stood after the
        // copies already applied.
        for (Object[] copy : copies) {
            long rev = (Long) copy[0];
            String path = (String) copy[1];
            String src = (String) copy[2];
            // The "/" keeps a copy of "trunk" from matching a base of "trunk2". For example, with
            // base "trunk/proj" and revision 120 copying "old" to "trunk", history[120] becomes
            // "trunk/proj" and current becomes "old/proj".
            if (current.equals(path) || current.startsWith(path + "/")) {
                history.put(rev, current);
                current = src + current.substring(path.length());
                Logs.APP_LOG.debug("Repository base was " + current + " before revision " + rev);
            }
        }
        // Revision 0 holds the oldest base. With no matching copy the result is just {0: base}.
        history.put(0L, current);
        return history;
    }

    private static String strip(String serverPath) {
        return serverPath.startsWith("/") ? serverPath.substring(1) : serverPath;
    }
}
