package com.evbevex.crucible.view;

import com.atlassian.fecru.security.CurrentUserPermissions;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.FRXComment;
import com.evbevex.crucible.model.managers.UnreadManager;

/**
 * A comment on a whole file of a review as the current user sees it.
 */
public class FRXCommentDO extends CommentDO {
    private final FRXComment frxComment;

    public FRXCommentDO(UnreadManager unreadManager, FecruUser currentUser, CurrentUserPermissions currentUserPermissions,
                        FRXComment frxComment) {
        // Built from the file comment's own comment, so the unread and editable checks of
        // CommentDO apply unchanged.
        super(unreadManager, currentUser, currentUserPermissions, frxComment.getComment());
        this.frxComment = frxComment;
    }

    public FRXComment getFrxComment() {
        return frxComment;
    }
}
