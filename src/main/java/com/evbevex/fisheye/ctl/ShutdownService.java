/*
 * The control port: start binds a server socket and runs a single non-daemon thread that takes one
 * connection at a time and reads one line from it. The line "stop", in any letter case, gets a
 * reply, and then the whole server is stopped. stopServices shuts down the repositories (only once
 * the Spring context is set up), the web server, the Spring context and the socket, and then frees
 * the instance lock. shutdown then ends the JVM with status 0. The stopping flag ends the accept
 * loop and keeps quiet the exception that closing the socket raises in accept.
 */
package com.evbevex.fisheye.ctl;

import com.atlassian.fisheye.web.NetworkLocation;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.web.WebServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The control port. A client connects and sends one command line; "stop" shuts the server down
 * (web server, Spring context, repositories), frees the instance lock and ends the process.
 */
public class ShutdownService implements Runnable {
    public static final String STOP_COMMAND = "stop";

    private final NetworkLocation location;
    private final InstanceLock lock;
    /**
     * Volatile because it may be set from a thread other than the one running stopServices; while
     * it is null, no web server is stopped.
     */
    private volatile WebServer webServer;
    private ServerSocket serverSocket;
    private Thread thread;
    /**
     * Written under the lock by stopServices but read without a lock by the accept loop, so it
     * must be volatile to be seen there.
     */
    private volatile boolean stopping;

    public ShutdownService(NetworkLocation location, InstanceLock lock) throws IOException {
        this.location = location;
        this.lock = lock;
    }

    public void setWebServer(WebServer webServer) {
        this.webServer = webServer;
    }

    /**
     * Binds the control port and starts listening on it.
     *
     * @throws java.net.BindException when the port is taken
     */
    public synchronized void start() throws IOException {
        serverSocket = new ServerSocket();
        // Lets a restarted server bind the port again while connections from the last run still
        // linger.
        serverSocket.setReuseAddress(true);
        serverSocket.bind(location.getSocketAddress());
        thread = new Thread(this, "control-port");
        // A non-daemon thread keeps the JVM alive for as long as the port listens.
        thread.setDaemon(false);
        thread.start();
    }

    /** The port the control service listens on. */
    public int getPort() {
        // Before start, this is the configured port; after binding, it is the port actually in
        // use, which differs when the configured port is 0.
        return serverSocket == null ? location.getPort() : serverSocket.getLocalPort();
    }

    public void run() {
        while (!stopping) {
            try {
                final Socket socket = serverSocket.accept();
                handle(socket);
            } catch (IOException e) {
                if (!stopping) {
                    Logs.APP_LOG.warn("Control port problem: " + e.getMessage());
                }
            }
        }
    }

    private void handle(Socket socket) throws IOException {
        try {
            // A 10-second read timeout stops a silent client from holding the only accept thread
            // forever; the timeout surfaces in run as an IOException and is logged.
            socket.setSoTimeout(10000);
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            final Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            final String line = in.readLine();
            // End of stream gives an empty command, answered as "Unknown command: ".
            final String command = line == null ? "" : line.trim();
            if (STOP_COMMAND.equalsIgnoreCase(command)) {
                out.write("Stopping " + AppConfig.getProductName() + "\n");
                out.flush();
                // The socket is closed before shutdown so the client gets the reply before the
                // process exits; the finally block checks isClosed for this path.
                socket.close();
                shutdown();
            } else {
                out.write("Unknown command: " + command + "\n");
                out.flush();
            }
        } finally {
            if (!socket.isClosed()) {
                socket.close();
            }
        }
    }

    /**
     * Stops the whole server and ends the process.
     */
    public void shutdown() {
        Logs.APP_LOG.info("Shutting down " + AppConfig.getProductName() + "...");
        stopServices();
        Logs.APP_LOG.info("Shutdown complete");
        System.exit(0);
    }

    /**
     * Stops the repositories, the web server with the Spring context, and the control port, and
     * frees the instance lock.
     */
    synchronized void stopServices() {
        // Set first so that the accept loop exits instead of logging the failure of its closed
        // socket.
        stopping = true;
        try {
            if (SpringContext.isSetup()) {
                AppConfig.getsConfig().getRepositoryManager().fullShutdown();
            }
        } catch (RuntimeException e) {
            Logs.APP_LOG.warn("Problem stopping repositories: " + e.getMessage(), e);
        }
        if (webServer != null) {
            try {
                webServer.stop();
            } catch (Exception e) {
                Logs.APP_LOG.warn("Problem stopping web server: " + e.getMessage(), e);
            }
        }
        // Runs even when stopping the repositories or the web server failed, since those failures
        // are only logged.
        SpringContext.shutdown();
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            Logs.APP_LOG.debug("Problem closing control port", e);
        }
        lock.release();
    }
}
