/*
 * Finds the revisions linked to reviews, either one review named by its permaid or every review in
 * a set of meta-states, and supplies them as the input revision set for the before/after logic
 * inherited from AbstractBeforeAfterQuery3. A permaid is resolved through the review manager to
 * the review's integer id, which keys a subspace of the repository item space. Meta-states map to
 * fixed subspaces of closed, open and draft review revisions, combined as a union.
 */
package com.evbevex.fisheye.search;

import com.evbevex.crucible.model.PermaIdFormatException;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.StateManager;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.evbevex.fisheye.dorsavo.query3.Query3;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.dorsavo.Cu;
import com.dorsavo.EmptyItemSpace;
import com.dorsavo.ItemSpace;
import com.dorsavo.ItemSubspace;
import com.dorsavo.OrSpace;

import java.util.EnumSet;

import org.hibernate.HibernateException;

/**
 * This clause works in a sort of backwards order of the other clauses - paths for example get their revids based on
 * the value they are given. In this case we have the permaid, a sort of global id for the review. We have to use
 * that to find the integer id used in the repository, which is where the real revids come from.
 * <p/>
 * Compound this with the closed before/after query lying stuff and its even more confusing.
 */
public class ReviewQuery3 extends AbstractBeforeAfterQuery3
{
    /**
     * Either field may be null. A non-null permaid takes priority over metaStates when computing
     * input revisions.
     */
    private final String permaid;
    private final EnumSet<StateManager.MetaState> metaStates;

    public ReviewQuery3(String permaid, EnumSet<StateManager.MetaState> metaStates, boolean inclusive, boolean after, boolean before)
    {
        super(inclusive, after, before);
        this.permaid = permaid;
        this.metaStates = metaStates;
    }

    @Override
    protected ItemSpace getInputRevids(final Query3.QueryContext context) throws DbException
    {
        // Precedence is permaid first, then meta-states, and with neither the result is an empty
        // item space.
        if (permaid != null)
        {
            return getReviewSpace(context.getSource());
        }
        if (metaStates != null)
        {
            return getReviewStatesSpace(context.getSource());
        }
        return new EmptyItemSpace();
    }

    private ItemSpace getReviewStatesSpace(final ItemSpace db)
    {
        // The result is a union of one subspace per selected state. For example, {OPEN, DRAFT}
        // yields the open and draft review revision subspaces, and an empty set yields an OrSpace
        // with no members.
        final OrSpace any = new OrSpace();

        if (metaStates.contains(StateManager.MetaState.CLOSED))
        {
            any.add(new ItemSubspace(db, Cu.alloc().append(CommonSchema.E_CLOSEDREVIEW_REVIDS)));
        }
        if (metaStates.contains(StateManager.MetaState.OPEN))
        {
            any.add(new ItemSubspace(db, Cu.alloc().append(CommonSchema.E_OPENREVIEW_REVIDS)));
        }
        if (metaStates.contains(StateManager.MetaState.DRAFT))
        {
            any.add(new ItemSubspace(db, Cu.alloc().append(CommonSchema.E_DRAFTREVIEW_REVIDS)));
        }

        return any;
    }

    private ItemSpace getReviewSpace(final ItemSpace db) throws DbException
    {
        Review review = null;
        try
        {
            // A Hibernate failure is rethrown as DbException, while a malformed permaid is only
            // logged and leaves review null, so the query then matches nothing instead of failing.
            review = DefaultReviewManager.get().getReviewByPermaId(permaid);
        }
        catch (HibernateException e)
        {
            throw new DbException(e);
        } catch (PermaIdFormatException e) {
            Logs.APP_LOG.warn("Query contained an invalid permaid", e);
        }

        if (review == null)
        {
            return new EmptyItemSpace();
        }

        final Cu prefix = Cu.alloc();

        // todo: replace int with id sequence id.
        final int reviewId = review.getId();

        // Revisions for a review live under a key of the review-to-revid tag followed by the
        // review's integer id, so the subspace covers exactly that review's entries.
        prefix.append(CommonSchema.E_REVIEW_TO_REVID).append(reviewId);
        return new ItemSubspace(db, prefix);
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        final ReviewQuery3 that = (ReviewQuery3) o;

        // Equality needs matching base-class flags via abstractEquals as well as equal permaid and
        // metaStates. The hash uses only the two fields, which stays consistent with this since
        // equal objects share them.
        if (!abstractEquals(that))
        {
            return false;
        }
        if (metaStates != null ? !metaStates.equals(that.metaStates) : that.metaStates != null)
        {
            return false;
        }
        if (permaid != null ? !permaid.equals(that.permaid) : that.permaid != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = (permaid != null ? permaid.hashCode() : 0);
        result = 31 * result + (metaStates != null ? metaStates.hashCode() : 0);
        return result;
    }

    @Override
    public void toString(final StringBuffer s)
    {
        s.append("Review(");
        // permaid and metaStates are written only when non-null, followed by the after, inclusive
        // and before flags.
        if (permaid != null)
        {
            s.append("permaid=").append(permaid).append(",");
        }
        if (metaStates != null)
        {
            s.append("metaStates=").append(metaStates).append(",");
        }

        s.append("after=").append(after).append(",");
        s.append("inclusive=").append(inclusive).append(",");
        s.append("before=").append(before).append(")");
        s.append(")");
    }
}
