package com.evbevex.fisheye.web;

import com.evbevex.fisheye.ctl.Run;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The program in a JVM of its own on a new instance folder, for tests of its pages.
 */
class PagesServer {
    private final Process process;
    private final File inst;
    /**
     * The web address of the started program, with no trailing slash; request paths are appended
     * to it.
     */
    final String base;

    /** An answer: status, content type and body. */
    static class Answer {
        final int status;
        final String contentType;
        final String body;
        /** The Location and Set-Cookie headers, or null. */
        final String location;
        final String setCookie;

        Answer(int status, String contentType, String body, String location, String setCookie) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
            this.setCookie = setCookie;
        }
    }

    /**
     * Starts the program with a config.xml holding the given elements after web-server (e.g.
     * smtp) and after the repository defaults (repositories), and waits for its web port.
     */
    PagesServer(File inst, String settings, boolean allowAnon, String repositories) throws Exception {
        // Run's main starts the program by default.
        this(inst, settings, allowAnon, repositories, Run.class);
    }

    /** As above, with the given class's main starting the program. */
    PagesServer(File inst, String settings, boolean allowAnon, String repositories, Class<?> main) throws Exception {
        this.inst = inst;
        // Both ports are chosen before start because the config must name them.
        final int webPort = freePort();
        final int controlPort = freePort();
        // Update checks are off, and every bind is on loopback.
        final String config = "<config xmlns=\"http://www.evbevex.com/fisheye/config-1\" version=\"1.0\""
                + " control-bind=\"127.0.0.1:" + controlPort + "\">"
                + "<web-server><http bind=\"127.0.0.1:" + webPort + "\"/></web-server>"
                + settings
                + (allowAnon ? "<security allow-anon=\"true\"/>" : "")
                + "<repository-defaults><linker/><allow/><tarball enabled=\"false\"/></repository-defaults>"
                + repositories
                + "<check-for-updates enabled=\"false\"/></config>";
        Files.write(new File(inst, "config.xml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        // The child uses the test's own Java, class path and library path. The home folder comes
        // from the source tree and the instance is the given folder. --add-opens grants reflective
        // access to java.lang.
        final ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true",
                "-Djava.library.path=" + System.getProperty("java.library.path"), "--add-opens", "java.base/java.lang=ALL-UNNAMED",
                "-Dfisheye.home=" + new File("src/main/home").getAbsolutePath(),
                "-Dfisheye.inst=" + inst.getAbsolutePath(), main.getName())
                .redirectErrorStream(true).redirectOutput(new File(inst, "run.out"));
        // Dropping an inherited FISHEYE_INST leaves -Dfisheye.inst as the only thing that names
        // the instance folder.
        pb.environment().remove("FISHEYE_INST");
        process = pb.start();
        base = "http://127.0.0.1:" + webPort;
        // Wait up to 60 s until the web port accepts a connection. If the process exits first,
        // stop at once and report its log.
        final long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                new Socket("127.0.0.1", webPort).close();
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline || !process.isAlive()) {
                    throw new IllegalStateException("server did not start: " + log(), e);
                }
                Thread.sleep(200);
            }
        }
    }

    String log() throws IOException {
        return new String(Files.readAllBytes(new File(inst, "run.out").toPath()), StandardCharsets.UTF_8);
    }

    void stop() throws InterruptedException {
        process.destroyForcibly().waitFor();
    }

    /**
     * Port 0 gets a free port, and the socket is closed on return so the program can bind to it.
     */
    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** GET the path, or POST the form when it is not null; redirects are not followed. */
    Answer request(String path, String form) throws IOException {
        return request(path, form, null);
    }

    /** As above, sending the given Cookie header when it is not null. */
    Answer request(String path, String form, String cookie) throws IOException {
        return request(path, form, cookie, null);
    }

    /** As above, the form sent as the given content type (e.g. multipart/form-data) when it is not null. */
    Answer request(String path, String form, String cookie, String contentType) throws IOException {
        final HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        // Redirects are not followed, so a test sees the redirect's own Location and Set-Cookie.
        c.setInstanceFollowRedirects(false);
        c.setReadTimeout(60000);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            // Sending a body makes this a POST. Without a content type, HttpURLConnection sends
            // application/x-www-form-urlencoded.
            c.setDoOutput(true);
            if (contentType != null) {
                c.setRequestProperty("Content-Type", contentType);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        final int status = c.getResponseCode();
        // Statuses of 400 and above are read from the error stream, which is null when there is no
        // body.
        final InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            final byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        // The body is always decoded as UTF-8. With several Set-Cookie headers, only the last is
        // returned.
        return new Answer(status, c.getContentType(), body.toString("UTF-8"), c.getHeaderField("Location"),
                c.getHeaderField("Set-Cookie"));
    }
}
