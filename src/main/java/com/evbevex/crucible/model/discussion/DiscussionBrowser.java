package com.evbevex.crucible.model.discussion;

import com.evbevex.crucible.model.Comment;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Walks discussion threads: comments, then their replies depth first, oldest first at each level.
 * {@link #where} keeps the comments that match a condition; after {@link #prune()} a reply is kept
 * only if the comments it replies to are kept too.
 */
public class DiscussionBrowser {
    private final List<Comment> threads;
    private final Predicate<Comment> clause;
    private final boolean pruned;

    public DiscussionBrowser(List<Comment> threads) {
        this(threads, Predicates.<Comment>alwaysTrue(), false);
    }

    protected DiscussionBrowser(List<Comment> threads, Predicate<Comment> clause, boolean pruned) {
        this.threads = threads;
        this.clause = clause;
        this.pruned = pruned;
    }

    /**
     * Subclasses override this so that where and prune return their own type with its extra state.
     */
    protected DiscussionBrowser copy(List<Comment> threads, Predicate<Comment> clause, boolean pruned) {
        return new DiscussionBrowser(threads, clause, pruned);
    }

    /**
     * @return a browser over the comments that also match the clause
     */
    public DiscussionBrowser where(Predicate<Comment> clause) {
        // Each call narrows by adding a clause; the browser it was called on is left as it was.
        return copy(threads, Predicates.and(this.clause, clause), pruned);
    }

    /**
     * @return a browser that leaves out the replies to comments it leaves out
     */
    public DiscussionBrowser prune() {
        return copy(threads, clause, true);
    }

    public void visit(CommentOperator operator) {
        for (Comment comment : threads) {
            // Threads are visited in the list's order; the browser sorts nothing itself.
            visit(comment, operator);
        }
    }

    private void visit(Comment comment, CommentOperator operator) {
        boolean kept = clause.apply(comment);
        if (kept) {
            operator.operate(comment);
        }
        // Without prune, replies under a left-out comment are still visited. For example, an
        // unread reply under a read comment is kept.
        if (kept || !pruned) {
            for (Comment reply : comment.getReplies()) {
                visit(reply, operator);
            }
        }
    }

    public List<Comment> collect() {
        final List<Comment> result = new ArrayList<Comment>();
        // A new list on each call, handed back read-only.
        visit(result::add);
        return Collections.unmodifiableList(result);
    }

    public int count() {
        // Walks every thread again on each call.
        return collect().size();
    }
}
