/*
 * Checks the star manager against the test review database: starring, labelling, listing and
 * removing stars, refusing keys that do not fit their type, and following a user rename. setUp
 * builds the manager with a transaction template that runs each callback directly with a null
 * status, then begins a Hibernate transaction that tearDown rolls back, so nothing a test stores
 * outlives it. The test registers itself on the manager's event publisher and records the star
 * type of every StarAddedEvent in published.
 */
package com.atlassian.fisheye.stars;

import com.atlassian.event.internal.SimpleEventPublisher;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.event.UserRenamedEvent;
import com.atlassian.fisheye.spi.TxTemplate;
import com.atlassian.fisheye.stars.events.StarAddedEvent;
import com.atlassian.fisheye.stars.model.Star;
import com.atlassian.fisheye.stars.model.StarFactory;
import com.atlassian.fisheye.stars.model.StarInvalidKeyException;
import com.atlassian.fisheye.stars.model.StarKey;
import com.atlassian.fisheye.stars.model.UserStarFactory;
import com.atlassian.event.api.EventListener;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.user.UserLogin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Transaction;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.transaction.support.TransactionCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DefaultStarManagerTest {
    /**
     * Shared by the manager and this test, so events the manager publishes reach onStarAdded and
     * events the test publishes reach the manager.
     */
    private final SimpleEventPublisher events = new SimpleEventPublisher();
    private final List<Object> published = new ArrayList<Object>();
    private DefaultStarManager manager;
    private Transaction tx;

    @EventListener
    public void onStarAdded(StarAddedEvent e) {
        published.add(e.getStarType());
    }

    @Before
    public void setUp() throws Exception {
        ReviewDbTestSupport.open();
        TxTemplate txTemplate = new TxTemplate() {
            public <T> T execute(TransactionCallback<T> work) {
                return work.doInTransaction(null);
            }

            public Principal getEffectivePrincipal() {
                return null;
            }
        };
        // The session supplier is a method reference, so each call reads the current session of
        // the thread, which is the one setUp's transaction runs on.
        manager = new DefaultStarManager(events, HibernateUtil::currentSession, txTemplate);
        // Only the user star factory is given, so the tests can only star keys of type USER.
        manager.setStarFactories(new StarFactory[] {new UserStarFactory()});
        // Subscribes the manager to the publisher; starsFollowAUsersRename relies on it to receive
        // the UserRenamedEvent.
        manager.registerListener();
        events.register(this);
        // Begun after the manager is built; everything the test writes stays inside it until
        // tearDown rolls it back.
        tx = HibernateUtil.currentSession().beginTransaction();
    }

    @After
    public void tearDown() {
        // Rolled back before the shutdown so the test's rows are discarded rather than left in the
        // database.
        tx.rollback();
        HibernateUtil.shutdown();
    }

    private static UserLogin user(String name) {
        return new UserLogin(new FecruUser(name), null, null);
    }

    private static StarKey userKey(String name) {
        // The starred user's name goes in the first key slot and every other slot is null.
        return new StarKey(StarType.USER.getName(), name, null, null, null, null, null, null, null, null, null, null, null);
    }

    @Test
    public void starsAreAddedLabelledListedAndRemoved() throws Exception {
        UserLogin alice = user("alice");
        Star bob = manager.addStar(userKey("bob"), alice);
        assertSame(bob, manager.addStar(userKey("bob"), alice));
        // Starring the same key twice returns the same star, yet both calls publish a
        // StarAddedEvent, so two star types are recorded.
        assertEquals(2, published.size());
        // Spaces the calls a few milliseconds apart so the times recorded for them differ and the
        // order of recency is well defined.
        Thread.sleep(5);
        Star carol = manager.addStar(userKey("carol"), alice);

        Thread.sleep(5);
        manager.setLabel(bob.getId(), alice, "my friend");
        assertEquals("my friend", manager.getLabel(bob.getId()));
        // Looking up "ALICE" finds alice's two stars, so owners are matched regardless of case.
        assertEquals(2, manager.getStarsForUser("ALICE").size());
        // Stars are listed by their owner, not by the key: bob is starred but owns none.
        assertTrue(manager.getStarsForUser("bob").isEmpty());
        // the label changed last, so bob's star is the most recent one
        assertEquals(bob.getId(), manager.mostRecentlyAddedStar(StarType.USER, alice).getId());

        try {
            // A user who does not own the star is refused with IllegalArgumentException, and the
            // star stays.
            manager.removeStar(carol.getId(), user("mallory"));
            fail("only the owner removes a star");
        } catch (IllegalArgumentException expected) {
        }
        Integer id = carol.getId();
        // The removed star is returned, with its id cleared.
        assertNull(manager.removeStar(id, alice).getId());
        assertNull(manager.getStar(userKey("carol"), alice));
        // Removing an id that is already gone returns null instead of throwing.
        assertNull(manager.removeStar(id, alice));
    }

    @Test
    public void aKeyThatDoesNotFitItsTypeIsRefused() throws Exception {
        // A null name and a name with an upper-case letter both fail the USER key check.
        for (String name : new String[] {null, "Bob"}) {
            try {
                manager.addStar(userKey(name), user("alice"));
                fail("refused: " + name);
            } catch (StarInvalidKeyException expected) {
            }
        }
        // The refused keys leave nothing stored.
        assertTrue(manager.getStarsForUser("alice").isEmpty());
    }

    @Test
    public void starsFollowAUsersRename() throws Exception {
        manager.addStar(userKey("bob"), user("alice"));
        manager.addStar(userKey("alice"), user("bob"));
        // The manager's listener moves both the star alice owns and the star whose key names her
        // over to "alicia".
        events.publish(new UserRenamedEvent("alice", "alicia"));
        // Clears the session cache so the queries below read the renamed rows from the database
        // rather than stale entities.
        HibernateUtil.currentSession().clear();

        assertTrue(manager.getStarsForUser("alice").isEmpty());
        assertEquals("bob", manager.getStarsForUser("alicia").get(0).getStringKey1());
        assertEquals("alicia", manager.getStarsForUser("bob").get(0).getStringKey1());
    }
}
