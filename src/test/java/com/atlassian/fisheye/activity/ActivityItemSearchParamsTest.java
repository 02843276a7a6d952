/*
 * Builds search parameters from a general set through Builder.fromParams, changes and rebuilds the
 * copies, and checks that the general set keeps its own values while each copy gets the new ones.
 * It also checks RepositoryConstraints and the timeout of ActivitySearchMonitor.
 */
package com.atlassian.fisheye.activity;

import com.atlassian.fisheye.search.SearchSortOrder;
import com.evbevex.fisheye.Path;

import java.util.Date;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ActivityItemSearchParamsTest {
    @Test
    public void searchesForARepositoryUserAndProjectAreBuiltFromOthersWithoutChangingThem() {
        ActivityItemSearchParams general = ActivityItemSearchParams.builder()
                .includeFisheye().includeCrucible().maxItems(20).minDate(new Date(1000)).build();

        ActivityItemSearchParams.Builder forRepository = ActivityItemSearchParams.Builder.fromParams(general)
                .path("rep", new Path("src/main"));
        // the stream pages by building the same builder again after changing it
        forRepository.searchDirection(SearchSortOrder.TOWARDS_FUTURE).maxDate(null).build();
        // The second build of the same builder keeps the earlier direction and date changes and
        // adds the new limit of 3 * 20 = 60.
        ActivityItemSearchParams repository = forRepository.maxItems(3 * 20).build();

        // The general set still has no repository, 20 items and the default direction toward the
        // past.
        assertFalse(general.isRepConstrained());
        assertEquals(20, general.getMaxItems());
        assertEquals(SearchSortOrder.TOWARDS_PAST, general.getSearchDirection());
        assertTrue(repository.isRepConstrained());
        assertEquals("rep", repository.getRepFilter());
        assertEquals("src/main", repository.getChangelogExplorer().getPath().getPath());
        assertEquals(60, repository.getMaxItems());
        assertEquals(SearchSortOrder.TOWARDS_FUTURE, repository.getSearchDirection());
        assertEquals(new Date(1000), repository.getMinDate());

        ActivityItemSearchParams user = ActivityItemSearchParams.Builder.fromParams(general).user("alice").build();
        // A user search alone is not specific to repositories; a committer search with a
        // repository is.
        assertFalse(user.isFESpecific());
        assertNull(user.getRepFilter());
        assertTrue(ActivityItemSearchParams.Builder.fromParams(general).anyCommitter("rep", "al").build().isFESpecific());
        assertTrue(repository.getChangelogExplorer() != null && general.getChangelogExplorer().getPath().isRoot());

        // addPath limits rep to one path, so rep is not included whole, while addRepository
        // includes other whole. getReps lists rep then other, in the order they were added, and a
        // repository never added has no constraints.
        RepositoryConstraints project = new RepositoryConstraints().addPath("rep", "a").addRepository("other");
        project.addCommitter("rep", "al");
        assertEquals("[rep, other]", project.getReps().toString());
        assertFalse(project.isIncludeWholeRepository("rep"));
        assertTrue(project.isIncludeWholeRepository("other"));
        assertNull(project.getConstraintsForRep("none"));
    }

    @Test
    public void aSearchMonitorRunsOutOfTimeOnlyWithATimeout() throws Exception {
        // A monitor made without a timeout is not out of time; one with a 1 ms timeout is after a
        // 5 ms sleep.
        assertFalse(new ActivitySearchMonitor().isTimeExceeded());
        ActivitySearchMonitor monitor = new ActivitySearchMonitor(1L);
        Thread.sleep(5);
        assertTrue(monitor.isTimeExceeded());
    }
}
