/*
 * Runs a JDK HttpServer on a free loopback port; it answers every path with the XML held in
 * releaseList and records the path asked for. One test writes a config whose check-for-updates url
 * points at that server, loads it into RootConfig, and waits for the poller built from it to fetch
 * without being called. The other test calls checkForUpdates itself to see which release the
 * poller keeps as the latest. The AtomicReferences carry data between the test thread and the
 * server's handler thread.
 */
package com.evbevex.fisheye.util;

import com.evbevex.fisheye.config.RootConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The update poller fetches the release list from the URL that the check-for-updates setting
 * names: a release list served on this machine.
 */
public class DefaultProductUpdatePollerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final AtomicReference<String> releaseList = new AtomicReference<String>();
    private final AtomicReference<String> requestedPath = new AtomicReference<String>();

    @Before
    public void startReleaseServer() throws IOException {
        // Port 0 lets the system pick a free port, so url() reads the bound port from the server
        // and works only after this line.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                requestedPath.set(exchange.getRequestURI().getPath());
                // releaseList must be set before a request arrives; otherwise get() gives null and
                // the handler throws a NullPointerException.
                final byte[] body = releaseList.get().getBytes(StandardCharsets.UTF_8);
                // The length sent is the exact byte count of the UTF-8 body, so the client reads a
                // fixed-length response.
                exchange.sendResponseHeaders(200, body.length);
                final OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopReleaseServer() {
        server.stop(0);
    }

    private String url() {
        // Only the base "/releases" is configured; the assertion on requestedPath shows the poller
        // appends "/fisheye.xml" to it.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/releases";
    }

    private static String release(String version) {
        // A release list holding one product with the given version; its download URL and build
        // date are fixed.
        return "<product><version>" + version + "</version><downloadUrl>http://localhost/download</downloadUrl>"
                + "<buildDate>2026-12-01</buildDate></product>";
    }

    @Test
    public void pollerFetchesTheReleaseListFromTheConfiguredUrl() throws Exception {
        releaseList.set(release("99.1"));
        final File configFile = tmp.newFile("config.xml");
        // The config enables checking and names url() as the check-for-updates url, so the poller
        // reaches the local server.
        Files.write(configFile.toPath(), ("<config xmlns=\"http://www.evbevex.com/fisheye/config-1\" version=\"1.0\""
                + " control-bind=\"127.0.0.1:0\"><web-server/>"
                + "<repository-defaults><linker/><allow/><tarball enabled=\"false\"/></repository-defaults>"
                + "<check-for-updates enabled=\"true\" interval=\"1 day\" url=\"" + url() + "\"/></config>")
                .getBytes(StandardCharsets.UTF_8));
        final RootConfig rootConfig = new RootConfig();
        rootConfig.load(configFile);

        final DefaultProductUpdatePoller poller = new DefaultProductUpdatePoller(rootConfig);
        try {
            // The fetch happens after construction without any call from the test, so the test
            // polls getLatestVersion every 50 ms and fails after 10 s.
            final long end = System.currentTimeMillis() + 10000;
            while (poller.getLatestVersion() == null) {
                if (System.currentTimeMillis() > end) {
                    fail("No release fetched from " + url());
                }
                Thread.sleep(50);
            }
            assertEquals("/releases/fisheye.xml", requestedPath.get());
            assertEquals("99.1", poller.getLatestVersion().getVersion());
            assertNotNull(poller.getLastChecked());
        } finally {
            // In finally, so disable runs whether the wait or the assertions pass or fail.
            poller.disable();
        }
    }

    @Test
    public void onlyANewerReleaseCountsAsAnUpdate() throws Exception {
        // This constructor takes version info instead of a RootConfig, and the test drives each
        // check itself through checkForUpdates.
        final DefaultProductUpdatePoller poller = new DefaultProductUpdatePoller(new com.evbevex.fisheye.FisheyeVersionInfo());
        releaseList.set(release("1.0.0"));
        poller.checkForUpdates(url());
        // "1.0.0" does not count as an update, while "1.10" below becomes the latest version.
        assertFalse(poller.isUpdateAvailable());
        releaseList.set(release("1.10"));
        poller.checkForUpdates(url());
        assertEquals("1.10", poller.getLatestVersion().getVersion());
        releaseList.set(release("0.9"));
        poller.checkForUpdates(url());
        // An older "0.9" list clears the latest version to null, so a later fetch replaces an
        // earlier newer result rather than adding to it.
        assertNull(poller.getLatestVersion());
    }
}
