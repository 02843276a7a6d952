/*
 * Builds one Jetty server at construction from the web server settings of the app config: the bind
 * address, the context path, the thread pool's limits, one HTTP connector and a web application
 * whose listeners, filter and servlets are registered in makeWebApp. Nothing listens until start()
 * is called. A failed start stops the server again and rethrows, bringing a BindException out of a
 * wrapping IOException so a caller can tell a taken port. The web application's listener sets up
 * the Spring context when the application starts and shuts it down when it stops, and getPort and
 * getDesc report the port actually bound once the server is open.
 */
package com.evbevex.fisheye.web;

import com.atlassian.fecru.gwt.admin.server.GlobalSettingsAdminRpcServiceImpl;
import com.atlassian.fecru.gwt.admin.server.RepositoryAdminRpcServiceImpl;
import com.atlassian.fecru.gwt.core.server.GwtRpcServlet;
import com.atlassian.fecru.gwt.core.server.LoggingRPCServiceImpl;
import com.atlassian.fecru.gwt.cscomment.server.CsCommentRPCServiceImpl;
import com.atlassian.fecru.gwt.snippet.server.SnippetRPCServiceImpl;
import com.atlassian.fisheye.web.NetworkLocation;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.config1.WebServerType;
import com.evbevex.fisheye.logging.Logs;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.UnknownHostException;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletException;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The program's web server: one Jetty server with an HTTP connector on the configured bind
 * address and the web application under the configured context path. Starting the web
 * application starts the Spring context.
 */
public class WebServer {
    public static final String DEFAULT_BIND = ":8060";

    private final NetworkLocation httpLocation;
    private final String contextPath;
    private final Server server;
    private final ServerConnector connector;

    public WebServer() throws UnknownHostException {
        final WebServerType cfg = AppConfig.getsConfig().getConfig().getWebServer();
        // The bind comes from the http element only when the web server element exists, has an
        // http element and that element's bind is set; any missing piece falls back to
        // DEFAULT_BIND.
        final String bind = cfg != null && cfg.isSetHttp() && cfg.getHttp().getBind() != null ? cfg.getHttp().getBind() : DEFAULT_BIND;
        httpLocation = new NetworkLocation(bind);
        // A missing context becomes "", and normaliseContext turns "fe/" into "/fe".
        contextPath = normaliseContext(cfg != null && cfg.isSetContext() ? cfg.getContext() : "");

        final QueuedThreadPool pool = new QueuedThreadPool();
        pool.setName("web");
        // Only limits that are configured replace the pool's own defaults.
        if (cfg != null && cfg.isSetMaxThreads()) {
            pool.setMaxThreads(cfg.getMaxThreads().intValue());
        }
        if (cfg != null && cfg.isSetMinThreads()) {
            pool.setMinThreads(cfg.getMinThreads().intValue());
        }
        server = new Server(pool);
        connector = new ServerConnector(server);
        connector.setHost(httpLocation.getHost());
        connector.setPort(httpLocation.getPort());
        server.addConnector(connector);
        server.setHandler(makeWebApp());
        // With this false, Jetty adds no JVM shutdown hook of its own, so the server stops only
        // through stop() or a failed start().
        server.setStopAtShutdown(false);
    }

    /**
     * Trims, drops every trailing slash and puts a slash in front of a non-empty result: " a/b/ "
     * gives "/a/b", while "/" and "///" give "", which stands for the root.
     */
    private static String normaliseContext(String context) {
        String c = context == null ? "" : context.trim();
        while (c.endsWith("/")) {
            c = c.substring(0, c.length() - 1);
        }
        if (c.length() > 0 && !c.startsWith("/")) {
            c = "/" + c;
        }
        return c;
    }

