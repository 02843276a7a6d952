package com.evbevex.fisheye.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The browsing, user and profile pages as an anonymous visitor reaches them on a running server
 * with two configured repositories. The repositories have no engine yet, so the pages answer
 * what they answer for stopped repositories; without a licence no user is licensed.
 */
public class WebPagesTest {
    private static PagesServer server;

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        final File repo = tmp.newFolder("repo");
        server = new PagesServer(tmp.newFolder(), true,
                "<repository name=\"gitrepo\" display-name=\"Git repo\" enabled=\"false\"><git location=\"" + repo + "\"/></repository>"
                        + "<repository name=\"beta\" display-name=\"Beta\" enabled=\"true\"><git location=\"" + repo + "\"/></repository>");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void repositoryListSortedAndPaged() throws Exception {
        final PagesServer.Answer first = server.request("/repositoryList.do?sort=name&pageSize=1", null);
        assertEquals(200, first.status);
        assertTrue(first.body, first.body.contains("<td>Beta</td>"));
        assertFalse(first.body, first.body.contains("Git repo"));
        assertTrue(first.body, first.body.contains("Page 1 of 2"));
        final PagesServer.Answer second = server.request("/repositoryList.do?sort=name&pageSize=1&page=2", null);
        assertTrue(second.body, second.body.contains("<td>Git repo</td>"));
        assertFalse(second.body, second.body.contains("Beta"));
    }

    @Test
    public void changesetTooltipOfAStoppedRepository() throws Exception {
        final PagesServer.Answer a = server.request("/changesetTooltip.do?repname=gitrepo&csid=abc123", null);
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains("Unable to retrieve changeset abc123. Repository gitrepo is not running"));
    }

    @Test
    public void commitChartsAsPngImageMapAndJson() throws Exception {
        final PagesServer.Answer png = server.request("/commitChartDay.do?context=repository&repname=gitrepo&outputtype=image&w=300&h=150", null);
        assertEquals("image/png", png.contentType);
        assertTrue(png.body.startsWith("\uFFFDPNG"));
        final PagesServer.Answer map = server.request("/commitChartHour.do?context=repository&repname=gitrepo&outputtype=imagemap&mapName=hours", null);
        assertTrue(map.body, map.body.startsWith("<map id=\"hours\" name=\"hours\">"));
        final PagesServer.Answer json = server.request("/commitChartDay.do?context=repository&repname=gitrepo&outputtype=json", null);
        assertEquals("application/json", json.contentType);
        assertTrue(json.body, json.body.contains("\"labels\":[\"Sun\",\"Mon\",\"Tue\",\"Wed\",\"Thu\",\"Fri\",\"Sat\"]"));
        final PagesServer.Answer sidebar = server.request("/sidebarChartsJson.do?context=committer&repname=gitrepo&committer=alice&w=100", null);
        assertTrue(sidebar.body, sidebar.body.contains("\"commits\":[0,0,0,0,0,0,0,0,0,0,0,0]"));
    }

    @Test
    public void lineCountChartOfAStoppedOrUnknownRepository() throws Exception {
        assertEquals(503, server.request("/locChart.do?repname=gitrepo&context=main&outputtype=image", null).status);
        assertEquals(404, server.request("/locChart.do?repname=nope&context=main&outputtype=json", null).status);
    }

    @Test
    public void mostActiveCommittersOfAStoppedRepository() throws Exception {
        final PagesServer.Answer a = server.request("/mostActiveCommitters.do?repname=gitrepo", null);
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains("<ol class=\"most-active-committers\"></ol>"));
    }

    @Test
    public void mostActiveCommittersOfAnUnknownRepositoryIsForbiddenToNonAdmins() throws Exception {
        assertEquals(403, server.request("/mostActiveCommitters.do?repname=nope", null).status);
    }

    @Test
    public void anonymousHomePageWithItsRssAndAjaxForms() throws Exception {
        final PagesServer.Answer page = server.request("/home.do", null);
        assertEquals(200, page.status);
        assertTrue(page.body, page.body.contains("<ul class=\"activity-stream\">"));
        final PagesServer.Answer rss = server.request("/home.do?RSS=true", null);
        assertTrue(rss.contentType, rss.contentType.startsWith("application/rss+xml"));
        assertTrue(rss.body, rss.body.contains("<rss version=\"2.0\">"));
        final PagesServer.Answer ajax = server.request("/home.do?activityAjax=true", null);
        assertTrue(ajax.body, ajax.body.trim().startsWith("<ul class=\"activity-stream\">"));
    }

    @Test
    public void userPageFindsNoUserWithoutALicence() throws Exception {
        final PagesServer.Answer a = server.request("/user.do?name=alice", null);
        assertEquals(404, a.status);
        assertTrue(a.body, a.body.contains("user alice not found"));
    }

    @Test
    public void projectPageOfAnUnknownProject() throws Exception {
        final PagesServer.Answer a = server.request("/project.do?projectKey=nope", null);
        assertEquals(404, a.status);
        assertTrue(a.body, a.body.contains("No such project"));
    }

    @Test
    public void commitGraphOfAStoppedOrUnknownRepository() throws Exception {
        assertEquals(503, server.request("/commitGraph.do?repoName=gitrepo", null).status);
        assertEquals(404, server.request("/commitGraph.do?repoName=nope", null).status);
    }

    @Test
    public void removingAStarNeedsALogin() throws Exception {
        final PagesServer.Answer a = server.request("/json/removeStar.do", "id=1");
        assertTrue(a.contentType, a.contentType.startsWith("application/json"));
        assertTrue(a.body, a.body.contains("\"worked\": false"));
        assertTrue(a.body, a.body.contains("You must be logged in to change your favourites"));
    }

    @Test
    public void profileSettingsNeedALogin() throws Exception {
        for (String page : new String[]{"/profile/settings.do", "/profile/email.do", "/profile/favourites.do"}) {
            final PagesServer.Answer a = server.request(page, null);
            assertTrue(page + ": " + a.body, a.body.contains("User not found"));
        }
    }

    @Test
    public void watchesNeedARepositoryBrowsingLicence() throws Exception {
        assertEquals(404, server.request("/profile/watches.do", null).status);
    }
}
