/*
 * Checks that createRevisions turns repository revision keys into stored review revisions, one per
 * path and revision, filling details from an optional loader. A second call in a new transaction
 * with no loader must return the rows already stored instead of adding more. Each test opens the
 * review database in setUp and shuts Hibernate down in tearDown.
 */
package com.evbevex.crucible.revision.managers;

import com.atlassian.fugue.Option;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.google.common.base.Function;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CrucibleRevisionCreatorTest {

    @Before
    public void setUp() throws Exception {
        ReviewDbTestSupport.open();
    }

    @After
    public void tearDown() {
        HibernateUtil.shutdown();
    }

    @Test
    public void reviewRevisionsAreMadeFromRepositoryRevisionsOncePerPathAndRevision() {
        RevInfoKey a1 = new RevInfoKey(new Path("trunk/a.txt"), "1");
        RevInfoKey a2 = new RevInfoKey(new Path("trunk/a.txt"), "2");
        RevInfoKey b2 = new RevInfoKey(new Path("trunk/b.txt"), "2");
        // Keys a1 and a2 share a path and b2 has another, so three revisions should need only two
        // stored paths.
        Set<RevInfoKey> keys = new LinkedHashSet<RevInfoKey>();
        keys.add(a1);
        keys.add(a2);
        keys.add(b2);
        // The loader fills info from the key alone; only revision "1" is marked added, so a1 is
        // added and a2 and b2 are not.
        Function<RevInfoKey, FileRevisionInfo> loader = new Function<RevInfoKey, FileRevisionInfo>() {
            public FileRevisionInfo apply(RevInfoKey key) {
                return FileRevisionInfo.builder().setPath(key.getPathAsString()).setRevision(key.getRev())
                        .setAuthor("alice").setLinesAdded(3).setLinesRemoved(0).setAdded("1".equals(key.getRev())).build();
            }
        };

        HibernateUtil.beginTransaction();
        Session s = HibernateUtil.currentSession();
        // The display-name function maps revision "2" to "r2".
        Map<RevInfoKey, CrucibleRevision> made = CrucibleRevisionCreator.createRevisions(s, "REP", keys,
                rev -> "r" + rev, new Date(), Option.some(loader));
        assertEquals(3, made.size());
        CrucibleRevision revA2 = made.get(a2);
        assertEquals("r2", revA2.getRevisionDisplayName());
        assertEquals("alice", revA2.getAuthorName());
        assertEquals("3", revA2.getDetail("linesAdded"));
        assertTrue(made.get(a1).isAdded());
        // both revisions of a.txt share one stored path
        assertSame(made.get(a1).getStoredPath(), revA2.getStoredPath());
        // Committing here stores the rows that the second call must find.
        HibernateUtil.commitTransaction();

        HibernateUtil.beginTransaction();
        s = HibernateUtil.currentSession();
        Map<RevInfoKey, CrucibleRevision> again = CrucibleRevisionCreator.createRevisions(s, "REP", keys,
                rev -> "r" + rev, new Date(), Option.<Function<RevInfoKey, FileRevisionInfo>>none());
        assertEquals(revA2.getId(), again.get(a2).getId());
        // Still three revisions and two stored paths, one for a.txt and one for b.txt, so the
        // second call added nothing.
        assertEquals(3L, s.createQuery("select count(*) from CrucibleRevision").uniqueResult());
        assertEquals(2L, s.createQuery("select count(*) from StoredPath").uniqueResult());
        CrucibleRevision found = CrucibleRevisionCreator.findRevision(s, "REP", "trunk/b.txt", "2");
        assertNotNull(found);
        // The hash takes repository, revision, then path, while findRevision takes path before
        // revision.
        assertEquals(CrucibleRevision.calculateSourceRevPathHash("REP", "2", "trunk/b.txt"), found.getSourceRevPathHash());
        HibernateUtil.commitTransaction();
    }
}
