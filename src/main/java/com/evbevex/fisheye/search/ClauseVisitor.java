/*
 * Declares one visit method per kind of clause an EyeQL WHERE tree can hold, so code walking the
 * tree can act on each clause by its concrete type without casts. Every method returns void, so
 * whatever a visit builds has to be kept in the implementation's own state between calls. Most
 * methods may throw IOException and DbException. Three do not declare both, and their
 * implementations must wrap any other failure.
 */
package com.evbevex.fisheye.search;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.query.AbstractTermClause;
import com.evbevex.fisheye.search.query.AddedLineClause;
import com.evbevex.fisheye.search.query.AuthorsClause;
import com.evbevex.fisheye.search.query.BoolClause;
import com.evbevex.fisheye.search.query.CommentClause;
import com.evbevex.fisheye.search.query.CommentExactMatchClause;
import com.evbevex.fisheye.search.query.CommentRegexClause;
import com.evbevex.fisheye.search.query.ContentClause;
import com.evbevex.fisheye.search.query.CsidExactMatchClause;
import com.evbevex.fisheye.search.query.DateRangeClause;
import com.evbevex.fisheye.search.query.HeadClause;
import com.evbevex.fisheye.search.query.NotClause;
import com.evbevex.fisheye.search.query.OnBranchClause;
import com.evbevex.fisheye.search.query.P4FixesClause;
import com.evbevex.fisheye.search.query.P4FixesRegexClause;
import com.evbevex.fisheye.search.query.PathClause;
import com.evbevex.fisheye.search.query.Query3Clause;
import com.evbevex.fisheye.search.query.RemovedLineClause;
import com.evbevex.fisheye.search.query.ReviewClause;
import com.evbevex.fisheye.search.query.TaggedExactClause;
import com.evbevex.fisheye.search.query.TaggedRangeClause;

import java.io.IOException;

/**
 * Visits the clauses of an EyeQL WHERE tree, one method per kind of clause.
 */
public interface ClauseVisitor {
    /**
     * This is the only visit that declares no checked exception, so an implementation must catch
     * or wrap any IOException or DbException raised while handling a term clause.
     */
    void visitTermClause(AbstractTermClause termClause);

    void visitBoolClause(BoolClause boolClause) throws DbException, IOException;

    void visitAuthorsClause(AuthorsClause authorsClause) throws IOException, DbException;

    void visitCommentClause(CommentClause commentClause) throws IOException, DbException;

    void visitDateClause(DateRangeClause dateClause) throws IOException, DbException;

    void visitQuery3Clause(Query3Clause clause) throws IOException, DbException;

    void visitHeadClause(HeadClause headClause) throws IOException, DbException;

    void visitNotClause(NotClause notClause) throws IOException, DbException;

    void visitCommentExactMatchClause(CommentExactMatchClause commentExactMatchClause) throws IOException, DbException;

    /**
     * Declares DbException but not IOException, unlike the plain and exact-match comment visits
     * above. Any I/O failure while matching comments by regex must be wrapped before it leaves
     * this method.
     */
    void visitCommentRegexClause(CommentRegexClause commentRegexClause) throws DbException;

    void visitPathClause(PathClause pathClause) throws IOException, DbException;

    void visitOnBranchClause(OnBranchClause onBranchClause) throws IOException, DbException;

    /**
     * Receives the exact-match form of a tagged clause despite the general method name; the range
     * form goes to visitTaggedRangeClause.
     */
    void visitTaggedClause(TaggedExactClause taggedExactClause) throws IOException, DbException;

    void visitTaggedRangeClause(TaggedRangeClause taggedRangeClause) throws IOException, DbException;

    void visitContentClause(ContentClause contentClause) throws IOException, DbException;

    void visitCsidExactMatchClause(CsidExactMatchClause csidExactMatchClause) throws IOException, DbException;

    void visitReviewClause(ReviewClause reviewClause) throws IOException, DbException;

    void visitP4FixesClause(P4FixesClause p4FixesClause) throws IOException, DbException;

    /**
     * Like the comment regex visit, this declares only DbException, so an IOException must be
     * wrapped here.
     */
    void visitP4FixesRegexClause(P4FixesRegexClause p4FixesRegexClause) throws DbException;

    void visitAddedLineClause(AddedLineClause addedLineClause) throws IOException, DbException;

    void visitRemovedLineClause(RemovedLineClause removedLineClause) throws IOException, DbException;
}