    private WebAppContext makeWebApp() {
        final WebAppContext webApp = new WebAppContext();
        // Jetty needs "/" for the root context, while contextPath keeps "" so getDesc can append
        // it without a trailing slash.
        webApp.setContextPath(contextPath.length() == 0 ? "/" : contextPath);
        // A listener or servlet that fails while the application starts makes server.start()
        // throw, which start() then handles, instead of leaving the application unavailable.
        webApp.setThrowUnavailableOnStartupException(true);
        // Classes on the server's own class path win over any in the application's WEB-INF.
        webApp.setParentLoaderPriority(true);
        webApp.setTempDirectory(new File(AppConfig.getTempDir(), "jetty"));
        final File webappDir = findWebappDir();
        if (webappDir != null) {
            webApp.setResourceBase(webappDir.getAbsolutePath());
            // Without a web.xml, the application is made only from the registrations below, and
            // the discovery of further configuration is switched off.
            if (!new File(webappDir, "WEB-INF/web.xml").isFile()) {
                webApp.setConfigurationDiscovered(false);
            }
        } else {
            // With no webapp folder, the temp directory serves as the resource base so the context
            // still has one.
            webApp.setResourceBase(AppConfig.getTempDir().getAbsolutePath());
        }
        // Listeners are initialised in the order they are added and destroyed in reverse, so
        // Spring is set up before the JSP engine and shut down after it.
        webApp.addEventListener(new SpringContextListener());
        webApp.addEventListener(new JspListener());
        // The filter sees requests that arrive directly, but not forwards or includes.
        webApp.addFilter(LoginFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        webApp.addServlet(LoginServlet.class, "/login");
        webApp.addServlet(LogoutServlet.class, "/logout");
        // The empty-string mapping matches only the context root itself.
        webApp.addServlet(RootServlet.class, "");
        webApp.addServlet(ActionDispatcher.class, "*.do").getRegistration().addMapping("/snippet/create", "/changelog/*");
        webApp.addServlet(ReviewPageServlet.class, "/cru/*");
        webApp.addServlet(AvatarServlet.class, "/avatar/*");
        webApp.addServlet(BaseActionServlet.class, "/committer/*").setInitParameter("action", CommitterPageAction.class.getName());
        // Serves the static GWT files from the GWT folder; with pathInfoOnly, the "/gwt" prefix is
        // dropped before the file is looked up. The exact-path RPC servlets below win over this
        // prefix mapping.
        final ServletHolder gwt = webApp.addServlet(DefaultServlet.class, "/gwt/*");
        gwt.setInitParameter("resourceBase", GwtRpcServlet.getGwtDir());
        gwt.setInitParameter("pathInfoOnly", "true");
        webApp.addServlet(LoggingRPCServiceImpl.class, "/gwt/cscomment/logging");
        webApp.addServlet(GlobalSettingsAdminRpcServiceImpl.class, "/gwt/admin/globalSettingsAdmin");
        webApp.addServlet(RepositoryAdminRpcServiceImpl.class, "/gwt/admin/repositoryAdmin");
        webApp.addServlet(SnippetRPCServiceImpl.class, "/gwt/snippet/snippet");
        webApp.addServlet(CsCommentRPCServiceImpl.class, "/gwt/cscomment/csComment");
        return webApp;
    }

    /**
     * The web application's folder: "webapp" in the program's home, or beside the home as it is
     * in the source checkout; null when there is none.
     */
    static File findWebappDir() {
        // Home's own webapp folder is tried before the one beside home, and the first that is a
        // directory is used.
        final File home = AppConfig.getAppHome();
        for (File f : new File[]{new File(home, "webapp"), new File(home.getParentFile(), "webapp")}) {
            if (f.isDirectory()) {
                return f;
            }
        }
        return null;
    }

    /**
     * @throws BindException when the port is taken
     */
    public void start() throws Exception {
        try {
            server.start();
        } catch (IOException e) {
            // Stops whatever parts did start before the failure is passed on.
            stopQuietly();
            // The BindException is thrown itself, whether it was raised directly or as an
            // IOException's cause; any other IOException is passed on unchanged.
            if (e instanceof BindException || e.getCause() instanceof BindException) {
                throw e instanceof BindException ? (BindException) e : (BindException) e.getCause();
            }
            throw e;
        } catch (Exception e) {
            stopQuietly();
            throw e;
        }
    }

    private void stopQuietly() {
        try {
            server.stop();
        } catch (Exception e) {
            // A failure here is logged only at debug level, so the failure from start() stays the
            // one that is thrown.
            Logs.APP_LOG.debug("Problem stopping web server", e);
        }
    }

    public void stop() throws Exception {
        server.stop();
    }

    public boolean isStarted() {
        return server.isStarted();
    }

    /** The port the server listens on; when configured as 0, the one it was given. */
    public int getPort() {
        // The local port is above 0 only while the connector is open. With a configured port of 0,
        // it is the port that was actually assigned; before the server is open, the configured
        // port is returned.
        final int local = connector.getLocalPort();
        return local > 0 ? local : httpLocation.getPort();
    }

    public String getContextPath() {
        return contextPath;
    }

    /** Where the server listens, for messages: "http://host:port/context", host 0.0.0.0 for all. */
    public String getDesc() {
        return "http://" + (httpLocation.getHost() == null ? "0.0.0.0" : httpLocation.getHost()) + ":" + getPort()
                + contextPath;
    }

    /** Starts the Spring context with the web application and closes it when the web application stops. */
    static class SpringContextListener implements ServletContextListener {
        public void contextInitialized(ServletContextEvent sce) {
            SpringContext.setup();
        }

        public void contextDestroyed(ServletContextEvent sce) {
            // Runs when the web application stops, after the JSP listener's contextDestroyed
            // because listeners are destroyed in reverse order.
            SpringContext.shutdown();
        }
    }

    /** Readies the JSP engine for the views that are pages: its TLD scan and its instance manager. */
    static class JspListener implements ServletContextListener {
        public void contextInitialized(ServletContextEvent sce) {
            // Jasper looks up its instance manager under this attribute name, so it must be set
            // before the initializer runs.
            sce.getServletContext().setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
            try {
                // Runs Jasper's initializer directly on this context, with no set of discovered
                // classes.
                new JettyJasperInitializer().onStartup(null, sce.getServletContext());
            } catch (ServletException e) {
                // The checked failure becomes unchecked so it leaves the listener and, with
                // setThrowUnavailableOnStartupException set, makes the server's start fail.
                throw new IllegalStateException(e);
            }
        }

        /**
         * Nothing was set up here that needs undoing.
         */
        public void contextDestroyed(ServletContextEvent sce) {
        }
    }
}
