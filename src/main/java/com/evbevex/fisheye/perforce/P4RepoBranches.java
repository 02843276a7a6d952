package com.evbevex.fisheye.perforce;

import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.perforce.client.P4ChangePath;
import com.evbevex.fisheye.perforce.client.P4ClientException;
import com.evbevex.fisheye.perforce.db.P4RevInfoDAO;
import com.evbevex.fisheye.rep.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The branch specs of a Perforce server, kept in the repository's database and brought up to
 * date from the server when a spec changed. A file lies on the branch whose view maps files
 * onto its path; a file no view maps lies on the main line.
 */
public class P4RepoBranches {

    /** The branch of files that no branch spec maps. */
    public static final String MAIN_BRANCH = "main";

    private final P4RevInfoDAO fileRevDAO;
    private final P4Scanner scanner;
    private final Map<String, Long> branchTimes = new HashMap<String, Long>();
    private final List<P4BranchSpec> branchSpecs = new ArrayList<P4BranchSpec>();
    private boolean loaded;

    public P4RepoBranches(P4RevInfoDAO fileRevDAO, P4Scanner scanner) {
        this.fileRevDAO = fileRevDAO;
        this.scanner = scanner;
    }

    /**
     * Reads the stored times and specs once, on first use. Every caller holds this object's lock,
     * so both collections are filled only once.
     */
    private synchronized void load() throws DbException {
        if (!loaded) {
            fileRevDAO.loadBranches(branchTimes, branchSpecs);
            loaded = true;
        }
    }

    /**
     * Reads again each branch spec the server changed since it was stored.
     */
    public synchronized void updateBranchMappings() throws P4ClientException, DbException {
        load();
        for (Map.Entry<String, Long> entry : scanner.getClient().getBranchUpdateTimes().entrySet()) {
            String name = entry.getKey();
            Long time = entry.getValue();
            // An equal stored time means the spec is unchanged. A name never stored gives null
            // here, which never equals, so a new branch is always read.
            if (time.equals(branchTimes.get(name))) {
                continue;
            }
            P4BranchSpec spec = scanner.getClient().getBranchSpec(name);
            // A spec the server does not return is skipped without storing its time, so it is
            // asked for again on the next update.
            if (spec == null) {
                continue;
            }
            Logs.APP_LOG.debug("Branch spec " + name + " changed at " + time);
            // Stored before the in-memory copies change, so a failing store leaves them matching
            // the database.
            fileRevDAO.storeBranch(spec, time);
            branchTimes.put(name, time);
            // Keeps one spec per name. The new one goes to the end of the list, so
            // getChangePathBranch checks it after all others.
            for (int i = 0; i < branchSpecs.size(); i++) {
                if (branchSpecs.get(i).getName().equals(name)) {
                    branchSpecs.remove(i);
                    break;
                }
            }
            branchSpecs.add(spec);
        }
    }

    /**
     * @return the stored branch specs by name
     */
    public synchronized Map<String, P4BranchSpec> getBranchSpecs() {
        load();
        Map<String, P4BranchSpec> specs = new LinkedHashMap<String, P4BranchSpec>();
        for (P4BranchSpec spec : branchSpecs) {
            specs.put(spec.getName(), spec);
        }
        return specs;
    }

    /**
     * @return the branch whose view maps a file onto the changed path, the main line when none
     *         does; in a view a later mapping overrides an earlier one
     */
    public synchronized String getChangePathBranch(P4ChangePath changePath) {
        load();
        String path = changePath.getPath();
        for (P4BranchSpec spec : branchSpecs) {
            // Only the last mapping whose target matches decides, so a later "-" line unmaps what
            // an earlier line mapped.
            boolean mapped = false;
            for (P4BranchMapping mapping : spec.getMappings()) {
                if (matches(mapping.getTo(), path)) {
                    mapped = !mapping.isNegative();
                }
            }
            // When several specs map the path, the first in list order wins.
            if (mapped) {
                return spec.getName();
            }
        }
        return MAIN_BRANCH;
    }

    /**
     * Matches a depot path against a view path, where "..." stands for any characters and "*"
     * for any characters but "/".
     */
    static boolean matches(String viewPath, String path) {
        StringBuilder regex = new StringBuilder();
        int i = 0;
        while (i < viewPath.length()) {
            if (viewPath.startsWith("...", i)) {
                regex.append(".*");
                i += 3;
            } else if (viewPath.charAt(i) == '*') {
                regex.append("[^/]*");
                i++;
            } else {
                // Literal text runs up to the next "*" or "...", so the outer loop turns each
                // wildcard into regex.
                int next = i;
                while (next < viewPath.length() && viewPath.charAt(next) != '*' && !viewPath.startsWith("...", next)) {
                    next++;
                }
                regex.append(Pattern.quote(viewPath.substring(i, next)));
                i = next;
            }
        }
        // The whole path must match, not a prefix of it.
        return Pattern.matches(regex.toString(), path);
    }
}
