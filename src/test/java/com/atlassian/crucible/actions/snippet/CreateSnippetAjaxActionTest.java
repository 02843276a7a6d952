/*
 * Checks that the snippet-creation ajax action redirects to the create page only for a user
 * granted the create action in some project's permission scheme, and answers with an error
 * otherwise. One project is saved through Hibernate with a scheme that grants the create action to
 * alice alone. A Spring context then holds the managers the action is wired with. The shared
 * principal reference is read by both the permission manager and the user provider, so setting it
 * before building a new action changes who that action acts for.
 */
package com.atlassian.crucible.actions.snippet;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.PermissionScheme;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.model.managers.impl.DefaultPermissionManager;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.evbevex.fisheye.user.UserLogin;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

import static org.junit.Assert.assertEquals;

public class CreateSnippetAjaxActionTest {

    /**
     * Starts as the anonymous principal; each step of the test sets it before the next action is
     * built.
     */
    private final AtomicReference<Principal> principal = new AtomicReference<Principal>(Principal.Anonymous.ANON);

    @After
    public void tearDown() {
        // Shuts down the Hibernate state that ReviewDbTestSupport.open started, so the next test
        // opens its own.
        HibernateUtil.shutdown();
    }

    /** The action as the program makes it: its collaborators wired in from the context. */
    private CreateSnippetAjaxAction newAction(GenericApplicationContext context) {
        // A new action for each check, so an error message or path left by an earlier execute is
        // never what the next assertion reads.
        final CreateSnippetAjaxAction action = new CreateSnippetAjaxAction();
        // autowireBean fills the action's injectable fields and setters from the beans registered
        // in the context.
        context.getAutowireCapableBeanFactory().autowireBean(action);
        return action;
    }

    @Test
    public void createSnippetAjaxActionRedirectsOnlyWhoMayCreateInSomeProject() throws Exception {
        ReviewDbTestSupport.open();
        final DefaultProjectManager projects = new DefaultProjectManager();
        HibernateUtil.beginTransaction();
        final PermissionScheme scheme = new PermissionScheme("snippets");
        HibernateUtil.currentSession().save(scheme);
        // Grants the create action to alice only; bob gets nothing in this scheme.
        scheme.addUserAction("alice", UserActionManager.ACTION_CREATE);
        projects.createProject("SNIP", "Snippets", scheme);
        // Committed so the scheme and the project are in the database before the action's
        // permission checks run.
        HibernateUtil.commitTransaction();

        final GenericApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(DefaultProjectManager.class, () -> projects);
        context.registerBean(DefaultReviewManager.class);
        // The permission manager gets a lookup that returns an empty list for any user, and reads
        // the current principal from the shared reference.
        context.registerBean(DefaultPermissionManager.class,
                () -> new DefaultPermissionManager(user -> Collections.emptyList(), principal::get));
        context.registerBean(EffectiveUserProvider.class, () -> new EffectiveUserProvider() {
            public Principal getEffectivePrincipal() {
                return principal.get();
            }

            public UserLogin getEffectiveUserLogin() {
                return null;
            }

            public FecruUser getEffectiveUser() {
                // The anonymous principal has no user; anyone else becomes a user built from the
                // principal's user name.
                return Principal.Anonymous.isAnon(principal.get()) ? null : new FecruUser(principal.get().getUserName());
            }

            public boolean isAdmin() {
                return false;
            }
        });
        // refresh must run before the context hands out beans for autowiring.
        context.refresh();

        CreateSnippetAjaxAction action = newAction(context);
        // Anonymous first: there is no project in which it may create, so the action answers with
        // an error.
        assertEquals("ajaxError", action.execute());
        assertEquals("You do not have permission to create snippets in any project.", action.getErrorMsg());

        // alice's login is now the principal: she may create in SNIP, so she is sent to the create
        // page.
        principal.set(new UserLogin(new FecruUser("alice"), null, null));
        action = newAction(context);
        assertEquals("ajaxRedirect", action.execute());
        assertEquals("/snippet/create", action.getPath());

        // bob is a known user but is granted nothing, so he is refused like the anonymous
        // principal.
        principal.set(new UserLogin(new FecruUser("bob"), null, null));
        assertEquals("ajaxError", newAction(context).execute());
    }
}
