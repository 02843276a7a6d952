/*
 * Starts one server with three repositories and a local SMTP catcher for the whole class, then
 * drives it over HTTP, and for a few admin-console and snippet checks through a headless browser.
 * start builds a Subversion repository of three revisions whose dates it rewrites and records in
 * SVN_DATES, so tests can pick date windows around them. The two Git repositories share one empty
 * folder. Every test reuses the static server and mail fields, and sign-ins, saved settings,
 * changed emails and created snippets stay in the server for later tests, so no test should rely
 * on another's changes or on their order. stop shuts both servers down after the last test.
 */
package com.evbevex.fisheye.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The browsing, user and profile pages as an anonymous visitor reaches them on a running server
 * with three running repositories, and as dave, an administrator, signed in. Without a licence no
 * user is licensed and no committer may be indexed: the Git repositories show no changesets, the
 * Subversion one its three revisions without an author, an hour apart, the last an hour ago.
 */
public class WebPagesTest {
    /**
     * The one server all tests talk to; start sets it and stop stops it, so it is null until start
     * has run.
     */
    private static PagesServer server;
    /**
     * Local SMTP server on a free loopback port; the server's smtp settings point at it, so
     * sendingATestEmail can read what was sent.
     */
    private static GreenMail mail;

    /**
     * JUnit creates the folder before start and deletes it after stop. It holds the Subversion
     * repository and its working copy, the Git folder, the server's instance folder, svn.out and
     * each browser's profile.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /** When the Subversion repository's revisions 1, 2 and 3 were made. */
    private static final long[] SVN_DATES = new long[4];

