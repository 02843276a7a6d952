/*
 * Builds the review model's managers as Spring beans, passing each its collaborators through its
 * constructor. With @Lazy on the class, each bean is made on first request rather than at startup.
 * The source factory and the content manager need each other, so the content manager is built
 * first and is given the factory afterwards. The permission bean asks the permission manager on
 * every call.
 */
package com.atlassian.crucible.spi.impl;

import com.atlassian.fecru.security.CurrentUserPermissions;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.UserProfileManager;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.CommentManager;
import com.evbevex.crucible.model.managers.LogItemManager;
import com.evbevex.crucible.model.managers.PatchManager;
import com.evbevex.crucible.model.managers.PermissionManager;
import com.evbevex.crucible.model.managers.UnreadFileManager;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.notification.DefaultNotificationManager;
import com.evbevex.crucible.notification.NotificationManager;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.managers.DefaultContentManager;
import com.evbevex.crucible.revision.managers.EncodedContentProvider;
import com.evbevex.crucible.revision.source.SourceFactory;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.mail.Mailer;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

/**
 * The review model's managers that take collaborators, as Spring beans, for the review service
 * and the review actions that are wired from the program's context (the plain ones are in
 * applicationContext.xml).
 */
@Configuration
@Lazy
public class ReviewModelBeans {

    @Bean
    public NotificationManager notificationManager(Mailer mailer) {
        return new DefaultNotificationManager(mailer);
    }

    @Bean
    public UnreadFileManager unreadFileManager() {
        return new UnreadFileManager();
    }

    @Bean
    public LogItemManager logItemManager() {
        return new LogItemManager();
    }

    @Bean
    public ContentManager contentManager(UserProfileManager userProfileManager) {
        return new DefaultContentManager(userProfileManager);
    }

    @Bean
    public SourceFactory sourceFactory(ContentManager contentManager, NotificationManager notificationManager,
                                       CommentManager commentManager, EncodedContentProvider encodedContentProvider,
                                       EffectiveUserProvider effectiveUserProvider, PatchManager patchManager,
                                       RepositoryManager repositoryManager) {
        // SourceFactory takes the content manager in its constructor, so the link back to the
        // factory can only be set once the factory exists.
        final SourceFactory sourceFactory = new SourceFactory(contentManager, notificationManager, commentManager,
                encodedContentProvider, effectiveUserProvider, patchManager, repositoryManager);
        // Only a DefaultContentManager gets the link back; any other ContentManager bean injected
        // here is left as it is. Until this bean is first created, a DefaultContentManager holds
        // no factory from this class.
        if (contentManager instanceof DefaultContentManager) {
            ((DefaultContentManager) contentManager).setSourceFactory(sourceFactory);
        }
        return sourceFactory;
    }

    /**
     * What the acting principal may do with a review, by its project's scheme.
     */
    @Bean
    public CurrentUserPermissions currentUserPermissions(PermissionManager permissionManager) {
        // Nothing is cached: each call asks the permission manager, so the answer follows the
        // current effective principal.
        return new CurrentUserPermissions() {
            // A null review gives false without calling the permission manager.
            public boolean canCommentReview(Review review) {
                return review != null && permissionManager.canEffectivePrincipalDoReviewAction(review, UserActionManager.ACTION_COMMENT);
            }

            // Modifying is checked as the file-modification action, which is separate from the
            // comment action.
            public boolean canModifyReview(Review review) {
                return review != null && permissionManager.canEffectivePrincipalDoReviewAction(review, UserActionManager.ACTION_MOD_FILES);
            }
        };
    }
}
