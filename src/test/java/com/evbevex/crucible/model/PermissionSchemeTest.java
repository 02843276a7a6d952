/*
 * Stores permission schemes in a fresh review database and checks how grants for anonymous
 * visitors, all users, named users, groups and review roles read back. It checks how
 * DefaultPermissionManager combines those grants with a user's groups and review roles, and when a
 * scheme counts as needing a moderator. setUp opens a new database and tearDown shuts
 * HibernateUtil down, and each read of stored data happens in a later transaction than its write.
 */
package com.evbevex.crucible.model;

import com.atlassian.fecru.user.GroupName;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.managers.ReviewManager;
import com.evbevex.crucible.model.managers.impl.DefaultPermissionManager;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static com.evbevex.crucible.model.managers.UserActionManager.ACTION_ABANDON;
import static com.evbevex.crucible.model.managers.UserActionManager.ACTION_APPROVE;
import static com.evbevex.crucible.model.managers.UserActionManager.ACTION_CLOSE;
import static com.evbevex.crucible.model.managers.UserActionManager.ACTION_COMMENT;
import static com.evbevex.crucible.model.managers.UserActionManager.ACTION_VIEW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PermissionSchemeTest {

    @Before
    public void setUp() throws Exception {
        ReviewDbTestSupport.open();
    }

    @After
    public void tearDown() {
        HibernateUtil.shutdown();
    }

    /**
     * Used after a commit and a new beginTransaction, so the scheme comes back through the session
     * rather than as the object built above.
     */
    private static PermissionScheme load(Integer id) {
        return (PermissionScheme) HibernateUtil.currentSession().get(PermissionScheme.class, id);
    }

    @Test
    public void permissionSchemeGrantsAndDeniesByUserGroupRoleAndAnonymous() {
        HibernateUtil.beginTransaction();
        PermissionScheme scheme = new PermissionScheme("default");
        // The scheme is saved before grants are added, so getId below already has a value.
        HibernateUtil.currentSession().save(scheme);
        assertTrue(scheme.addAnonAction(ACTION_VIEW));
        assertTrue(scheme.addAnonAction(ACTION_COMMENT));
        // Adding a grant that is already present returns false and changes nothing.
        assertFalse(scheme.addAnonAction(ACTION_VIEW));
        scheme.addAllUsersAction(ACTION_COMMENT);
        // Stored as "Alice", found for "alice" below and removed with "ALICE", so user names match
        // without regard to case.
        scheme.addUserAction("Alice", ACTION_CLOSE);
        scheme.addGroupAction(GroupName.create("devs"), ACTION_APPROVE);
        scheme.addReviewRoleAction(ReviewManager.AUTHOR.getName(), ACTION_ABANDON);
        Integer id = scheme.getId();
        HibernateUtil.commitTransaction();

        HibernateUtil.beginTransaction();
        PermissionScheme read = load(id);
        assertTrue(read.isAnonymousAllowed(ACTION_VIEW));
        // commenting can never be granted to anonymous visitors, whatever is stored
        assertFalse(read.isAnonymousAllowed(ACTION_COMMENT));
        assertTrue(read.isAllUserAllowed(ACTION_COMMENT));
        assertFalse(read.isAllUserAllowed(ACTION_CLOSE));
        assertTrue(read.isAllowedByUser("alice", ACTION_CLOSE));
        assertFalse(read.isAllowedByUser("bob", ACTION_CLOSE));
        // The group check succeeds when any of the given groups holds the grant, as devs does here
        // beside qa, and fails when none does.
        assertTrue(read.isAllowedByGroup(Arrays.asList(GroupName.create("qa"), GroupName.create("devs")), ACTION_APPROVE));
        assertFalse(read.isAllowedByGroup(Collections.singletonList(GroupName.create("qa")), ACTION_APPROVE));
        assertTrue(read.isAllowedByRole(Collections.singletonList(ReviewManager.AUTHOR), ACTION_ABANDON));
        assertFalse(read.isAllowedByRole(Collections.singletonList(ReviewManager.REVIEWER), ACTION_ABANDON));

        // removeUserAction reports true when it removed a grant; clearGroupAction drops the group
        // grants for the action, and the next transaction sees both changes, with an empty user
        // grant set.
        assertTrue(read.removeUserAction("ALICE", ACTION_CLOSE));
        read.clearGroupAction(ACTION_APPROVE);
        HibernateUtil.commitTransaction();

        HibernateUtil.beginTransaction();
        PermissionScheme again = load(id);
        assertFalse(again.isAllowedByUser("alice", ACTION_CLOSE));
        assertFalse(again.isAllowedByGroup(Collections.singletonList(GroupName.create("devs")), ACTION_APPROVE));
        assertEquals(0, again.getUserPAs().size());
        HibernateUtil.commitTransaction();
    }

    private static Principal principal(final String name) {
        return new Principal() {
            public String getUserName() {
                return name;
            }

            public String getDisplayName() {
                return name;
            }
        };
    }

    @Test
    public void permissionManagerGrantsByRoleInTheReviewAndByGroup() {
        HibernateUtil.beginTransaction();
        PermissionScheme scheme = new PermissionScheme("roles");
        HibernateUtil.currentSession().save(scheme);
        scheme.addReviewRoleAction(ReviewManager.REVIEWER.getName(), ACTION_COMMENT);
        scheme.addGroupAction(GroupName.create("leads"), ACTION_CLOSE);
        scheme.addAnonAction(ACTION_VIEW);
        FecruUser alice = new FecruUser("alice");
        FecruUser bob = new FecruUser("bob");
        HibernateUtil.currentSession().save(alice);
        HibernateUtil.currentSession().save(bob);
        Project project = new DefaultProjectManager().createProject("CR", "p", scheme);
        Review review = DefaultReviewManager.get().createReviewWithDefaults(null, project, "r", alice);
        review.addReviewer(bob);

        // The first lambda maps a user name to its groups and gives leads only to alice; the
        // second always returns bob, the principal used by the effective-principal check below.
        DefaultPermissionManager permissions = new DefaultPermissionManager(
                user -> "alice".equals(user) ? Collections.singletonList(GroupName.create("leads")) : Collections.<GroupName>emptyList(),
                () -> principal("bob"));
        // Bob is a reviewer, so the reviewer-role grant lets him comment; alice is the author, not
        // a reviewer, so she cannot; with no review given there is no role to match, and bob is
        // refused too.
        assertTrue(permissions.canPrincipalDoAction(scheme, principal("bob"), null, ACTION_COMMENT, review));
        assertFalse(permissions.canPrincipalDoAction(scheme, principal("alice"), null, ACTION_COMMENT, review));
        assertFalse(permissions.canPrincipalDoAction(scheme, principal("bob"), null, ACTION_COMMENT, null));
        assertTrue(permissions.canEffectivePrincipalDoReviewAction(review, ACTION_COMMENT));
        // Close is granted through the leads group, which the group lambda gives to alice only, so
        // bob is refused.
        assertTrue(permissions.canPrincipalDoAction(scheme, principal("alice"), alice, ACTION_CLOSE, review));
        assertFalse(permissions.canPrincipalDoAction(scheme, principal("bob"), bob, ACTION_CLOSE, review));
        // an anonymous visitor gets only the anonymous grants
        assertTrue(permissions.isProjectVisible(Principal.Anonymous.ANON, project));
        assertFalse(permissions.canPrincipalDoAction(scheme, null, null, ACTION_COMMENT, review));
        HibernateUtil.commitTransaction();
    }

    @Test
    public void actionLeftOnlyToTheModeratorRequiresAModerator() {
        HibernateUtil.beginTransaction();
        PermissionScheme scheme = new PermissionScheme("moderated");
        HibernateUtil.currentSession().save(scheme);
        scheme.addReviewRoleAction(ReviewManager.MODERATOR.getName(), ACTION_APPROVE);
        scheme.addReviewRoleAction(ReviewManager.MODERATOR.getName(), ACTION_CLOSE);
        scheme.addReviewRoleAction(ReviewManager.AUTHOR.getName(), ACTION_CLOSE);
        scheme.addReviewRoleAction(ReviewManager.MODERATOR.getName(), ACTION_ABANDON);
        scheme.addAllUsersAction(ACTION_ABANDON);

        // Approve is granted to the moderator role alone, so a moderator is required; close also
        // has an author grant and abandon has an all-users grant, so only Approve is listed as a
        // conflict.
        assertTrue(scheme.getRequiresModerator());
        assertEquals(Collections.singletonList("Approve"), scheme.getModeratorPermissionConflicts());

        // Once the author may also approve, no action is left to the moderator alone, and the
        // requirement drops.
        scheme.addReviewRoleAction(ReviewManager.AUTHOR.getName(), ACTION_APPROVE);
        assertFalse(scheme.getRequiresModerator());
        HibernateUtil.commitTransaction();
    }
}
