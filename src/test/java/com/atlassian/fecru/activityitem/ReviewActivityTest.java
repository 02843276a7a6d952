/*
 * Tests what the activity streams and the user list read from reviews. The activity data service
 * should return review log entries newest first, optionally limited to one review. Per-user review
 * counts should cover both the creator and reviewer roles and narrow by repository path. The
 * activity item manager should drop events of reviews the viewer may not see. Every test starts
 * from the same fixture, and each test that reads the database opens and commits its own
 * transaction.
 */
package com.atlassian.fecru.activityitem;

import static org.junit.Assert.assertEquals;

import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.activity.ActivityItem;
import com.atlassian.fisheye.activity.ActivityItemManager;
import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.atlassian.fisheye.activity.DefaultActivityItemManager;
import com.atlassian.fisheye.activity.ReviewActivityItem;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.LogItem;
import com.evbevex.crucible.model.PermissionScheme;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.LogAction;
import com.evbevex.crucible.model.managers.PermissionManager;
import com.evbevex.crucible.model.managers.ReviewManager;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.model.managers.impl.DefaultPermissionManager;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.evbevex.crucible.revision.managers.CrucibleRevisionCreator;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.ArrayList;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * What the activity streams and the user list take from reviews: their logged events and the
 * number of reviews each user takes part in.
 */
public class ReviewActivityTest {
    /**
     * Reviews built by the fixture; the assertions expect the first created to be CR-1 and the
     * second CR-2.
     */
    private Review first;
    private Review second;

    @Before
    public void twoReviews() throws Exception {
        ReviewDbTestSupport.open();
        HibernateUtil.beginTransaction();
        final Session s = HibernateUtil.currentSession();
        final FecruUser alice = new FecruUser("alice");
        final FecruUser bob = new FecruUser("bob");
        s.save(alice);
        s.save(bob);
        final Project project = new DefaultProjectManager().createProject("cr", "Code review", null);
        first = DefaultReviewManager.get().createReviewWithDefaults(null, project, "First", alice);
        final CrucibleRevision r = CrucibleRevisionCreator.createRevision(s, "REP", null, "trunk/src/a.txt", "1", "1", new Date(), false, null);
        first.addRevision(r);
        first.addReviewer(bob);
        second = DefaultReviewManager.get().createReviewWithDefaults(null, project, "Second", bob);
        // Writes the pending users, reviews and revision to the database before the log items that
        // refer to them are saved.
        s.flush();
        s.save(new LogItem(first, alice, LogAction.REVIEW_FRX_ADDED, "a.txt"));
        // Spaces the saves apart in time so the three log items have a strict newest-first order
        // for the assertions to check.
        Thread.sleep(5);
        s.save(new LogItem(second, bob, LogAction.REVIEW_FRX_ADDED, "b.txt"));
        Thread.sleep(5);
        s.save(new LogItem(first, bob, LogAction.REVIEW_FRX_REMOVED, "a.txt"));
        // Committing makes the fixture visible to the services, which read it in later
        // transactions.
        HibernateUtil.commitTransaction();
    }

    @After
    public void close() {
        // Shutting down after each test means the next fixture starts from a fresh database opened
        // in the @Before method.
        HibernateUtil.shutdown();
    }

    private static List<String> describe(Iterable<ActivityItemData> items) {
        final List<String> found = new ArrayList<String>();
        for (ActivityItemData item : items) {
            // Joins key, user and description into one string, keeping item order, so a whole
            // stream compares with a single list equality.
            found.add(item.getReviewPermaId() + " " + item.getUsername() + " " + item.getDescription());
        }
        return found;
    }

    @Test
    public void reviewEventsNewestFirst() {
        // The items were logged as alice a.txt, bob b.txt, then bob a.txt; newest first reverses
        // them. Null criteria apply no review filter, while "CR-1" keeps only the first review's
        // two events.
        assertEquals(Arrays.asList("CR-1 bob a.txt", "CR-2 bob b.txt", "CR-1 alice a.txt"),
                describe(new DefaultActivityItemDataService().listIterable(ActivityItemSearchCriteria.create(null))));
        assertEquals(Arrays.asList("CR-1 bob a.txt", "CR-1 alice a.txt"),
                describe(new DefaultActivityItemDataService().listIterable(ActivityItemSearchCriteria.create("CR-1"))));
    }