    /**
     * Runs a command in dir and fails unless it exits with 0, naming the command in the message.
     * Output and errors are merged and appended to svn.out in the temporary root, so the process
     * never stalls on an unread pipe and every command's output is kept for looking into a
     * failure.
     */
    private static void run(File dir, String... cmd) throws Exception {
        final Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(tmp.getRoot(), "svn.out"))).start();
        assertEquals(Arrays.toString(cmd), 0, p.waitFor());
    }

    @BeforeClass
    public static void start() throws Exception {
        final File svnRepo = tmp.newFolder("svnrepo");
        final File wc = new File(tmp.getRoot(), "svnwc");
        // The repository is reached through a file URL, both for this checkout and for the
        // server's svn location below.
        run(tmp.getRoot(), "svnadmin", "create", svnRepo.getPath());
        run(tmp.getRoot(), "svn", "checkout", "-q", "file://" + svnRepo, wc.getPath());
        new File(wc, "trunk").mkdirs();
        final File date = new File(tmp.getRoot(), "svn-date");
        // Each pass adds one one-line file, commits it as the next revision, then rewrites that
        // revision's date and removes its author. Revision r is dated now minus (4 - r) hours:
        // revision 1 three hours ago, 2 two hours ago, 3 one hour ago, each kept in SVN_DATES[r],
        // so slot 0 stays unused.
        for (int rev = 1; rev <= 3; rev++) {
            Files.write(new File(wc, "trunk/a" + rev + ".txt").toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
            // --force lets the add run over trunk again on each pass, picking up only the new
            // file.
            run(wc, "svn", "add", "-q", "--force", "trunk");
            run(wc, "svn", "commit", "-q", "-m", "commit " + rev);
            SVN_DATES[rev] = System.currentTimeMillis() - (4 - rev) * 3600000L;
            // svnadmin setrevprop reads the value from a file, so the date is written there first,
            // in UTC with six fraction digits. Since it comes from milliseconds the last three
            // digits are zeros, and the stored time equals SVN_DATES[rev] exactly.
            Files.write(date.toPath(), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC)
                    .format(Instant.ofEpochMilli(SVN_DATES[rev])).getBytes(StandardCharsets.UTF_8));
            run(tmp.getRoot(), "svnadmin", "setrevprop", svnRepo.getPath(), "-r", "" + rev, "svn:date", date.getPath());
            // With no author these revisions show under the committer no_author in the pages
            // tested below.
            run(tmp.getRoot(), "svnadmin", "delrevprop", svnRepo.getPath(), "-r", "" + rev, "svn:author");
        }
        // Empty folder both Git repositories point at, which is why they show no changesets.
        final File repo = tmp.newFolder("repo");
        mail = new GreenMail(new ServerSetup(PagesServer.freePort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        final File inst = tmp.newFolder();
        // Configures mail to the local SMTP port, anonymous access and dave as system
        // administrator, then declares three repositories: two Git ones on the same folder, beta
        // also with a wiki commit-message syntax and a start date the admin console test reads
        // back, and the Subversion one polled every second with automatic symbolic rules.
        server = new PagesServer(inst, "<smtp><host>127.0.0.1</host><port>" + mail.getSmtp().getPort()
                + "</port><from>fisheye@localhost</from></smtp>"
                + "<security allow-anon=\"true\"><admins><system-admins><user>dave</user></system-admins></admins></security>", false,
                "<repository name=\"gitrepo\" display-name=\"Git repo\" enabled=\"true\"><git location=\"" + repo + "\"/></repository>"
                        + "<repository name=\"beta\" display-name=\"Beta\" enabled=\"true\"><git location=\"" + repo + "\"/>"
                        + "<commit-message-syntax syntax=\"wiki\" wiki-syntax-start-date=\"2026-02-20\"/></repository>"
                        + "<repository name=\"svnrepo\" display-name=\"Svn repo\" enabled=\"true\"><svn url=\"file://" + svnRepo
                        + "\" path=\"\"><updater pollPeriod=\"1 sec\"/><symbolic auto-rules=\"true\"/></svn></repository>", RunWithUser.class);
        // Waits up to 30 seconds for three things: at least three repositories listed as Running
        // (split with limit -1 keeps trailing empty pieces, so the piece count is one more than
        // the matches), the Subversion repository listing 3 changesets, and a users-added file in
        // the instance folder. On timeout it fails with the server log; otherwise it checks again
        // every 200 milliseconds.
        final long deadline = System.currentTimeMillis() + 30000;
        while (server.request("/repositoryList.do", null).body.split("<td>Running</td>", -1).length < 4
                || !server.request("/repositoryList.do", null).body.contains("<td>Svn repo</td><td>3</td>")
                || !new File(inst, "users-added").isFile()) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("repositories did not start: " + server.log());
            }
            Thread.sleep(200);
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        mail.stop();
    }

    @Test
    public void repositoryListSortedAndPaged() throws Exception {
        // Sorting by name orders the display names Beta, Git repo, Svn repo; one per page gives
        // three pages, with Beta alone on page 1 showing its 0 changesets.
        final PagesServer.Answer first = server.request("/repositoryList.do?sort=name&pageSize=1", null);
        assertEquals(200, first.status);
        assertTrue(first.body, first.body.contains("<tr><td>Beta</td><td>0</td>"));
        assertFalse(first.body, first.body.contains("Git repo"));
        assertTrue(first.body, first.body.contains("Page 1 of 3"));
        final PagesServer.Answer second = server.request("/repositoryList.do?sort=name&pageSize=1&page=2", null);
        assertTrue(second.body, second.body.contains("<td>Git repo</td>"));
        assertFalse(second.body, second.body.contains("Beta"));
        // Descending order puts Svn repo first.
        final PagesServer.Answer descending = server.request("/repositoryList.do?sort=name&asc=false&pageSize=1", null);
        assertTrue(descending.body, descending.body.contains("<td>Svn repo</td>"));
    }

    @Test
    public void repositoryListPageLinksKeepPageSizeAndOrder() throws Exception {
        // On page 2 of 3 both neighbour links exist, and each keeps sort, pageSize and asc in the
        // same parameter order, with its ampersands HTML-escaped.
        final PagesServer.Answer second = server.request("/repositoryList.do?sort=name&asc=false&pageSize=1&page=2", null);
        assertTrue(second.body, second.body.contains("<a href=\"?page=1&amp;sort=name&amp;pageSize=1&amp;asc=false\">previous</a>"));
        assertTrue(second.body, second.body.contains("<a href=\"?page=3&amp;sort=name&amp;pageSize=1&amp;asc=false\">next</a>"));
    }

    @Test
    public void changesetTooltipOfAnUnknownChangeset() throws Exception {
        // An unknown changeset id still answers 200, with the message in the tooltip body.
        final PagesServer.Answer a = server.request("/changesetTooltip.do?repname=gitrepo&csid=abc123", null);
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains("Changeset abc123 not found."));
    }

    @Test
    public void commitChartsAsPngImageMapAndJson() throws Exception {
        final PagesServer.Answer png = server.request("/commitChartDay.do?context=repository&repname=gitrepo&outputtype=image&w=300&h=150", null);
        assertEquals("image/png", png.contentType);
        // The body is compared as text, so the PNG signature's first byte, which is not ASCII,
        // shows as the replacement character before "PNG".
        assertTrue(png.body.startsWith("\uFFFDPNG"));
        final PagesServer.Answer map = server.request("/commitChartHour.do?context=repository&repname=gitrepo&outputtype=imagemap&mapName=hours", null);
        // The image map takes both its id and its name from mapName.
        assertTrue(map.body, map.body.startsWith("<map id=\"hours\" name=\"hours\">"));
        final PagesServer.Answer json = server.request("/commitChartDay.do?context=repository&repname=gitrepo&outputtype=json", null);
        assertEquals("application/json", json.contentType);
        // Day-of-week labels run from Sunday to Saturday.
        assertTrue(json.body, json.body.contains("\"labels\":[\"Sun\",\"Mon\",\"Tue\",\"Wed\",\"Thu\",\"Fri\",\"Sat\"]"));
        final PagesServer.Answer sidebar = server.request("/sidebarChartsJson.do?context=committer&repname=gitrepo&committer=alice&w=100", null);
        // A committer with no commits gets twelve zero counts.
        assertTrue(sidebar.body, sidebar.body.contains("\"commits\":[0,0,0,0,0,0,0,0,0,0,0,0]"));
    }

    /** The sum of the counts a chart's JSON holds. */
    private static int sum(String json) throws Exception {
        // Reads either chart shape: an object "days" mapping each day to its count, or a "series"
        // array whose first series holds "values"; only that first series is added up. For
        // {"days":{"a":1,"b":2}} it returns 3.
        int sum = 0;
        final JSONObject chart = new JSONObject(json);
        if (chart.has("days")) {
            for (String day : JSONObject.getNames(chart.getJSONObject("days"))) {
                sum += chart.getJSONObject("days").getInt(day);
            }
            return sum;
        }
        final JSONArray values = chart.getJSONArray("series").getJSONObject(0).getJSONArray("values");
        for (int i = 0; i < values.length(); i++) {
            sum += values.getInt(i);
        }
        return sum;
    }

    @Test
    public void commitChartsCountTheCommits() throws Exception {
        // Each chart, asked for the whole Subversion repository, must count all three revisions.
        for (String chart : new String[]{"commitChartDay", "commitChartHour", "sparkline", "activityCalendar"}) {
            final PagesServer.Answer a = server.request("/" + chart + ".do?context=repository&repname=svnrepo&outputtype=json", null);
            assertEquals(chart + ": " + a.body, 3, sum(a.body));
            // The window runs from revision 2's stored date to revision 3's exactly, and the
            // expected sum of 2 means both ends are included, while revision 1, an hour before the
            // start, is left out.
            final PagesServer.Answer window = server.request("/" + chart + ".do?context=changelog&repname=svnrepo&outputtype=json&startDate="
                    + SVN_DATES[2] + "&endDate=" + SVN_DATES[3], null);
            assertEquals(chart + " of revisions 2 to 3: " + window.body, 2, sum(window.body));
        }
    }

    @Test
    public void lineCountChartsAsPngAndJson() throws Exception {
        // The PNG renders even while no line counts exist; the JSON form is then an empty array,
        // and an unknown repository is a 404.
        final PagesServer.Answer png = server.request("/locChart.do?repname=gitrepo&context=main&outputtype=image", null);
        assertEquals("image/png", png.contentType);
        final PagesServer.Answer json = server.request("/locChart.do?repname=gitrepo&context=main&outputtype=json", null);
        assertEquals("no line counts yet", "[]", json.body);
        assertEquals(404, server.request("/locChart.do?repname=nope&context=main&outputtype=json", null).status);
    }

    @Test
    public void mostActiveCommittersOfARepository() throws Exception {
        // The Git repositories have no commits, so the ordered list is empty.
        final PagesServer.Answer a = server.request("/mostActiveCommitters.do?repname=gitrepo", null);
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains("<ol class=\"most-active-committers\"></ol>"));
    }

    @Test
    public void mostActiveCommittersOfAnUnknownRepositoryIsForbiddenToNonAdmins() throws Exception {
        // Anonymous visitors get 403, not 404, for a repository that doesn't exist.
        assertEquals(403, server.request("/mostActiveCommitters.do?repname=nope", null).status);
    }

    @Test
    public void anonymousHomePageWithItsRssAndAjaxForms() throws Exception {
        // The same home page answers in three forms: the full page, RSS (its type checked by
        // prefix, as a charset may follow), and the bare activity list for Ajax, compared after
        // trimming surrounding whitespace.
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
        // Without a licence no user is licensed, so the name is answered with a 404.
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
    public void committerPageWithItsRssAndAjaxForms() throws Exception {
        // The committer page works for a name the repository never saw: 0 commits, an RSS feed
        // whose link is the page's own path, and an Ajax fragment saying the name maps to no user.
        final PagesServer.Answer page = server.request("/committer/gitrepo/alice", null);
        assertEquals(200, page.status);
        assertTrue(page.body, page.body.contains("<h1>alice in gitrepo</h1>"));
        assertTrue(page.body, page.body.contains("<tr><th>Commits</th><td>0</td>"));
        final PagesServer.Answer rss = server.request("/committer/gitrepo/alice?RSS=true", null);
        assertTrue(rss.contentType, rss.contentType.startsWith("application/rss+xml"));
        assertTrue(rss.body, rss.body.contains("<link>/committer/gitrepo/alice</link>"));
        final PagesServer.Answer ajax = server.request("/committer/gitrepo/alice?ajax=true", null);
        assertTrue(ajax.body, ajax.body.contains("<b>alice</b> is mapped to no user"));
    }

    @Test
    public void committerIsNotMappedToAUserWithoutTheRepositoryBrowsersGlobalPermission() throws Exception {
        // dave is a user of the directory, but no group of his may use the repository browser
        final PagesServer.Answer ajax = server.request("/committer/gitrepo/dave?ajax=true", null);
        assertTrue(ajax.body, ajax.body.contains("<b>dave</b> is mapped to no user"));
    }

    @Test
    public void committerNamedByAnEmailIsMappedToTheUserWithThatEmail() throws Exception {
        // frank, whose group may use the repository browser, has the address frank@example.com
        final PagesServer.Answer ajax = server.request("/committer/gitrepo/frank@example.com?ajax=true", null);
        assertTrue(ajax.body, ajax.body.contains("<b>frank@example.com</b> is frank;"));
    }

    @Test
    public void committerPageCountsTheCommittersCommits() throws Exception {
        // All three authorless revisions fall under no_author, and all three were made in the last
        // three hours.
        final PagesServer.Answer page = server.request("/committer/svnrepo/no_author", null);
        assertTrue(page.body, page.body.contains("<tr><th>Commits</th><td>3</td><th>this week</th><td>3</td></tr>"));
        // the revisions the line-count chart counts for the committer: three files of a line each
        assertTrue(page.body, page.body.contains("<tr><th>File revisions</th><td>3</td><th>this week</th><td>3</td></tr>"));
        // Three files of one line each give 3 lines of code.
        assertTrue(page.body, page.body.contains("<tr><th>Lines of code</th><td>3</td>"));
    }

    @Test
    public void committerPageUnderAPathListsTheCommitsUnderIt() throws Exception {
        // A path after the committer narrows the page to the commits touching it; trunk/a2.txt was
        // added only in revision 2.
        final PagesServer.Answer page = server.request("/committer/svnrepo/no_author/trunk/a2.txt", null);
        assertTrue(page.body, page.body.contains("<tr><th>Commits</th><td>1</td>"));
        assertTrue(page.body, page.body.contains("<li class=\"changeset\">svnrepo 2 no_author: commit 2</li>"));
        assertFalse(page.body, page.body.contains("svnrepo 3 "));
    }

    @Test
    public void feedOfOneChangeset() throws Exception {
        // The cs parameter in //repository/id form picks one changeset for the feed.
        final PagesServer.Answer a = server.request("/home.do?cs=//svnrepo/2&RSS=true", null);
        assertTrue(a.body, a.body.contains("<item><title>svnrepo 2 no_author</title><description>commit 2</description>"));
        // An unknown changeset in a known repository gives a feed whose channel ends right after
        // its description, with no items.
        final PagesServer.Answer unknown = server.request("/home.do?cs=//svnrepo/99&RSS=true", null);
        assertTrue(unknown.body, unknown.body.endsWith("<description>Activity</description>\n</channel></rss>\n"));
        // An unknown repository is a 404 in both the RSS and the page form, its apostrophe escaped
        // as &apos;.
        for (String rss : new String[] {"&RSS=true", ""}) {
            final PagesServer.Answer unknownRepository = server.request("/home.do?cs=//nosuch/99" + rss, null);
            assertEquals(404, unknownRepository.status);
            assertTrue(unknownRepository.body, unknownRepository.body.contains("Repository nosuch doesn&apos;t exist"));
        }
    }

    @Test
    public void homePageLinksToOlderAndNewerItems() throws Exception {
        // maxDate halfway between revisions 1 and 2, about two and a half hours ago, leaves
        // revision 1 as the latest item. The regex needs the Older and Newer links side by side;
        // the Newer href, with &amp; turned back into &, must lead to a page holding revisions 2
        // and 3 and not 1.
        final PagesServer.Answer older = server.request("/home.do?maxDate=" + (SVN_DATES[1] + SVN_DATES[2]) / 2, null);
        final Matcher newer = Pattern.compile("<a class=\"older\" href=\"\\?[^\"]*\">Older</a> <a class=\"newer\" href=\"([^\"]*)\">").matcher(older.body);
        assertTrue(older.body, newer.find());
        final PagesServer.Answer a = server.request("/home.do" + newer.group(1).replace("&amp;", "&"), null);
        assertTrue(a.body, a.body.contains("svnrepo 3 no_author") && a.body.contains("svnrepo 2 no_author"));
        assertFalse(a.body, a.body.contains("svnrepo 1 "));
    }

    @Test
    public void homePageOfOneChangeset() throws Exception {
        // cs together with repname gives a stream that starts with revision 2 and holds no
        // revision 1.
        final PagesServer.Answer a = server.request("/home.do?cs=2&repname=svnrepo", null);
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains("<ul class=\"activity-stream\">\n<li class=\"changeset\">svnrepo 2 no_author "));
        assertFalse(a.body, a.body.contains("svnrepo 1 "));
    }

    /** Where the changeset links and the comments panel's sign-in lead: the changeset and its comments panel. */
    @Test
    public void changelogPageOfOneChangeset() throws Exception {
        // Signed in as erin, revision 2's changelog holds its hidden csid input, its one file with
        // the revision, and links to revisions 1 and 3.
        final PagesServer.Answer a = server.request("/changelog/svnrepo?cs=2", null, login("erin"));
        assertTrue(a.body, a.body.contains("<ul class=\"activity-stream\">\n<li class=\"changeset\">svnrepo 2 no_author "));
        assertTrue(a.body, a.body.contains("<input type=\"hidden\" id=\"csid\" value=\"2\">"));
        assertTrue(a.body, a.body.contains("<ul class=\"files\"><li>trunk/a2.txt 2</li></ul>"));
        assertTrue(a.body, a.body.contains("<a class=\"previous\" href=\"/changelog/svnrepo?cs=1\">Previous 1</a> <a class=\"next\" href=\"/changelog/svnrepo?cs=3\">Next 3</a>"));
        // For an unknown changeset, asked anonymously, the stream is empty, there is no csid
        // input, and a message names the missing changeset.
        final PagesServer.Answer unknown = server.request("/changelog/svnrepo?cs=99", null);
        assertTrue(unknown.body, unknown.body.contains("<ul class=\"activity-stream\">\n</ul>") && !unknown.body.contains("id=\"csid\""));
        assertTrue(unknown.body, unknown.body.contains("Repository svnrepo has no changeset 99."));
    }

    @Test
    public void homePageBeforeADate() throws Exception {
        // With maxDate at now minus two and a half hours, revision 1 (three hours ago) is shown
        // and revision 2 (two hours ago) is not.
        final PagesServer.Answer a = server.request("/home.do?maxDate=" + (SVN_DATES[1] + SVN_DATES[2]) / 2, null);
        assertTrue(a.body, a.body.contains("<li class=\"changeset\">svnrepo 1 no_author "));
        assertFalse(a.body, a.body.contains("svnrepo 2 "));
    }

    @Test
    public void committerPageOfAnUnknownRepository() throws Exception {
        final PagesServer.Answer a = server.request("/committer/nope/alice", null);
        assertEquals(404, a.status);
        assertTrue(a.body, a.body.contains("Repository nope doesn&apos;t exist"));
    }

    @Test
    public void commitGraphOfARepository() throws Exception {
        // The graph looks repositories up by repoName, unlike repname elsewhere; the heading uses
        // the display name, and an unknown name is a 404.
        final PagesServer.Answer a = server.request("/commitGraph.do?repoName=gitrepo", null);
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains("Commit graph of Git repo"));
        assertEquals(404, server.request("/commitGraph.do?repoName=nope", null).status);
    }

    @Test
    public void commitGraphOfAPath() throws Exception {
        // A path parameter adds the path, without its leading slash, to the heading.
        final PagesServer.Answer a = server.request("/commitGraph.do?repoName=svnrepo&path=/trunk", null);
        assertTrue(a.body, a.body.contains("Commit graph of Svn repo trunk</h1>"));
    }

    /** Signs the user in (password "secret"): the session cookie. */
    private static String login(String user) throws Exception {
        // Posts the login form and keeps the Set-Cookie header only up to its first ';', the
        // name=value pair to send back as a cookie; each call opens a new session. If the answer
        // sets no cookie, setCookie is null and this throws.
        return server.request("/login", "username=" + user + "&password=secret&origUrl=/").setCookie.split(";")[0];
    }

    @Test
    public void removingAnotherUsersStarIsRefused() throws Exception {
        // Star 1 is not dave's, so removing it fails inside a 200 JSON answer with "worked": false
        // and the reason.
        final PagesServer.Answer a = server.request("/json/removeStar.do", "id=1", login("dave"));
        assertEquals(200, a.status);
        assertTrue(a.contentType, a.contentType.startsWith("application/json"));
        assertTrue(a.body, a.body.contains("\"worked\": false"));
        assertTrue(a.body, a.body.contains("User 'dave' isn't owner of the star with id 1"));
    }

    @Test
    public void removingAStarNeedsALogin() throws Exception {
        // The two-argument request sends no cookie, so this posts as an anonymous visitor.
        final PagesServer.Answer a = server.request("/json/removeStar.do", "id=1");
        assertTrue(a.contentType, a.contentType.startsWith("application/json"));
        assertTrue(a.body, a.body.contains("\"worked\": false"));
        assertTrue(a.body, a.body.contains("You must be logged in to change your favourites"));
    }

    @Test
    public void profileSettingsNeedALogin() throws Exception {
        // Each profile page answers a visitor with "User not found" in its body rather than a
        // redirect to the login.
        for (String page : new String[]{"/profile/settings.do", "/profile/email.do", "/profile/favourites.do"}) {
            final PagesServer.Answer a = server.request(page, null);
            assertTrue(page + ": " + a.body, a.body.contains("User not found"));
        }
    }

    @Test
    public void profileSettingsOfAUserTheReviewDatabaseDoesNotHoldYet() throws Exception {
        final String erin = login("erin");
        // A good save redirects with 302; the settings page then marks the saved time zone as the
        // selected option.
        assertEquals(302, server.request("/profile/saveSettings.do", "timezone=Asia/Tokyo", erin).status);
        final PagesServer.Answer a = server.request("/profile/settings.do", null, erin);
        assertTrue(a.body, a.body.contains("selected>Asia/Tokyo"));
    }

    @Test
    public void aFailedSaveLeavesTheNextOneFree() throws Exception {
        final String dave = login("dave");
        assertEquals(302, server.request("/profile/saveSettings.do", "timezone=Europe/Paris", dave).status);
        // longer than the time zone's column: the commit fails
        final StringBuilder tooLong = new StringBuilder();
        // Appending the 12-character zone until the length reaches 300 stops at 25 copies, exactly
        // 300 characters.
        while (tooLong.length() < 300) {
            tooLong.append("Europe/Paris");
        }
        try {
            server.request("/profile/saveSettings.do", "timezone=" + tooLong, dave);
        } catch (IOException e) {
            // the answer breaks off where the commit fails, after its view
        }
        // dave's next save still redirects and is stored, so the failed one does not block later
        // saves in the same session.
        assertEquals(302, server.request("/profile/saveSettings.do", "timezone=Asia/Tokyo", dave).status);
        assertTrue(server.request("/profile/settings.do", null, dave).body.contains("selected>Asia/Tokyo"));
    }

    @Test
    public void watchesNeedARepositoryBrowsingLicence() throws Exception {
        // Watch pages are a 404 both for a visitor and for a signed-in user.
        assertEquals(404, server.request("/profile/watches.do", null).status);
        assertEquals(404, server.request("/profile/updateWatchSettings.do", "profile.watchMode=1", login("erin")).status);
    }

    @Test
    public void emailPageChangesTheUsersDetails() throws Exception {
        final String erin = login("erin");
        // "erin" has no @, so the email field gets its error. The second post is URL-encoded (%40
        // for @, + for a space) and adds the password; its answer isn't checked, but the email
        // page is then read back to see both values stored.
        final PagesServer.Answer refused = server.request("/profile/updateEmail.do", "email=erin&displayName=Erin", erin);
        assertTrue(refused.body, refused.body.contains("<p class=\"error\" id=\"error-email\">Please enter a valid e-mail address.</p>"));
        server.request("/profile/updateEmail.do", "email=erin%40example.com&displayName=Erin+Example&password=secret", erin);
        final PagesServer.Answer page = server.request("/profile/email.do", null, erin);
        assertTrue(page.body, page.body.contains("value=\"erin@example.com\"") && page.body.contains("value=\"Erin Example\""));
    }

    @Test
    public void avatarThatIsNotAnImageGivesTheFieldError() throws Exception {
        // A multipart body built by hand with boundary b: one avatar part named a.png that claims
        // image/png but holds plain text. The answer is the settings page again, with the error
        // under the avatar field.
        final PagesServer.Answer a = server.request("/profile/uploadAvatar.do", "--b\r\nContent-Disposition: form-data; name=\"avatar\";"
                + " filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\nnot an image\r\n--b--\r\n", login("erin"), "multipart/form-data; boundary=b");
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains("<h1>Profile settings</h1>")
                && a.body.contains("<p class=\"error\" id=\"error-avatar\">avatar.ise.corrupt.error.msg</p>"));
    }

    @Test
    public void reviewActionsAnswerJson() throws Exception {
        // Anonymous, the snippet action answers JSON with an error and no redirect; signed in as
        // dave it answers only the redirect.
        final PagesServer.Answer a = server.request("/json/cru/createSnippet.do", null);
        assertTrue(a.contentType, a.contentType.startsWith("application/json"));
        assertTrue(a.body, a.body.contains("\"errorMsg\": \"You do not have permission to create snippets in any project.\""));
        assertFalse(a.body, a.body.contains("redirect"));
    }

    @Test
    public void createSnippetSendsWhoMayCreateOn() throws Exception {
        final PagesServer.Answer a = server.request("/json/cru/createSnippet.do", null, login("dave"));
        assertTrue(a.contentType, a.contentType.startsWith("application/json"));
        // The JSON escapes the path's first slash as \/.
        assertTrue(a.body, a.body.contains("\"redirect\": \"\\/snippet/create\""));
        assertFalse(a.body, a.body.contains("errorMsg"));
    }

    /** dave creates a snippet of the text on the snippet page: its review's perma id. */
    private static String createSnippet(String snippet) throws Exception {
        // Posts the snippet form as dave without URL-encoding the snippet, so the text must hold
        // nothing that form encoding would change. Success is a 302 to the snippet view, and the
        // id is what follows "review=" (7 characters): a location ending review=CR-5 gives CR-5.
        final PagesServer.Answer a = server.request("/snippet/create", "projectKey=CR&name=Snip&filename=x.py&snippet=" + snippet, login("dave"));
        assertTrue(a.status + ": " + a.body, a.status == 302 && a.location.contains("/gwt/snippet/snippet.html?review=CR-"));
        return a.location.substring(a.location.indexOf("review=") + 7);
    }

    @Test
    public void snippetPageCreatesASnippet() throws Exception {
        // The create page lists project CR by name, and an empty snippet gives its field error.
        assertTrue(server.request("/snippet/create", null, login("dave")).body.contains("<option value=\"CR\">Code review</option>"));
        final PagesServer.Answer empty = server.request("/snippet/create", "projectKey=CR&name=Snip&snippet=", login("dave"));
        assertTrue(empty.body, empty.body.contains("<p class=\"error\" id=\"error-snippet\">"));
        createSnippet("print(1)");
    }

    @Test
    public void reviewPageListsItsItems() throws Exception {
        // Each call creates a new review, so this test reads its own rather than a fixed id.
        final PagesServer.Answer a = server.request("/cru/" + createSnippet("print(2)"), null, login("dave"));
        assertTrue(a.body, a.body.contains("<ul class=\"items\">\n<li>x.py: x.py</li>\n</ul>"));
    }

    @Test
    public void snippetViewShowsItsText() throws Exception {
        // Runs only where the headless browser is available; waits for the snippet files panel,
        // reads its text as the file name, a line break and the snippet, and closes the browser
        // whatever happens.
        final HeadlessBrowser browser = browser("/gwt/snippet/snippet.html?review=" + createSnippet("print(3)"));
        try {
            browser.waitFor("document.querySelector('.snippet-files') != null");
            assertEquals("x.py\nprint(3)", browser.eval("document.querySelector('.snippet-files').innerText"));
        } finally {
            browser.close();
        }
    }

    @Test
    public void otherUsersShowByTheirDisplayName() throws Exception {
        // Relies on review CR-1 existing with dave as author and his comment "why?", which erin
        // sees under the display name Dave.
        final PagesServer.Answer a = server.request("/cru/CR-1", null, login("erin"));
        assertTrue(a.body, a.body.contains("<tr><th>Author</th><td>Dave</td></tr>") && a.body.contains("<b>Dave</b>: why?"));
    }

    @Test
    public void anEmailOfAnotherUserIsRefused() throws Exception {
        // DAVE@localhost differs from dave's address dave@localhost only in case, yet is refused
        // for erin as already used.
        final PagesServer.Answer a = server.request("/profile/updateEmail.do", "email=DAVE%40localhost&displayName=Erin&password=secret", login("erin"));
        assertTrue(a.body, a.body.contains("<p class=\"error\" id=\"error-email\">email.already.used.msg</p>"));
    }

    @Test
    public void avatarsAreServedAtTheirSize() throws Exception {
        // The settings page shows dave's avatar at size 48 under /avatar/ and 32 hex digits; the
        // same path is then asked for at size 32 without a cookie.
        final Matcher img = Pattern.compile("<img class=\"avatar\" src=\"(/avatar/[0-9a-f]{32})\\?s=48\"").matcher(
                server.request("/profile/settings.do", null, login("dave")).body);
        assertTrue(img.find());
        final PagesServer.Answer a = server.request(img.group(1) + "?s=32", null);
        // a PNG image 32 (a space) pixels wide and high
        assertEquals("image/png", a.contentType);
        // In the IHDR chunk, width and height follow as four big-endian bytes each.
        assertTrue(a.body, a.body.startsWith("\uFFFDPNG") && a.body.contains("IHDR\0\0\0 \0\0\0 "));
    }

    @Test
    public void commentIssueStatusAnswersJson() throws Exception {
        // permaKeyProject and permaKeyNumber together name review CR-1; the answer maps comment id
        // 1 to its status.
        final PagesServer.Answer a = server.request("/json/cru/commentIssueStatus.do?permaKeyProject=CR&permaKeyNumber=1", null,
                login("dave"));
        assertTrue(a.contentType, a.contentType.startsWith("application/json"));
        // no Jira is linked, so the linked comment's issue has no status
        assertTrue(a.body, a.body.contains("\"commentStatuses\": {\"1\": null}}"));
    }

    /** Signs dave in; returns the session's cookie. */
    private static String signIn() throws Exception {
        // Does the same as login("dave").
        return server.request("/login", "username=dave&password=secret&origUrl=/").setCookie.split(";")[0];
    }

    @Test
    public void signedInUsersHomeIsTheirOwnPage() throws Exception {
        // A signed-in user asking for the home page is redirected to their own user page.
        final PagesServer.Answer a = server.request("/home.do", null, signIn());
        assertEquals(302, a.status);
        assertTrue(a.location, a.location.endsWith("/user.do?name=dave"));
    }

    @Test
    public void adminPagesAnswerAdministratorsOnlyRefuseOtherUsersAndSendVisitorsToTheLogin() throws Exception {
        // An anonymous post to an admin action is redirected to the login, with the asked path
        // URL-encoded in origUrl (%2F for /).
        final PagesServer.Answer anon = server.request("/admin/sendTestEmail.do", "to=carol@localhost");
        assertEquals(302, anon.status);
        assertTrue(anon.location, anon.location.endsWith("/login?origUrl=%2Fadmin%2FsendTestEmail.do"));
        // where the admin console sends one who is not an administrator: the login, then back to the console
        final PagesServer.Answer console = server.request("/admin/login-default.do", null);
        assertTrue(console.location, console.location.endsWith("/login?origUrl=%2Fadmin%2Flogin-default.do"));
        // Logging in with that origUrl redirects back to it, and with the new session the console
        // page redirects on to the GWT admin page.
        final PagesServer.Answer in = server.request("/login", "username=dave&password=secret&origUrl=/admin/login-default.do");
        assertTrue(in.location, in.location.endsWith("/admin/login-default.do"));
        final PagesServer.Answer back = server.request("/admin/login-default.do", null, in.setCookie.split(";")[0]);
        assertTrue(back.location, back.location.endsWith("/gwt/admin/admin.html"));
        // a signed-in user who is no administrator is refused, not sent to the login again
        assertEquals(403, server.request("/admin/login-default.do", null, login("erin")).status);
    }

    @Test
    public void sendTestEmailWantsARecipient() throws Exception {
        // "+" decodes to a single space, so the recipient is blank and the page answers 200 with
        // the message instead of sending.
        final PagesServer.Answer a = server.request("/admin/sendTestEmail.do", "to=+", signIn());
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains("Please enter a recipient address for the test email"));
    }

    @Test
    public void sendingATestEmail() throws Exception {
        // Sends through the configured SMTP server, waits up to 10 seconds for one message to
        // reach the local mail server, then checks the subject, first recipient and body of the
        // first received message.
        final PagesServer.Answer a = server.request("/admin/sendTestEmail.do",
                "to=carol@localhost&from=fisheye@localhost&subject=Hello+there&message=It+works", signIn());
        assertEquals(200, a.status);
        assertTrue(a.body, a.body.contains("Test mail sent successfully."));
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        final MimeMessage received = mail.getReceivedMessages()[0];
        assertEquals("Hello there", received.getSubject());
        assertEquals("carol@localhost", received.getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(received).contains("It works"));
    }

    @Test
    public void loginAndLogout() throws Exception {
        // A wrong password is a 401 with the message on the page; the right one redirects to
        // origUrl.
        final PagesServer.Answer wrong = server.request("/login", "username=dave&password=nope&origUrl=/profile/email.do");
        assertEquals(401, wrong.status);
        assertTrue(wrong.body, wrong.body.contains("Wrong username or password."));
        final PagesServer.Answer in = server.request("/login", "username=dave&password=secret&origUrl=/profile/email.do");
        assertEquals(302, in.status);
        assertTrue(in.location, in.location.endsWith("/profile/email.do"));
        final String session = in.setCookie.split(";")[0];
        final PagesServer.Answer email = server.request("/profile/email.do", null, session);
        assertTrue(email.body, email.body.contains("value=\"dave@localhost\""));
        // Signed in, review CR-1 shows dave's comment with his reply nested under it; a visitor
        // gets a 404 for the same review.
        final PagesServer.Answer review = server.request("/cru/CR-1", null, session);
        assertTrue(review.body, review.body.contains("<li id=\"c1\"><b>Dave</b>: why?<ul class=\"replies\">\n"
                + "<li id=\"c2\"><b>Dave</b>: because</li></ul></li>"));
        assertEquals(404, server.request("/cru/CR-1", null).status);
        // After logout the old cookie no longer signs anyone in.
        assertEquals(302, server.request("/logout", null, session).status);
        assertTrue(server.request("/profile/email.do", null, session).body.contains("User not found"));
    }

    @Test
    public void signingInRenewsTheSessionId() throws Exception {
        // The licence setup page hands an anonymous visitor a session cookie first. Signing in
        // with it must set a different session cookie; afterwards the new one is signed in and the
        // old one is not.
        final String before = server.request("/setup/license.do", null).setCookie.split(";")[0];
        final PagesServer.Answer in = server.request("/login", "username=dave&password=secret&origUrl=/profile/email.do", before);
        assertTrue(in.location, in.location.endsWith("/profile/email.do"));
        assertTrue("a new session id", in.setCookie != null && !in.setCookie.startsWith(before + ";"));
        final String after = in.setCookie.split(";")[0];
        assertTrue(server.request("/profile/email.do", null, after).body.contains("value=\"dave@localhost\""));
        assertTrue(server.request("/profile/email.do", null, before).body.contains("User not found"));
    }

    /** A browser signed in as dave (an administrator), at the given path of the GWT pages. */
    private static HeadlessBrowser browser(String path) throws Exception {
        // Skips the test, rather than failing it, where chromium or the compiled GWT modules are
        // missing. Each browser gets its own temporary profile folder, and dave's session cookie
        // is set for the server's base before the page opens, so the first load is already signed
        // in.
        Assume.assumeTrue("needs chromium and the compiled GWT modules", HeadlessBrowser.available());
        final HeadlessBrowser browser = new HeadlessBrowser(tmp.newFolder());
        browser.cookie(server.base, login("dave"));
        browser.open(server.base + path);
        return browser;
    }

    /** The admin console in a browser, signed in as dave, at the given page. */
    private static HeadlessBrowser adminConsole(String page) throws Exception {
        // The part after # picks the console page, such as repositories/view/beta.
        return browser("/gwt/admin/admin.html#" + page);
    }

    @Test
    public void adminConsoleShowsAStoredCommitMessageStartDate() throws Exception {
        final HeadlessBrowser browser = adminConsole("repositories/view/beta");
        try {
            // Waits until some date input has a value, then reads the first one, which must hold
            // the start date configured for beta in start.
            browser.waitFor("[...document.querySelectorAll('input[type=date]')].some(e => e.value)");
            assertEquals("2026-02-20", browser.eval("document.querySelector('input[type=date]').value"));
        } finally {
            browser.close();
        }
    }

    @Test
    public void repositoryDefaultsUpdatesPanelShowsARefusedPollIntervalUntilAGoodSave() throws Exception {
        final HeadlessBrowser browser = adminConsole("repositorydefaults");
        try {
            // Waits for the stored poll interval to load, then in one script opens the Updates
            // tab, types an invalid interval and clicks Save. The field's group must then show the
            // label and the refusal; after a valid interval is saved and the confirmation appears,
            // only the label remains.
            browser.waitFor("document.getElementById('gwt-debug-poll-interval').value == '15 minutes'");
            browser.eval("[...document.querySelectorAll('a')].find(a => a.textContent == 'Updates').click();"
                    + "document.getElementById('gwt-debug-poll-interval').value = 'abc';"
                    + "[...document.querySelectorAll('button')].find(b => b.textContent == 'Save').click()");
            final String group = "document.getElementById('gwt-debug-poll-interval').closest('form .field-group').innerText";
            browser.waitFor(group + ".includes('Not an interval')");
            assertEquals("Poll interval\nNot an interval (such as \"15 minutes\"): abc", browser.eval(group));
            browser.eval("document.getElementById('gwt-debug-poll-interval').value = '15 minutes';"
                    + "[...document.querySelectorAll('button')].find(b => b.textContent == 'Save').click()");
            browser.waitFor("document.body.innerText.includes('Repository defaults updated')");
            assertEquals("Poll interval", browser.eval(group));
        } finally {
            browser.close();
        }
    }

    @Test
    public void deletingTheLastSymbolicRuleOfASectionKeepsItsAddLink() throws Exception {
        final HeadlessBrowser browser = adminConsole("repositories/view/svnrepo");
        try {
            // Prefix of a script: links in tables of regular-expression rules that are visible and
            // whose text equals what gets appended, such as 'Add') or 'Del'), which also closes
            // the filter.
            final String links = "[...document.querySelectorAll('table a')].filter(a => a.closest('table').textContent.includes('Regular Expression')"
                    + " && a.style.visibility == 'visible' && a.textContent == ";
            // Waits for the select offering custom, sets it and fires change by hand, since
            // setting value from a script dispatches no event.
            browser.waitFor("[...document.querySelectorAll('option')].some(o => o.value == 'custom')");
            browser.eval("(() => { const s = [...document.querySelectorAll('select')].find(s => [...s.options].some(o => o.value == 'custom'));"
                    + "s.value = 'custom'; s.dispatchEvent(new Event('change')); })()");
            // Custom mode shows three Add links and no Del; one Add makes a rule with one Del
            // link, and deleting that rule must leave all three Add links visible.
            browser.waitFor(links + "'Add').length == 3");
            browser.eval(links + "'Add')[0].click()");
            browser.waitFor(links + "'Del').length == 1");
            browser.eval(links + "'Del')[0].click()");
            assertEquals(0, browser.eval(links + "'Del').length"));
            assertEquals(3, browser.eval(links + "'Add').length"));
        } finally {
            browser.close();
        }
    }

    @Test
    public void usingTheDefaultCommitMessageSyntaxShowsTheDefault() throws Exception {
        final HeadlessBrowser browser = adminConsole("repositories/view/beta");
        try {
            // Finds the select that offers WIKI, beta's configured syntax, and walks up from it to
            // the nearest ancestor holding a checkbox. Ticking that checkbox must switch the
            // select to PLAIN.
            final String syntax = "[...document.querySelectorAll('select')].find(s => [...s.options].some(o => o.value == 'WIKI'))";
            browser.waitFor(syntax + ".value == 'WIKI'");
            browser.eval("(() => { let e = " + syntax + "; while (!e.querySelector('input[type=checkbox]')) e = e.parentElement;"
                    + "e.querySelector('input[type=checkbox]').click(); })()");
            assertEquals("PLAIN", browser.eval(syntax + ".value"));
        } finally {
            browser.close();
        }
    }
}
