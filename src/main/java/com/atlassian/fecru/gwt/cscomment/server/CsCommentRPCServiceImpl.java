/*
 * Serves the changeset comment calls. Each call takes the acting principal from the effective user
 * provider, checks its rights, and runs its database work in a txTemplate callback on the current
 * Hibernate session. Loading builds the reply tree in one pass over the comments ordered by id.
 * Create and update turn the stored entity back into a CommentModel through toModel, which derives
 * the editable and deletable flags from the acting user.
 */
package com.atlassian.fecru.gwt.cscomment.server;

import com.atlassian.fecru.gwt.comments.shared.CommentGO;
import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.comments.shared.InitialCommentDetails;
import com.atlassian.fecru.gwt.core.server.GwtRpcServlet;
import com.atlassian.fecru.gwt.cscomment.client.CsCommentRPCService;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fisheye.spi.TxTemplate;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserManager;

import org.hibernate.Session;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The changeset comments panel: the comments on a changeset, kept in the review database, for the
 * acting user. Whoever may access the repository sees them; a signed-in user who sees them may add
 * them; the author of a comment may edit it, and delete it while it has no replies (the panel
 * takes a deleted comment away as one).
 */
public class CsCommentRPCServiceImpl extends GwtRpcServlet implements CsCommentRPCService
{
    /**
     * Collaborators are final; the no-argument constructor looks them up, while the four-argument
     * one takes them directly.
     */
    private final EffectiveUserProvider effectiveUserProvider;
    private final UserManager userManager;
    private final RepositoryManager repositoryManager;
    private final TxTemplate txTemplate;

    /** As the web server makes it: with the program's users, repositories and transactions. */
    public CsCommentRPCServiceImpl()
    {
        // RepositoryManager is found by the bean name "repositoryManager", the other three by
        // class.
        this(SpringContext.getComponentByClass(EffectiveUserProvider.class), SpringContext.getComponentByClass(UserManager.class),
                SpringContext.getComponent(RepositoryManager.class, "repositoryManager"), SpringContext.getComponentByClass(TxTemplate.class));
    }

    public CsCommentRPCServiceImpl(EffectiveUserProvider effectiveUserProvider, UserManager userManager,
                                   RepositoryManager repositoryManager, TxTemplate txTemplate)
    {
        this.effectiveUserProvider = effectiveUserProvider;
        this.userManager = userManager;
        this.repositoryManager = repositoryManager;
        this.txTemplate = txTemplate;
    }

    public InitialCommentDetails getInitialCommentDetails(final String repository, final String csid)
    {
        // The principal may be anonymous; canAdd tells that case apart.
        final Principal user = effectiveUserProvider.getEffectivePrincipal();
        if (!canSee(user, repository))
        {
            // A user without access gets an empty list, a count of zero and both rights false,
            // without any database query.
            return new InitialCommentDetails(new ArrayList<CommentGO>(), 0, false, false);
        }
        return txTemplate.execute(new TransactionCallback<InitialCommentDetails>()
        {
            public InitialCommentDetails doInTransaction(TransactionStatus status)
            {
                // Loads every comment on this repository's changeset in one query.
                List<ChangesetComment> comments = HibernateUtil.typedList(session().createQuery(
                        "from ChangesetComment c where c.repositoryName = :rep and c.csid = :csid order by c.id")
                        .setString("rep", repository).setString("csid", csid));
                // a reply comes after its parent, so its parent's node is there when it is reached
                Map<Integer, CommentGO> nodes = new LinkedHashMap<Integer, CommentGO>();
                List<CommentGO> roots = new ArrayList<CommentGO>();
                for (ChangesetComment comment : comments)
                {
                    // Each node starts with hasReplies false, so the user's own comments begin
                    // deletable; a later reply clears the flag on its parent.
                    CommentGO node = new CommentGO(toModel(comment, user, false), new ArrayList<CommentGO>());
                    nodes.put(comment.getId(), node);
                    // If the parent's node is not in the map, the reply is shown as a root rather
                    // than dropped.
                    CommentGO parent = comment.getParent() == null ? null : nodes.get(comment.getParent().getId());
                    if (parent == null)
                    {
                        roots.add(node);
                    }
                    else
                    {
                        parent.getReplies().add(node);
                        // Having a reply takes away delete rights, matching deleteComment's
                        // refusal when replies exist.
                        parent.getComment().setDeletable(false);
                    }
                }
                // The count includes replies: one root with two replies gives a single root node
                // but a count of 3.
                return new InitialCommentDetails(roots, comments.size(), true, canAdd(user));
            }
        });
    }

