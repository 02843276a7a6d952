/*
 * Walks the revision graph held in the item space. RevInfo entries carry predecessor, successor
 * and ancestor-link attributes, and a separate ancestor-link index maps a revision to its link
 * types and descendants. Each walk builds a key prefix in a Cu and reads matching keys with
 * db.next, handing each revision reached to a visitor callback. The pending stack is an instance
 * field reused by every descendant walk, so one instance cannot run overlapping walks, for example
 * from inside a callback.
 */
package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.DbException;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.io.IOException;

/**
 * A utility class for traversing the revision graph.
 */
public class TagTreeVisitor {
    /**
     * Returning false ends visitPredecessors.
     */
    public interface AncestorVisitor {
        boolean visitAncestor(int ancestorId, int descendentId) throws DbException, IOException;
    }

    public interface DescendentVisitor {
        void visitDescendent(int id) throws DbException, IOException;
    }

    public interface OtherVisitor {
        void visitOther(int id) throws DbException, IOException;
    }

    private final ItemSpace db;
    /**
     * A stack of revids still to expand; taking from the end makes the walk depth-first.
     */
    private final IntList pending;

    public TagTreeVisitor(ItemSpace db) {
        this.pending = new IntArrayList();
        this.db = db;
    }

    // visits all descendents

    public void visitDescendents(int startid, DescendentVisitor v) throws DbException {
        try {
            // Passes -1 as the exclude id and no OtherVisitor.
            visitDescendents(startid, -1, v, null);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Visits ancestors in turn, following branchpoint ancestors if needed, until the visitor returns false.
     */
    public void visitPredecessors(int startid, AncestorVisitor v) throws DbException {
        try {
            Cu cu = Cu.alloc();
            int revid = startid;
            // Each step prefers a predecessor. Without one, it follows an ancestor link only when
            // that link is a branch point. The walk ends when neither exists, when the link is of
            // another type, or when the visitor returns false.
            while (true) {
                cu.clear();
                cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
                cu.append(CommonSchema.RevInfo.A_PREDECESSOR);
                int pl = cu.length();
                // Only the first predecessor key under the prefix is used.
                if (db.next(cu, pl)) {
                    int predecessorId = (int) cu.longAt(pl);
                    boolean cont = v.visitAncestor(predecessorId, revid);
                    if (!cont) return;
                    revid = predecessorId;
                } else {
                    cu.clear();
                    cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
                    cu.append(CommonSchema.RevInfo.A_ANCESTOR_LINK);
                    pl = cu.length();
                    if (!db.next(cu, pl)) return;
                    AncestorLink link = AncestorLink.fromCu(db, cu, pl);
                    if (!link.isBranchPoint()) return;
                    // The walk continues from the first revid in the branch-point link.
                    int ancestorId = link.getRevids().getInt(0);
                    boolean cont = v.visitAncestor(ancestorId, revid);
                    if (!cont) return;
                    revid = ancestorId;
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Follows successor links to the last revision in the chain.
     */
    public int findLastSuccessor(int revid) throws DbException {
        try {
            Cu cu = Cu.alloc();
            while (true) {
                cu.clear();
                cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
                cu.append(CommonSchema.RevInfo.A_SUCCESSOR);
                int pl = cu.length();
                // Steps along successors until none remains; a revision with no successor returns
                // itself.
                if (db.next(cu, pl)) {
                    revid = (int) cu.longAt(pl);
                } else {
                    return revid;
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Takes a single successor step and returns the input unchanged when there is none, so callers
     * detect the end by comparing the result with their argument.
     */
    public int findNextSuccessor(int revid) throws DbException {
        try {
            Cu cu = Cu.alloc();
            cu.clear();
            cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
            cu.append(CommonSchema.RevInfo.A_SUCCESSOR);
            int pl = cu.length();
            if (db.next(cu, pl)) {
                return (int) cu.longAt(pl);
            } else {
                return revid;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Calls the visitor for each successor along the chain in order; the starting revision itself
     * is not visited.
     */
    public void visitSuccessors(int revid, DescendentVisitor v) throws DbException {
        try {
            Cu cu = Cu.alloc();
            while (true) {
                cu.clear();
                cu.append(CommonSchema.RevInfo.ENTITY).append(revid);
                cu.append(CommonSchema.RevInfo.A_SUCCESSOR);
                int pl = cu.length();
                if (db.next(cu, pl)) {
                    revid = (int) cu.longAt(pl);
                    v.visitDescendent(revid);
                } else {
                    return;
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Expands each revision through its first successor and all of its branch-point descendants,
     * calling both visitors for each one reached. The start itself is not visited. A revision
     * equal to excludeid is neither visited nor expanded, which prunes its subtree. No record is
     * kept of revisions already seen.
     */
    private void visitDescendents(int startid, int excludeid, DescendentVisitor dv, OtherVisitor ov) throws IOException, DbException {
        // Cleared because the stack is shared across calls.
        pending.clear();
        pending.add(startid);

        Cu cu = Cu.alloc();
        while (!pending.isEmpty()) {
            int current = pending.removeInt(pending.size() - 1);

            // first we follow successors
            cu.clear();
            cu.append(CommonSchema.RevInfo.ENTITY).append(current);
            cu.append(CommonSchema.RevInfo.A_SUCCESSOR);
            int pl = cu.length();
            // Only the first successor key is followed.
            if (db.next(cu, pl)) {
                int successor = (int) cu.longAt(pl);
                if (excludeid != successor) {
                    if (dv != null)
                        dv.visitDescendent(successor);
                    if (ov != null)
                        ov.visitOther(successor);
                    pending.add(successor);
                }
            }


            // now we follow branchpoints
            cu.clear();
            cu.append(CommonSchema.E_ANCESTORLINK_TO_REVID);
            cu.append(current);
            pl = cu.length();
            // Keys under this prefix hold a link type followed by a descendant id; links of any
            // type other than branch point are skipped.
            while (db.next(cu, pl)) {
                int type = (int) cu.longAt(pl);
                if (type != AncestorLink.Type.BRANCHPOINT.getValue()) continue;
                // skipLong(pl) gives the offset just past the type value, where the descendant id
                // is stored.
                int descendent = (int) cu.longAt(cu.skipLong(pl));
                if (excludeid == descendent) continue;
                if (dv != null)
                    dv.visitDescendent(descendent);
                if (ov != null)
                    ov.visitOther(descendent);
                pending.add(descendent);
            }
        }
    }

}
