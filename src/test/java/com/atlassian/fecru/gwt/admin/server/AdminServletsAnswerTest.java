/*
 * Runs the repository admin RPC service as a servlet in an embedded Jetty server and calls
 * getStashTabHtml over HTTP with a raw GWT RPC request. It makes the call once as an administrator
 * and once as another user. The user provider given to the service decides admin rights from the
 * X-User header of the request it finds in the thread's action context, so the answer depends only
 * on that header. The test writes the serialization policy file that the servlet looks up by
 * strong name, and sends the same strong name in the request body and in the permutation header.
 */
package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.gwt.core.server.GwtRpcServlet;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.user.UserLogin;
import com.opensymphony.webwork.ServletActionContext;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/**
 * The admin console's RPC servlets answer over HTTP for the user of the request: the program's
 * user provider finds the request in the thread's action context.
 */
public class AdminServletsAnswerTest
{
    /**
     * Serves as the policy file's name, the permutation header and the policy name in the request
     * body; all three must match.
     */
    private static final String STRONG_NAME = "0123456789ABCDEF0123456789ABCDEF";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theRepositoryServletAnswersTheAdministratorOfTheRequestAndRefusesOthers() throws Exception
    {
        // an administrator is whoever the request says, as the program's provider reads it
        EffectiveUserProvider fromRequest = new EffectiveUserProvider()
        {
            public Principal getEffectivePrincipal()
            {
                return null;
            }

            public UserLogin getEffectiveUserLogin()
            {
                return null;
            }

            public FecruUser getEffectiveUser()
            {
                return null;
            }

            public boolean isAdmin()
            {
                // With no request in the action context, nobody is an administrator; otherwise
                // only an X-User header of exactly admin counts.
                return ServletActionContext.getRequest() != null && "admin".equals(ServletActionContext.getRequest().getHeader("X-User"));
            }
        };
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        // No port is set, so the connector takes a free one, read back after start.
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // the serialization policy of the compiled module, as the GWT compiler writes it, with the types of these calls
        File policy = new File(tmp.getRoot(), "gwt/admin/" + STRONG_NAME + ".gwt.rpc");
        FileUtils.writeLines(policy, "UTF-8", Arrays.asList("@FinalFields, false",
                "com.atlassian.fecru.gwt.admin.shared.AuthorizationException, true, true, false, false, com.atlassian.fecru.gwt.admin.shared.AuthorizationException/1815457725, 1815457725",
                "java.lang.Exception, true, false, true, false, java.lang.Exception/1920171873, 1920171873",
                "java.lang.String, true, true, true, true, java.lang.String/2004016611, 2004016611",
                "java.lang.Throwable, true, false, true, false, java.lang.Throwable/2953622131, 2953622131"));
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder servlet = new ServletHolder(new RepositoryAdminRpcServiceImpl(fromRequest, AdminConsoleFixture.loadConfig(tmp.getRoot()), null));
        // The folder under which the servlet finds the admin module's policy file written above.
        servlet.setInitParameter(GwtRpcServlet.GWT_DIR, new File(tmp.getRoot(), "gwt").getPath());
        context.addServlet(servlet, "/gwt/admin/repositoryAdmin");
        server.setHandler(context);
        server.start();
        try
        {
            // The port is known only once the server has started.
            String url = "http://127.0.0.1:" + connector.getLocalPort() + "/gwt/admin/repositoryAdmin";
            String admin = call(url, "admin");
            // In the GWT RPC response format, //OK marks a normal return and //EX a thrown
            // exception.
            assertTrue(admin, admin.startsWith("//OK"));
            String someone = call(url, "someone");
            assertTrue(someone, someone.startsWith("//EX") && someone.contains("AuthorizationException"));
        }
        finally
        {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    /** Calls getStashTabHtml as the page does. */
    private static String call(String url, String user) throws Exception
    {
        // For .../gwt/admin/repositoryAdmin this gives .../gwt/admin/, the module base.
        String base = url.substring(0, url.lastIndexOf('/') + 1);
        // Protocol version 7, flags 0, then a table of 4 strings, then 1-based references into it:
        // module base, policy strong name, service interface, method name; the final 0 is the
        // parameter count.
        String body = "7|0|4|" + base + "|" + STRONG_NAME + "|com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcService"
                + "|getStashTabHtml|1|2|3|4|0|";
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
        connection.setRequestProperty("X-GWT-Permutation", STRONG_NAME);
        connection.setRequestProperty("X-GWT-Module-Base", base);
        // The header the provider above reads to decide who is an administrator.
        connection.setRequestProperty("X-User", user);
        try (OutputStream out = connection.getOutputStream())
        {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection's input stream throws on error statuses, so for any status other than
        // 200 the error stream is read instead.
        return IOUtils.toString(connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream(),
                StandardCharsets.UTF_8);
    }
}