    public CommentModel createComment(final String repository, final String csid, final Integer parentId, final CommentModel comment)
    {
        final Principal user = effectiveUserProvider.getEffectivePrincipal();
        // Both checks run before the transaction, so an anonymous user who can see the repository
        // is still refused.
        if (!canSee(user, repository) || !canAdd(user))
        {
            throw new SecurityException("You may not comment on changesets of " + repository);
        }
        return txTemplate.execute(new TransactionCallback<CommentModel>()
        {
            public CommentModel doInTransaction(TransactionStatus status)
            {
                ChangesetComment parent = null;
                if (parentId != null)
                {
                    // The parent must exist on the same repository and changeset, so a reply can't
                    // join another changeset's thread.
                    parent = find(parentId);
                    if (parent == null || !parent.getRepositoryName().equals(repository) || !parent.getCsid().equals(csid))
                    {
                        throw new IllegalArgumentException("No comment " + parentId + " on " + repository + ":" + csid);
                    }
                }
                // Author and date come from the server; only the message is taken from the
                // client's model.
                ChangesetComment saved = new ChangesetComment(repository, csid, parent, user.getUserName(), comment.getMessage(), new Date());
                session().save(saved);
                // A new comment has no replies, so its author may delete it.
                return toModel(saved, user, false);
            }
        });
    }

    public CommentModel updateComment(final int commentId, final CommentModel comment)
    {
        final Principal user = effectiveUserProvider.getEffectivePrincipal();
        // Unlike create, the rights check runs inside the transaction, because it needs the stored
        // comment.
        return txTemplate.execute(new TransactionCallback<CommentModel>()
        {
            public CommentModel doInTransaction(TransactionStatus status)
            {
                ChangesetComment stored = find(commentId);
                // An unknown id and someone else's comment raise the same SecurityException.
                if (stored == null || !isAuthor(user, stored))
                {
                    throw new SecurityException("You may not edit comment " + commentId);
                }
                // The loaded entity is changed in place; no save call follows.
                stored.setMessage(comment.getMessage());
                // Replies are counted so the returned deletable flag matches what deleteComment
                // would allow.
                return toModel(stored, user, hasReplies(stored));
            }
        });
    }

    public Boolean deleteComment(final int commentId)
    {
        final Principal user = effectiveUserProvider.getEffectivePrincipal();
        return txTemplate.execute(new TransactionCallback<Boolean>()
        {
            public Boolean doInTransaction(TransactionStatus status)
            {
                ChangesetComment stored = find(commentId);
                // Every refusal, including an unknown id or existing replies, returns FALSE
                // instead of throwing, unlike updateComment.
                if (stored == null || !isAuthor(user, stored) || hasReplies(stored))
                {
                    return Boolean.FALSE;
                }
                session().delete(stored);
                return Boolean.TRUE;
            }
        });
    }

    private boolean canSee(Principal user, String repository)
    {
        // A null name or an unknown repository means no access.
        RepositoryHandle handle = repository == null ? null : repositoryManager.getRepository(repository);
        return handle != null && userManager.hasPermissionToAccess(user, handle);
    }

    /**
     * Any signed-in principal may add comments; the anonymous one may not.
     */
    private static boolean canAdd(Principal user)
    {
        return !Principal.Anonymous.isAnon(user);
    }

    /** The author, while still signed in and able to see the changeset's comments. */
    private boolean isAuthor(Principal user, ChangesetComment comment)
    {
        return canAdd(user) && user.getUserName().equals(comment.getUserName()) && canSee(user, comment.getRepositoryName());
    }

    private static CommentModel toModel(ChangesetComment comment, Principal user, boolean hasReplies)
    {
        // own is true only when a signed-in user's name equals the stored author name; editable is
        // own, and deletable also needs no replies.
        boolean own = canAdd(user) && user.getUserName().equals(comment.getUserName());
        // the database gives a java.sql.Timestamp, which the page can't take
        return new CommentModel(comment.getId(), comment.getParent() == null ? null : comment.getParent().getId(), comment.getUserName(),
                comment.getMessage(), new Date(comment.getCreateDate().getTime()), own, own && !hasReplies);
    }

    /**
     * Session.get returns null for an unknown id, which the callers treat as a refusal.
     */
    private ChangesetComment find(int id)
    {
        return (ChangesetComment) session().get(ChangesetComment.class, id);
    }

    private boolean hasReplies(ChangesetComment comment)
    {
        // Counts direct replies only; reading the result as a Number avoids depending on its exact
        // numeric type.
        return ((Number) session().createQuery("select count(c) from ChangesetComment c where c.parent = :parent")
                .setEntity("parent", comment).uniqueResult()).intValue() > 0;
    }

    /**
     * All database access goes through this, and each use here is inside a txTemplate.execute
     * callback.
     */
    private static Session session()
    {
        return HibernateUtil.currentSession();
    }
}
