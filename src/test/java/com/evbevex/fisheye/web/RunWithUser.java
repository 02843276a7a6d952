package com.evbevex.fisheye.web;

import com.atlassian.crowd.embedded.impl.InMemoryCrowdService;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.PermissionScheme;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.ctl.Run;

import java.io.File;

import org.hibernate.Session;

/**
 * Starts the program, adds the user "dave" (password "secret") to its user directory and the
 * review CR-1 "Fix parser" with dave's comment "why?" in project CR, which every user may view;
 * then writes "users-added" into the instance folder.
 */
public class RunWithUser {
    public static void main(String[] args) throws Exception {
        final int rc = Run.mainImpl(args);
        if (rc != 0) {
            System.exit(rc);
        }
        ((InMemoryCrowdService) SpringContext.getComponent("crowdService")).addUser(
                new InMemoryCrowdService.SimpleUser("dave", "Dave", "dave@localhost", true), "secret");
        HibernateUtil.beginTransaction();
        final Session s = HibernateUtil.currentSession();
        final FecruUser dave = new FecruUser("dave");
        s.save(dave);
        final PermissionScheme scheme = new PermissionScheme("users");
        s.save(scheme);
        scheme.addAllUsersAction(UserActionManager.ACTION_VIEW);
        final Project project = new DefaultProjectManager().createProject("CR", "Code review", scheme);
        final Review review = DefaultReviewManager.get().createReviewWithDefaults(null, project, "Fix parser", dave);
        review.addComment(dave, "why?", false);
        HibernateUtil.commitTransaction();
        new File(AppConfig.getInstanceDir(), "users-added").createNewFile();
    }
}
