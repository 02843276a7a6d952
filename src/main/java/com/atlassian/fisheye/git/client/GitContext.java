/*
 * Runs git commands against a repository's local clone and turns their text output into branches,
 * commit ids, a version and per-file blob hashes. Most queries go through lines, which reads all
 * output in the context's charset before it is parsed. visitChangesetIds instead streams rev-list
 * output to a visitor one line at a time. The executable name is one static value, so
 * setGitExecutable changes it for every instance at once.
 */
package com.atlassian.fisheye.git.client;

import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.dvcs.client.DvcsContext;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessException;
import com.atlassian.fisheye.dvcs.handler.LineArrayOutputHandler;
import com.atlassian.fisheye.git.GitScmConfig;
import com.atlassian.utils.process.LineOutputHandler;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.BranchState;
import com.evbevex.fisheye.rep.Version;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The local bare clone of a Git repository, and the git commands run on it.
 */
public class GitContext extends DvcsContext<GitScmConfig> {
    /**
     * Prefix of every local branch ref: it is stripped to get a branch name, and it limits
     * for-each-ref to local branches.
     */
    private static final String HEADS = "refs/heads/";

    /**
     * Volatile so that a value set by setGitExecutable on one thread is seen by commands started
     * on any other.
     */
    private static volatile String gitExecutable = "git";

    public GitContext(String name, GitScmConfig scmConfig, File repoLocation, RepositoryConfig config) {
        super(name, scmConfig, repoLocation, config);
    }

    public static void setGitExecutable(String executable) {
        gitExecutable = executable;
    }

    @Override
    protected String getExecutable() {
        return gitExecutable;
    }

    /**
     * Holds the whole output in memory, so it suits commands whose output is short or must be read
     * in full anyway.
     */
    private List<String> lines(GitCommandBuilder command) throws DvcsProcessException {
        LineArrayOutputHandler handler = new LineArrayOutputHandler(getCharset());
        executeCommand(command, handler);
        return handler.getLines();
    }

    @Override
    protected String readMainBranchName() throws DvcsProcessException {
        // Prints the ref HEAD points to: "refs/heads/main" gives "main", and null is returned when
        // no line names a ref under refs/heads/.
        for (String line : lines(new GitCommandBuilder("symbolic-ref", "HEAD"))) {
            String ref = line.trim();
            if (ref.startsWith(HEADS)) {
                return ref.substring(HEADS.length());
            }
        }
        return null;
    }

    /**
     * @return the local branches with the commits they point at
     */
    @Override
    public Set<Branch> getBranchesInLocalRepo() throws DvcsProcessException {
        Set<Branch> branches = new LinkedHashSet<Branch>();
        // Each line is "<hash> <full ref name>": "1f2e... refs/heads/feature/x" gives branch
        // "feature/x" at that hash, marked ACTIVE.
        for (String line : lines(new GitCommandBuilder("for-each-ref", "--format=%(objectname) %(refname)", HEADS))) {
            int sp = line.indexOf(' ');
            // sp > 0 requires a non-empty hash before the space, and the ref after it must lie
            // under refs/heads/; any other line is skipped.
            if (sp > 0 && line.startsWith(HEADS, sp + 1)) {
                branches.add(new Branch(line.substring(sp + 1 + HEADS.length()), line.substring(0, sp), BranchState.ACTIVE));
            }
        }
        return branches;
    }

    @Override
    public void visitChangesetIds(String end, List<String> excluded, boolean reverse, final StoppableVisitor<String> visitor)
            throws DvcsProcessException {
        // For example, end "main" with excluded ["old"] runs "rev-list --topo-order main ^old --",
        // which lists commits reachable from main but not from old.
        GitCommandBuilder command = new GitCommandBuilder("rev-list", "--topo-order");
        if (reverse) {
            command.append("--reverse");
        }
        command.append(end);
        for (String ex : excluded) {
            // a branch not indexed yet has no last head to leave out
            if (ex != null) {
                command.append("^" + ex);
            }
        }
        // Ends the revision arguments so that none of them can be taken for a path.
        command.append("--");
        // Each non-empty line is one commit id, trimmed and passed to the visitor in rev-list
        // order.
        executeCommand(command, new LineOutputHandler(getCharset()) {
            private boolean stopped;

            @Override
            protected void processLine(int lineNum, String line) {
                // once the visitor has had enough, the rest of the list is read and dropped
                if (!stopped && line.length() > 0 && !visitor.visit(line.trim())) {
                    stopped = true;
                }
            }
        });
    }

    /**
     * @return the version of the git executable
     */
    public Version getGitVersion() throws DvcsProcessException {
        for (String line : lines(new GitCommandBuilder("--version"))) {
            String[] words = line.trim().split(" ");
            // "git version X.Y.Z" gives Version("X.Y.Z"); only the third word is kept.
            if (words.length >= 3 && words[0].equals("git") && words[1].equals("version")) {
                return new Version(words[2]);
            }
        }
        throw new DvcsProcessException("Unable to read the version of " + gitExecutable);
    }

    /**
     * Sets a value in the local clone's git configuration.
     */
    public void updateLocalCloneConfig(String key, String value) throws DvcsProcessException {
        lines(new GitCommandBuilder("config", key, value));
    }

    /**
     * @return the blob hash of every file in the indexed folder at the commit, by repository path
     */
    public Map<Path, String> getManifestContentHashesForChangeset(String csid) throws DvcsProcessException {
        Map<Path, String> manifest = new LinkedHashMap<Path, String>();
        // -r lists each file with its full path inside subtrees, and --full-tree starts from the
        // root of the commit.
        for (String line : lines(new GitCommandBuilder("ls-tree", "-r", "--full-tree", csid))) {
            // "<mode> <type> <hash>\t<path>"
            int tab = line.indexOf('\t');
            // Math.max keeps the substring valid for a line with no tab; such a line is then
            // skipped below.
            String[] meta = line.substring(0, Math.max(tab, 0)).split(" ");
            // Only blob entries are kept, e.g. "100644 blob 3b18...\tsrc/A.java" keeps the hash in
            // meta[2].
            if (tab < 0 || meta.length < 3 || !meta[1].equals("blob")) {
                continue;
            }
            String path = GitPaths.unquote(line.substring(tab + 1), getCharset());
            // Paths failing isPathInRepo are left out; the rest are keyed by the Path that
            // getLocalPath makes of them.
            if (isPathInRepo(path)) {
                manifest.put(getLocalPath(path), meta[2]);
            }
        }
        return manifest;
    }
}
