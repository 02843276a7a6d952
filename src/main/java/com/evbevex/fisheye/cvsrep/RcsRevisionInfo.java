package com.evbevex.fisheye.cvsrep;

import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.impl.CommonFileRevision;

import java.util.ArrayList;
import java.util.List;

/**
 * One revision of an RCS file as the parser found it. While parsing it collects its state, its
 * symbols, its own branch and its ancestor; {@link #fixup()} then turns these into the common
 * revision fields: its branch, the branches that fork from it (named by "&lt;branch&gt;$BP"
 * symbols, stored as its branch points), its tags, and whether it adds, changes or deletes the file.
 */
public class RcsRevisionInfo extends CommonFileRevision {
    private static final String BRANCH_POINT_SUFFIX = "$BP";

    private final RcsFileHistory history;
    private final Revision cvsRevision;
    private String state;
    private final List<String> symbols = new ArrayList<String>();
    private String thisBranch;
    private RcsRevisionInfo ancestor;
    private AncestorLink.Type ancestorType;
    private RcsRevisionInfo nextInBranch;
    private boolean newlyAdded;

    public RcsRevisionInfo(RcsFileHistory history, Revision cvsRevision) {
        super(history.getPath(), cvsRevision.toString());
        this.history = history;
        this.cvsRevision = cvsRevision;
    }

    public RcsFileHistory getHistory() {
        return history;
    }

    public Revision getCvsRevision() {
        return cvsRevision;
    }

    /**
     * @return the RCS state, "Exp" or "dead" as CVS writes them
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void addSymbol(String symbol) {
        symbols.add(symbol);
    }

    public List<String> getSymbols() {
        return symbols;
    }

    public String getThisBranch() {
        return thisBranch;
    }

    public void setThisBranch(String branch) {
        this.thisBranch = branch;
    }

    /**
     * @return the branch this revision is on; {@link #getBranches()} holds the branches that start at it
     */
    @Override
    public String getBranch() {
        return thisBranch;
    }

    public void setAncestor(RcsRevisionInfo ancestor, AncestorLink.Type type) {
        this.ancestor = ancestor;
        this.ancestorType = type;
    }

    public RcsRevisionInfo getAncestor() {
        return ancestor;
    }

    public AncestorLink.Type getAncestorType() {
        return ancestorType;
    }

    public RcsRevisionInfo getNextInBranch() {
        return nextInBranch;
    }

    public void setNextInBranch(RcsRevisionInfo next) {
        this.nextInBranch = next;
    }

    /**
     * @return true when the last store of this revision added it, rather than finding it stored
     */
    public boolean isNewlyAdded() {
        return newlyAdded;
    }

    public void setNewlyAdded(boolean newlyAdded) {
        this.newlyAdded = newlyAdded;
    }

    /**
     * Sets the common fields from what the parse collected; runs once every delta is known.
     */
    public void fixup() {
        List<String> tags = new ArrayList<String>();
        for (String sym : symbols) {
            // A "<branch>$BP" symbol names a branch forking here, so "REL_1$BP" adds branch
            // "REL_1". Every other symbol becomes a tag.
            if (sym.endsWith(BRANCH_POINT_SUFFIX)) {
                addBranch(sym.substring(0, sym.length() - BRANCH_POINT_SUFFIX.length()));
            } else {
                tags.add(sym);
            }
        }
        setTags(tags);
        setFileType(TYPE_FILE);
        // The history's expansion mode is read here, so it must be set before fixup.
        setBinary(history.isBinary());
        boolean dead = "dead".equals(state);
        setDead(dead);
        // For example, 1.1 Exp, 1.2 dead, 1.3 Exp gives 1.1 added, 1.2 dead, and 1.3 added again
        // because its ancestor is dead.
        boolean added = !dead && (ancestor == null || ancestor.isDeadState());
        setAdded(added);
        setModify(!dead && !added);
        // A revision with no branch set is never trunk-like.
        setTrunkLike(thisBranch != null && thisBranch.equals(history.getMainBranch()));
        if (ancestor != null) {
            setPredecessor(ancestor.getRevInfoKey());
        }
    }

    /**
     * This reads the raw state, not the dead flag that fixup sets, so revisions can be fixed up in
     * any order.
     */
    private boolean isDeadState() {
        return "dead".equals(state);
    }
}
