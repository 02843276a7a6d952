/*
 * Holds a branch name and three flags narrowing which revisions on it match, hands itself to the
 * visitor's branch hook, and prints as an EyeQL on-branch condition.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/** Matches revisions on a branch, optionally only those modified, added or deleted there. */
public class OnBranchClause extends Clause {
    private final String branch;
    /**
     * The flags are independent booleans; when all are false the clause prints the plain on branch
     * form.
     */
    private final boolean modified;
    private final boolean added;
    private final boolean deleted;

    public OnBranchClause(String branch, boolean modified, boolean added, boolean deleted) {
        this.branch = branch;
        this.modified = modified;
        this.added = added;
        this.deleted = deleted;
    }

    public String getBranch() {
        return branch;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isAdded() {
        return added;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitOnBranchClause(this);
    }

    /**
     * Only one prefix is printed, checked in the order modified, added, deleted: with added and
     * deleted both true the text is added on branch "b", so the deleted flag does not show.
     */
    @Override
    void toString(StringBuffer buf) {
        if (modified) {
            buf.append("modified ");
        } else if (added) {
            buf.append("added ");
        } else if (deleted) {
            buf.append("deleted ");
        }
        buf.append("on branch ");
        quoteString(branch, buf);
    }
}
