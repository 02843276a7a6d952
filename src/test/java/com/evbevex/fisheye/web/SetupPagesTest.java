/*
 * Starts one PagesServer for the whole class in a temporary instance folder, with no extra
 * settings, no anonymous access and no repositories. The tests then request setup wizard URLs over
 * HTTP. With no licence set, the root redirects to the licence step. The tests check the licence
 * form and its refusal of bad and blank keys, and the Jira connect step against a StandInJira on a
 * free port. All tests share the one server process, so what one test stores on it stays for the
 * later ones.
 */
package com.evbevex.fisheye.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.standin.StandInJira;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;

/**
 * The pages as a browser reaches them on the running server: the action map on *.do, its views.
 */
public class SetupPagesTest {

    private static PagesServer server;

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        server = new PagesServer(tmp.newFolder(), "", false, "");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static String[] request(String path, String form) throws Exception {
        final PagesServer.Answer a = server.request(path, form);
        // The status becomes a string so it fits in one array with the body; the tests compare it
        // with "200".
        return new String[]{String.valueOf(a.status), a.body};
    }

    @Test
    public void setupWizardLicenceStepShowsTheForm() throws Exception {
        final String[] answer = request("/setup/license.do", null);
        assertEquals("200", answer[0]);
        assertTrue(answer[1], answer[1].contains("name=\"fisheyeLicense\""));
        assertTrue(answer[1], answer[1].contains("/setup/saveFisheyeLicense.do"));
    }

    @Test
    public void setupWizardLicenceStepRefusesAKey() throws Exception {
        final String[] answer = request("/setup/saveFisheyeLicense.do", "fisheyeLicense=AAAB-made-up-key-text");
        // A refused key answers 200 with the form and an error again, not a redirect to the next
        // step.
        assertEquals("the step must not move on", "200", answer[0]);
        assertTrue(answer[1], answer[1].contains("This license can not be decoded."));
    }

    @Test
    public void setupWizardLicenceStepRefusesNoKey() throws Exception {
        // In form encoding "+" is a space, so the key is blank, which the page reports as not set.
        final String[] answer = request("/setup/saveFisheyeLicense.do", "fisheyeLicense=+");
        assertTrue(answer[1], answer[1].contains("License is not set."));
    }

    @Test
    public void rootLeadsToTheLicenceStepWithoutALicence() throws Exception {
        final PagesServer.Answer a = server.request("/", null);
        assertEquals(302, a.status);
        // PagesServer does not follow redirects, so the 302 and its Location header are seen
        // directly.
        assertTrue(a.location, a.location.endsWith("/setup/license.do"));
    }

    @Test
    public void setupWizardJiraConnectStepLinksToJira() throws Exception {
        // start(0) lets the Jira server take a free port, read back through getBaseUrl.
        final StandInJira jira = new StandInJira().start(0);
        jira.addAdministrator("admin", "secret");
        try {
            final PagesServer.Answer answer = server.request("/setup/jiraconnect.do", "next=connect&jiraUrl=" + jira.getBaseUrl()
                    + "&jiraAdminUser=admin&jiraAdminPassword=secret&groups=jira-users&fishEyeUrl=" + server.base);
            assertEquals(200, answer.status);
            final String connected = "Connected to Jira at " + jira.getBaseUrl().toString().replaceAll("/$", "") + ".";
            assertTrue(answer.body, answer.body.contains(connected));
            assertEquals("the program linked back", 1, jira.getApplicationLinks().size());
            // the step opened again says where it is connected
            final PagesServer.Answer again = server.request("/setup/jiraconnect.do", null, answer.setCookie.split(";")[0]);
            assertTrue(again.body, again.body.contains(connected));
        } finally {
            jira.stop();
        }
    }

    @Test
    public void setupWizardJiraConnectStepWantsCredentials() throws Exception {
        // No admin user or password is sent, and the page's answer is the credentials error.
        final String[] answer = request("/setup/jiraconnect.do", "next=connect&jiraUrl=http://127.0.0.1:1");
        assertTrue(answer[1], answer[1].contains("You must specify Jira system administrator credentials"));
    }
}
