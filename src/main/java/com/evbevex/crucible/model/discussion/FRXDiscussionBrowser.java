/*
 * Extends DiscussionBrowser with the file the threads belong to and keeps that file through
 * filtering. Overriding copy makes where and prune build another FRXDiscussionBrowser, so the
 * overrides can narrow their return type with a cast that holds.
 */
package com.evbevex.crucible.model.discussion;

import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.util.List;

/**
 * The discussion threads on one file of a review: comments on the file and on its lines.
 */
public class FRXDiscussionBrowser extends DiscussionBrowser {
    private final FileRevisionExtraInfo frx;

    public FRXDiscussionBrowser(FileRevisionExtraInfo frx, List<Comment> threads) {
        this(frx, threads, Predicates.<Comment>alwaysTrue(), false);
    }

    private FRXDiscussionBrowser(FileRevisionExtraInfo frx, List<Comment> threads, Predicate<Comment> clause, boolean pruned) {
        super(threads, clause, pruned);
        this.frx = frx;
    }

    @Override
    protected DiscussionBrowser copy(List<Comment> threads, Predicate<Comment> clause, boolean pruned) {
        // Without this override the base copy would build a plain DiscussionBrowser, and the casts
        // in where and prune would throw ClassCastException.
        return new FRXDiscussionBrowser(frx, threads, clause, pruned);
    }

    @Override
    public FRXDiscussionBrowser where(Predicate<Comment> clause) {
        return (FRXDiscussionBrowser) super.where(clause);
    }

    @Override
    public FRXDiscussionBrowser prune() {
        return (FRXDiscussionBrowser) super.prune();
    }

    public FileRevisionExtraInfo getFrx() {
        return frx;
    }
}
