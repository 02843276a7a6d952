package com.evbevex.fisheye.web;

import com.atlassian.crowd.embedded.impl.InMemoryCrowdService;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.GroupName;
import com.atlassian.fisheye.stars.StarManager;
import com.atlassian.fisheye.stars.model.StarKey;
import com.atlassian.fisheye.user.permissions.GlobalPermissionManager;
import com.atlassian.fisheye.user.permissions.GlobalPermissionType;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.PermissionScheme;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.ctl.Run;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;

import java.io.File;

/**
 * Starts the program, adds the users "dave", "erin" and "frank" (password "secret") to its user
 * directory, frank in the group "browsers", which may use the repository browser,
 * and the review CR-1 "Fix parser" with dave's comment "why?" (linked to the Jira issue ABC-1) and
 * his reply "because", in project CR, which every user may view and dave may create in; erin, whom
 * the review database doesn't hold yet, stars the user dave. Then writes "users-added" into the
 * instance folder.
 */
public class RunWithUser {
    public static void main(String[] args) throws Exception {
        final int rc = Run.mainImpl(args);
        if (rc != 0) {
            System.exit(rc);
        }
        final InMemoryCrowdService crowd = (InMemoryCrowdService) SpringContext.getComponent("crowdService");
        crowd.addUser(new InMemoryCrowdService.SimpleUser("dave", "Dave", "dave@localhost", true), "secret");
        crowd.addUser(new InMemoryCrowdService.SimpleUser("erin", "Erin", "erin@localhost", true), "secret");
        crowd.addUser(new InMemoryCrowdService.SimpleUser("frank", "Frank", "frank@example.com", true), "secret");
        crowd.addUserToGroup("frank", "browsers");
        SpringContext.getComponentByClass(GlobalPermissionManager.class).addPermissionForGroup(GroupName.create("browsers"), GlobalPermissionType.FISHEYE_USER);
        final UserManager users = (UserManager) SpringContext.getComponent("userManager");
        HibernateUtil.beginTransaction();
        final FecruUser dave = users.getUser("dave");
        final PermissionScheme scheme = new PermissionScheme("users");
        HibernateUtil.currentSession().save(scheme);
        scheme.addAllUsersAction(UserActionManager.ACTION_VIEW);
        scheme.addUserAction("dave", UserActionManager.ACTION_CREATE);
        final Project project = new DefaultProjectManager().createProject("CR", "Code review", scheme);
        final Review review = DefaultReviewManager.get().createReviewWithDefaults(null, project, "Fix parser", dave);
        final Comment comment = review.addComment(dave, "why?", false);
        comment.setJiraIssueKey("ABC-1");
        review.addComment(comment.addReply(dave, "because", false));
        ((StarManager) SpringContext.getComponent("starManager")).addStar(
                new StarKey("user", "dave", null, null, null, null, null, null, null, null, null, null, null),
                new UserLogin(new FecruUser("erin"), null, null));
        HibernateUtil.commitTransaction();
        new File(AppConfig.getInstanceDir(), "users-added").createNewFile();
    }
}
