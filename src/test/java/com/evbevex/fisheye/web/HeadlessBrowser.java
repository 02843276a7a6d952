/*
 * Starts a Chromium process on a random debugging port and reads the port from the
 * DevToolsActivePort file in the user-data folder. It asks /json/list for the first page's
 * WebSocket URL and connects to it. send numbers each command, writes it as JSON, and takes
 * replies from a queue filled by the socket listener until one carries that number. cookie, open,
 * eval and waitFor are all built on send, and close kills the process.
 */
package com.evbevex.fisheye.web;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Headless Chromium, driven over its DevTools protocol, for tests of the GWT pages: opens a page and
 * evaluates JavaScript in it.
 */
class HeadlessBrowser {
    private static final File CHROMIUM = new File("/usr/bin/chromium");

    private final Process process;
    private final WebSocket socket;
    /**
     * Filled on the WebSocket listener's thread and drained by send on the caller's thread.
     */
    private final BlockingQueue<JSONObject> replies = new LinkedBlockingQueue<>();
    /**
     * Incremented before each command, so the first id is 1; the id ties each reply to its
     * command.
     */
    private int id;

    /** Whether Chromium and the compiled admin console (target/gwt, made at package) are here. */
    static boolean available() {
        return CHROMIUM.canExecute() && new File("target/gwt/admin").isDirectory();
    }

    HeadlessBrowser(File dir) throws Exception {
        // With port 0 Chromium picks a free port and records it in DevToolsActivePort in the
        // user-data folder. Its output goes to chromium.out in the same folder.
        process = new ProcessBuilder(CHROMIUM.getPath(), "--headless", "--no-sandbox", "--disable-gpu", "--remote-debugging-port=0",
                "--user-data-dir=" + dir, "about:blank").redirectErrorStream(true).redirectOutput(new File(dir, "chromium.out")).start();
        final File port = new File(dir, "DevToolsActivePort");
        final long deadline = System.currentTimeMillis() + 30000;
        // Checks every 100 ms for up to 30 s until the file exists and holds two lines; its first
        // line is the port read below.
        while (!port.isFile() || Files.readAllLines(port.toPath()).size() < 2) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("chromium did not start");
            }
            Thread.sleep(100);
        }
        final HttpClient http = HttpClient.newHttpClient();
        final String pages = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + Files.readAllLines(port.toPath()).get(0)
                + "/json/list")).build(), HttpResponse.BodyHandlers.ofString()).body();
        // Uses the first target in the list, taken to be the about:blank page opened at start.
        socket = http.newWebSocketBuilder().buildAsync(URI.create(new JSONArray(pages).getJSONObject(0)
                .getString("webSocketDebuggerUrl")), new WebSocket.Listener() {
            private final StringBuilder text = new StringBuilder();

            // A message can arrive in several fragments, so text gathers them until last and then
            // parses one JSON object. request(1) asks for the next message, since the WebSocket
            // delivers only as many messages as have been requested.
            public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
                text.append(data);
                if (last) {
                    replies.add(new JSONObject(text.toString()));
                    text.setLength(0);
                }
                webSocket.request(1);
                return null;
            }
        }).join();
    }

    /** Sends a DevTools command and answers its result. */
    JSONObject send(String method, JSONObject params) throws Exception {
        final int mine = ++id;
        socket.sendText(new JSONObject().put("id", mine).put("method", method).put("params", params).toString(), true).join();
        while (true) {
            final JSONObject reply = replies.poll(60, TimeUnit.SECONDS);
            if (reply == null) {
                throw new IllegalStateException("no answer to " + method);
            }
            // Events carry no id (optInt then gives 0), and replies to other ids are dropped too,
            // so only the matching reply ends the loop. Each poll waits up to 60 s.
            if (reply.optInt("id") == mine) {
                return reply.getJSONObject("result");
            }
        }
    }

    /** Gives the browser the session cookie ("name=value") for the site. */
    void cookie(String site, String cookie) throws Exception {
        // The limit of 2 keeps any '=' inside the value; a cookie string without '=' throws
        // ArrayIndexOutOfBoundsException on nameValue[1].
        final String[] nameValue = cookie.split("=", 2);
        send("Network.setCookie", new JSONObject().put("url", site).put("name", nameValue[0]).put("value", nameValue[1]));
    }

    void open(String url) throws Exception {
        send("Page.navigate", new JSONObject().put("url", url));
    }

    /** The value of the expression (a promise's, once it settles). */
    Object eval(String expression) throws Exception {
        // awaitPromise makes Chromium wait for a promise to settle, and returnByValue returns the
        // value as JSON. opt gives null when the result has no value, for example undefined.
        return send("Runtime.evaluate", new JSONObject().put("expression", expression).put("awaitPromise", true)
                .put("returnByValue", true)).getJSONObject("result").opt("value");
    }

    /** Waits (up to a minute) until the expression is true. */
    void waitFor(String expression) throws Exception {
        final long deadline = System.currentTimeMillis() + 60000;
        // Only a Boolean true ends the wait; a truthy string or number does not. The expression is
        // re-evaluated every 200 ms.
        while (!Boolean.TRUE.equals(eval(expression))) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("never true: " + expression);
            }
            Thread.sleep(200);
        }
    }

    void close() throws InterruptedException {
        // Waits after destroyForcibly so the process has exited before close returns.
        process.destroyForcibly().waitFor();
    }
}
