/*
 * Stores two patches of the same one-line diff on a review, marks the second as not available for
 * adding, and checks a patch list built in a later transaction. The list is given the stored
 * patches in reverse order, yet it returns the first patch first. It makes one group per patch
 * source, named PATCH: plus the patch id, and offers only the available patch for adding.
 */
package com.evbevex.crucible.view;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.impl.DefaultPatchManager;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.evbevex.crucible.revision.source.SourceFactory;
import com.evbevex.crucible.upload.UploadManager;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PatchListDOTest {
    /**
     * A one-file diff changing a single line a into b.
     */
    private static final String PATCH = "--- a/x.txt\n+++ b/x.txt\n@@ -1 +1 @@\n-a\n+b\n";

    @BeforeClass
    public static void instance() throws Exception {
        // Sets the instance directory only if none is given, so one set from outside, or by an
        // earlier test class in the same JVM, is kept.
        if (System.getProperty("fisheye.inst") == null) {
            System.setProperty("fisheye.inst", Files.createTempDirectory("patches").toString());
        }
    }

    @Before
    public void setUp() throws Exception {
        ReviewDbTestSupport.open();
    }

    @After
    public void tearDown() {
        HibernateUtil.shutdown();
    }

    @Test
    public void thePatchListOfAStoredReviewGroupsItsPatchesBySource() throws Exception {
        HibernateUtil.beginTransaction();
        FecruUser alice = new FecruUser("alice");
        HibernateUtil.currentSession().save(alice);
        Project project = new DefaultProjectManager().createProject("cr", "Code review", null);
        Review review = DefaultReviewManager.get().createReviewWithDefaults(null, project, "Patches", alice);
        DefaultPatchManager patchManager = new DefaultPatchManager();
        Patch first = patchManager.createPatch(review, UploadManager.createUploadItem(alice, "first.diff", PATCH, "text/plain", null));
        Patch second = patchManager.createPatch(review, UploadManager.createUploadItem(alice, "second.diff", PATCH, "text/plain", null));
        // Set inside the first transaction, so it is committed along with the patch.
        second.setAvailableForAdding(false);
        HibernateUtil.commitTransaction();

        HibernateUtil.beginTransaction();
        // The source factory gets only the patch manager; every other collaborator is null.
        SourceFactory sourceFactory = new SourceFactory(null, null, null, null, null, patchManager, null);
        List<Patch> stored = patchManager.findReviewPatches(review);
        // The stored patches are passed in reverse order, so the first assertion shows the list
        // ordering them itself.
        PatchListDO list = new PatchListDO(Arrays.asList(stored.get(1), stored.get(0)), null, sourceFactory);

        assertEquals(first.getId(), list.getAll().get(0).getId());
        List<PatchListDO.PatchGroupDO> groups = list.getGroupedBySource();
        assertEquals(2, groups.size());
        assertEquals("PATCH:" + first.getId(), groups.get(0).getSource());
        assertEquals(String.valueOf(first.getId()), groups.get(0).getPatchSourceId());
        // The message argument shows the actual name if the check fails; the name starts with the
        // upload's file name followed by " (".
        assertTrue(groups.get(0).getSourceName(), groups.get(0).getSourceName().startsWith("first.diff ("));
        assertEquals(1, list.getAvailableForAdding().getAll().size());
        assertEquals(first.getId(), list.getAvailableForAdding().getAll().get(0).getId());
        HibernateUtil.commitTransaction();
    }
}
