/*
 * Runs hg in the clone folder and reads its output. lines collects every output line of a command,
 * while visitChangesetIds and the line count stream output through handlers. Branch heads and the
 * tip are parsed from templated output, and an empty repository gives empty results rather than
 * errors. The hg executable is one static setting shared by every context.
 */
package com.atlassian.fisheye.hg.client;

import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.dvcs.client.DvcsContext;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessException;
import com.atlassian.fisheye.dvcs.handler.LineArrayOutputHandler;
import com.atlassian.fisheye.hg.HgScmConfig;
import com.atlassian.utils.process.LineOutputHandler;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.BranchState;
import com.evbevex.fisheye.util.LineCountingInputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The local clone of a Mercurial repository, and the hg commands run on it.
 */
public class HgContext extends DvcsContext<HgScmConfig> {
    /** The branch of commits made without naming one. */
    public static final String DEFAULT_BRANCH = "default";

    /**
     * The field is static and volatile, so a call to setHgExecutable is seen by every context, in
     * any thread, from its next command on.
     */
    private static volatile String hgExecutable = "hg";

    public HgContext(String name, HgScmConfig scmConfig, File repoLocation, RepositoryConfig config) {
        super(name, scmConfig, repoLocation, config);
    }

    public static void setHgExecutable(String executable) {
        hgExecutable = executable;
    }

    @Override
    protected String getExecutable() {
        return hgExecutable;
    }

    @Override
    protected File getCloneDetailsFile() {
        // The clone details file is kept inside the clone's .hg folder.
        return new File(new File(getRepoLocation(), ".hg"), "fecru-clone-location");
    }

    private List<String> lines(HgCommandBuilder command) throws DvcsProcessException {
        LineArrayOutputHandler handler = new LineArrayOutputHandler(getCharset());
        executeCommand(command, handler);
        return handler.getLines();
    }

    @Override
    protected String readMainBranchName() {
        return DEFAULT_BRANCH;
    }

    /**
     * @return one branch per branch name, at its newest head; branches whose heads are all
     *         closed are CLOSED
     */
    @Override
    public Set<Branch> getBranchesInLocalRepo() throws DvcsProcessException {
        Map<String, Branch> branches = new LinkedHashMap<String, Branch>();
        List<String> heads;
        try {
            heads = lines(HgCommandBuilder.createListHeadsCommand());
        } catch (DvcsProcessException e) {
            // hg exits with 1 when the repository has no heads: it is empty
            if (e.isExitCode(1)) {
                return new LinkedHashSet<Branch>();
            }
            throw e;
        }
        for (String line : heads) {
            // The limit -1 keeps trailing empty fields, so an open head line "b", tab, hash, tab
            // splits into three fields with an empty third.
            String[] f = line.split("\t", -1);
            if (f.length < 2 || f[1].length() == 0) {
                continue;
            }
            boolean closed = f.length > 2 && f[2].equals("closed");
            Branch known = branches.get(f[0]);
            // For each branch the first head listed wins, unless it is closed and a later one is
            // open. For example, "b h1 closed" followed by "b h2" leaves b ACTIVE at h2, so a
            // branch stays CLOSED only if all its heads are closed. Putting an existing key again
            // keeps its first position in the LinkedHashMap.
            if (known == null || (known.getState() == BranchState.CLOSED && !closed)) {
                branches.put(f[0], new Branch(f[0], f[1], closed ? BranchState.CLOSED : BranchState.ACTIVE));
            }
        }
        return new LinkedHashSet<Branch>(branches.values());
    }

    /**
     * @return the hash of the newest commit, or null for an empty repository
     */
    public String getTip() throws DvcsProcessException {
        for (String line : lines(HgCommandBuilder.createTipCommand())) {
            String tip = line.trim();
            // An empty repository's tip is the null id, which is skipped so the result is null.
            if (tip.length() > 0 && !tip.equals(HgCommandBuilder.NULL_ID)) {
                return tip;
            }
        }
        return null;
    }

    @Override
    public void visitChangesetIds(String end, List<String> excluded, boolean reverse, final StoppableVisitor<String> visitor)
            throws DvcsProcessException {
        // Builds the ancestors of end minus the ancestors of each excluded commit. For example,
        // end E with excluded [X, Y] gives "::E - ::X - ::Y".
        StringBuilder revset = new StringBuilder("::").append(end);
        for (String ex : excluded) {
            revset.append(" - ::").append(ex);
        }
        HgCommandBuilder command = new HgCommandBuilder("log", "-r",
                reverse ? "sort(" + revset + ", rev)" : "sort(" + revset + ", -rev)", "--template", "{node}\\n");
        executeCommand(command, new LineOutputHandler(getCharset()) {
            private boolean stopped;

            @Override
            protected void processLine(int lineNum, String line) {
                // Once the visitor returns false, later lines are ignored, but hg still runs to
                // the end of its output.
                if (!stopped && line.length() > 0 && !visitor.visit(line.trim())) {
                    stopped = true;
                }
            }
        });
    }

    /**
     * @return the number of lines of a file at a commit
     */
    public int getLineCountForFileRevisionFromClient(Path path, String commit) throws DvcsProcessException {
        // An array holds the count because the anonymous handler cannot assign a local variable.
        final int[] count = new int[1];
        // A non-empty getPath() is put in front of the path, because the "path:" pattern given to
        // hg cat is read from the clone's root.
        String clonePath = getPath().length() == 0 ? path.getPath() : new Path(new Path(getPath()), path).getPath();
        executeCommand(HgCommandBuilder.createContentCommand(clonePath, commit), new com.atlassian.utils.process.BaseOutputHandler() {
            public void process(InputStream output) throws com.atlassian.utils.process.ProcessException {
                LineCountingInputStream in = new LineCountingInputStream(output);
                try {
                    // The whole output is read so that every line is counted. An IOException
                    // becomes the handler's ProcessException.
                    in.readFully();
                    count[0] = in.getLineCount();
                } catch (IOException e) {
                    throw new com.atlassian.utils.process.ProcessException(e);
                }
            }
        });
        return count[0];
    }
}