    @Test
    public void reviewCountsOfUsersInAnyRole() {
        // The count query runs in the current Hibernate session, so a transaction is opened around
        // it and committed in finally even when an assertion fails.
        HibernateUtil.beginTransaction();
        try {
            final Object2LongMap<String> all = DefaultReviewManager.get().getReviewCountForUsers(Path.ROOT, null,
                    new HashSet<String>(Arrays.asList("alice", "bob", "carol")));
            // alice created only the first review, giving 1; bob reviews the first and created the
            // second, giving 2; carol takes part in none and is expected to read 0.
            assertEquals(1, all.getLong("alice"));
            assertEquals(2, all.getLong("bob"));
            assertEquals(0, all.getLong("carol"));
            // only the first review holds a file of REP, under trunk/src and not under trunk/doc
            assertEquals(1, DefaultReviewManager.get().getReviewCountForUsers(new Path("trunk/src"), "REP",
                    new HashSet<String>(Arrays.asList("bob"))).getLong("bob"));
            // No file of REP lies under trunk/doc, so bob's count drops to 0 once the path is
            // applied.
            assertEquals(0, DefaultReviewManager.get().getReviewCountForUsers(new Path("trunk/doc"), "REP",
                    new HashSet<String>(Arrays.asList("bob"))).getLong("bob"));
        } finally {
            HibernateUtil.commitTransaction();
        }
    }

    /** A collaborator the review events of a stream don't ask. */
    private static <T> T unused(Class<T> type) {
        // Any call on the proxy throws UnsupportedOperationException carrying the method name, so
        // the test fails loudly if the stream touches this collaborator.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            throw new UnsupportedOperationException(method.getName());
        }));
    }

    @Test
    public void activityStreamListsOnlyTheEventsOfReviewsTheViewerMaySee() {
        // only the creator of a review may see it: alice created the first, bob the second
        HibernateUtil.beginTransaction();
        final PermissionScheme scheme = new PermissionScheme("creators");
        HibernateUtil.currentSession().save(scheme);
        // Grants the view action to the creator review role only, then attaches the scheme to the
        // project both reviews belong to.
        scheme.addReviewRoleAction(ReviewManager.CREATOR.getName(), UserActionManager.ACTION_VIEW);
        new DefaultProjectManager().getProjectByKey("CR").setPermissionScheme(scheme);
        HibernateUtil.commitTransaction();

        final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean("permissionManager", PermissionManager.class,
                () -> new DefaultPermissionManager(user -> Collections.emptyList(), () -> Principal.Anonymous.ANON));
        context.registerBean("activityItemDataService", ActivityItemDataService.class, DefaultActivityItemDataService::new);
        // These three collaborators are registered as throwing proxies because a Crucible-only
        // search is not expected to call them.
        context.registerBean("repositoryManager", RepositoryManager.class, () -> unused(RepositoryManager.class));
        context.registerBean("userManager", UserManager.class, () -> unused(UserManager.class));
        context.registerBean("committerUserMappingManager", CommitterUserMappingManager.class, () -> unused(CommitterUserMappingManager.class));
        // Registered as a class so Spring constructs it and wires in the beans above; refresh must
        // come after every registration.
        context.register(DefaultActivityItemManager.class);
        context.refresh();
        HibernateUtil.beginTransaction();
        try {
            final List<String> found = new ArrayList<String>();
            // Asks for Crucible events only, with alice as the viewing user.
            for (ActivityItem item : context.getBean(ActivityItemManager.class).findActivityItems(
                    new ActivityItemSearchParams.Builder().includeCrucible().build(),
                    new UserLogin(new FecruUser("alice"), null, null), null).getItems()) {
                found.add(((ReviewActivityItem) item).getData().getReviewPermaId() + " " + ((ReviewActivityItem) item).getData().getUsername());
            }
            // alice created only CR-1, so bob's b.txt event on CR-2 is filtered out and CR-1's two
            // events remain, newest first.
            assertEquals(Arrays.asList("CR-1 bob", "CR-1 alice"), found);
        } finally {
            HibernateUtil.commitTransaction();
            // The context is closed after the commit so its beans are released even when an
            // assertion fails.
            context.close();
        }
    }
}
