package com.evbevex.fisheye.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.evbevex.fisheye.ctl.Run;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;

/**
 * The pages as a browser reaches them on the running server: the action map on *.do, its views.
 */
public class SetupPagesTest {

    private static Process server;
    private static String base;

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /** Starts the program in a JVM of its own on a new instance folder and waits for its web port. */
    @BeforeClass
    public static void start() throws Exception {
        final int webPort = freePort();
        final int controlPort = freePort();
        final File inst = tmp.newFolder();
        final String config = "<config xmlns=\"http://www.evbevex.com/fisheye/config-1\" version=\"1.0\""
                + " control-bind=\"127.0.0.1:" + controlPort + "\">"
                + "<web-server><http bind=\"127.0.0.1:" + webPort + "\"/></web-server>"
                + "<repository-defaults><linker/><allow/><tarball enabled=\"false\"/></repository-defaults>"
                + "<check-for-updates enabled=\"false\"/></config>";
        Files.write(new File(inst, "config.xml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        final ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true",
                "-Dfisheye.home=" + new File("src/main/home").getAbsolutePath(),
                "-Dfisheye.inst=" + inst.getAbsolutePath(), Run.class.getName())
                .redirectErrorStream(true).redirectOutput(new File(inst, "run.out"));
        pb.environment().remove("FISHEYE_INST");
        server = pb.start();
        base = "http://127.0.0.1:" + webPort;
        final long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                new Socket("127.0.0.1", webPort).close();
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline || !server.isAlive()) {
                    throw new IllegalStateException("server did not start: " + new String(Files.readAllBytes(new File(inst, "run.out").toPath()), StandardCharsets.UTF_8), e);
                }
                Thread.sleep(200);
            }
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        server.destroyForcibly().waitFor();
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static String[] request(String path, String form) throws Exception {
        final HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        final int status = c.getResponseCode();
        final InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            final byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return new String[]{String.valueOf(status), body.toString("UTF-8")};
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
        assertEquals("the step must not move on", "200", answer[0]);
        assertTrue(answer[1], answer[1].contains("This license can not be decoded."));
    }

    @Test
    public void setupWizardLicenceStepRefusesNoKey() throws Exception {
        final String[] answer = request("/setup/saveFisheyeLicense.do", "fisheyeLicense=+");
        assertTrue(answer[1], answer[1].contains("License is not set."));
    }

    @Test
    public void sendTestEmailWantsARecipient() throws Exception {
        final String[] answer = request("/admin/sendTestEmail.do", "to=+");
        assertEquals("200", answer[0]);
        assertTrue(answer[1], answer[1].contains("Please enter a recipient address for the test email"));
    }
}
