/*
 * Tests the changeset comments service against the review database opened by ReviewDbTestSupport,
 * switching the acting user between calls through the acting field. An EffectiveUserProvider stub
 * reads that field on every call. Two dynamic proxies stand in for the repository manager and the
 * user manager: only "rep" resolves to a handle, and access to that handle is granted to every
 * principal except eve, the anonymous visitor included. The first test creates, replies to, reads,
 * edits and deletes comments under author-only rules, and once posts a real GWT RPC request to the
 * service hosted in Jetty. The second test covers refused access, read-only anonymous use, an
 * unknown repository and a misplaced reply. tearDown shuts Hibernate down after each test.
 */
package com.atlassian.fecru.gwt.cscomment.server;

import com.atlassian.fecru.gwt.comments.shared.CommentGO;
import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.comments.shared.InitialCommentDetails;
import com.atlassian.fecru.gwt.core.server.GwtRpcServlet;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.spi.impl.DefaultTxTemplate;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Job 7: the changeset comments panel's calls, kept in the review database, for the acting user.
 */
public class ChangesetCommentsPanelTest
{
    /**
     * Serves as the policy file's name, the X-GWT-Permutation header and the strong name in the
     * request body, so all three agree.
     */
    private static final String STRONG_NAME = "0123456789ABCDEF0123456789ABCDEF";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The acting user's name; null for the anonymous visitor. */
    private String acting;
    private CsCommentRPCServiceImpl service;

    @Before
    public void setUp() throws Exception
    {
        ReviewDbTestSupport.open();
        // Every call to getEffectivePrincipal builds its answer from the current value of acting,
        // so assigning acting between calls changes who the service sees.
        EffectiveUserProvider users = new EffectiveUserProvider()
        {
            public Principal getEffectivePrincipal()
            {
                // Copied into a final local, so the returned Principal keeps the name that was
                // acting when it was built.
                final String name = acting;
                return name == null ? Principal.Anonymous.ANON : new Principal()
                {
                    public String getUserName()
                    {
                        return name;
                    }

                    public String getDisplayName()
                    {
                        return name;
                    }
                };
            }

            public UserLogin getEffectiveUserLogin()
            {
                return null;
            }

            public FecruUser getEffectiveUser()
            {
                return null;
            }

            // No acting user is an administrator, so permission in these tests comes from the user
            // manager proxy and from authorship.
            public boolean isAdmin()
            {
                return false;
            }
        };
        // Only this handle's identity matters: the user manager proxy compares against it with ==.
        final RepositoryHandle rep = new RepositoryHandle(null, null, null);
        // Any call whose first argument is "rep" returns the handle and anything else returns
        // null, so "other" resolves to no repository.
        RepositoryManager repositories = (RepositoryManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RepositoryManager.class}, (proxy, method, args) -> "rep".equals(args[0]) ? rep : null);
        // everyone but eve may access the repository, the anonymous visitor too
        UserManager userManager = (UserManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{UserManager.class},
                (proxy, method, args) -> args[1] == rep && !"eve".equals(((Principal) args[0]).getUserName()));
        service = new CsCommentRPCServiceImpl(users, userManager, repositories, new DefaultTxTemplate());
    }

    @After
    public void tearDown()
    {
        HibernateUtil.shutdown();
    }

    @Test
    public void changesetCommentsPanelAddsRepliesEditsAndDeletesComments() throws Exception
    {
        // ann starts a thread on changeset 42, bob replies to it, and bob adds a separate comment
        // on 43 that must not show on 42.
        acting = "ann";
        CommentModel first = service.createComment("rep", "42", null, message("why this change?"));
        acting = "bob";
        CommentModel reply = service.createComment("rep", "42", first.getId(), message("a fix"));
        service.createComment("rep", "43", null, message("elsewhere"));
        assertEquals(first.getId(), reply.getParentId());

        acting = "ann";
        InitialCommentDetails details = service.getInitialCommentDetails("rep", "42");
        assertTrue(details.canSeeComments() && details.canAddComments());
        // The count is 2, covering the comment and its reply, while the list holds 1 thread
        // because replies are nested under their parent.
        assertEquals(2, details.getNoOfComments());
        assertEquals(1, details.getComments().size());
        CommentGO thread = details.getComments().get(0);
        assertEquals("why this change?", thread.getComment().getMessage());
        assertEquals("ann", thread.getComment().getAuthor());
        assertTrue(thread.getComment().isEditable());
        assertFalse("a comment with replies stays", thread.getComment().isDeletable());
        CommentModel replyModel = thread.getReplies().get(0).getComment();
        assertEquals("a fix", replyModel.getMessage());
        // The reply is bob's, so ann may neither edit nor delete it.
        assertFalse(replyModel.isEditable() || replyModel.isDeletable());

        // the page's own call, over HTTP as the server serves it
        String answer = callInitialDetails();
        // The answer is passed as the assertion message, so a failure shows what the server sent
        // back.
        assertTrue(answer, answer.startsWith("//OK") && answer.contains("why this change?") && answer.contains("a fix"));

        try
        {
            // ann trying to edit bob's reply must throw SecurityException.
            service.updateComment(reply.getId(), message("not mine"));
            fail("only the author edits a comment");
        }
        catch (SecurityException expected)
        {
        }
        // ann's own comment still has a reply, so deleting it returns false rather than throwing.
        assertFalse(service.deleteComment(first.getId()));
        acting = "bob";
        assertEquals("a better fix", service.updateComment(reply.getId(), message("a better fix")).getMessage());
        // The order matters: once bob has deleted his reply, ann's comment has no replies left and
        // her delete succeeds.
        assertTrue(service.deleteComment(reply.getId()));
        acting = "ann";
        assertTrue(service.deleteComment(first.getId()));
        // Changeset 42 is now empty, while the comment on 43 is untouched.
        assertEquals(0, service.getInitialCommentDetails("rep", "42").getNoOfComments());
        assertEquals(1, service.getInitialCommentDetails("rep", "43").getNoOfComments());
    }

    @Test
    public void whoMayNotAccessTheRepositorySeesNoCommentsAndAnonymousOnlyReads()
    {
        acting = "ann";
        CommentModel first = service.createComment("rep", "42", null, message("hello"));

        // eve is refused by the user manager proxy, so she sees nothing, her delete returns false
        // and her create throws.
        acting = "eve";
        InitialCommentDetails hidden = service.getInitialCommentDetails("rep", "42");
        assertFalse(hidden.canSeeComments() || hidden.canAddComments());
        assertEquals(0, hidden.getNoOfComments());
        assertTrue(hidden.getComments().isEmpty());
        assertFalse(service.deleteComment(first.getId()));
        refused(() -> service.createComment("rep", "42", null, message("let me in")));

        // A null name makes the provider return Principal.Anonymous.ANON, which the proxy lets in.
        acting = null;
        InitialCommentDetails anonymous = service.getInitialCommentDetails("rep", "42");
        assertTrue(anonymous.canSeeComments());
        // Anonymous can read but not add comments, and ann's comment is not editable for the
        // visitor.
        assertFalse(anonymous.canAddComments() || anonymous.getComments().get(0).getComment().isEditable());
        refused(() -> service.createComment("rep", "42", null, message("anon")));

        acting = "ann";
        // "other" resolves to null, so the proxy's identity check fails and nothing can be seen.
        assertFalse(service.getInitialCommentDetails("other", "42").canSeeComments());
        // a reply hangs under a comment of the same changeset only
        try
        {
            // first belongs to changeset 42, so using it as the parent on 43 throws
            // IllegalArgumentException.
            service.createComment("rep", "43", first.getId(), message("misplaced"));
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
        // The refused reply left nothing attached to the thread.
        assertTrue(service.getInitialCommentDetails("rep", "42").getComments().get(0).getReplies().isEmpty());
    }

    /**
     * fail throws an AssertionError, which is not a SecurityException, so a call that succeeds
     * escapes the catch and fails the test.
     */
    private static void refused(Runnable call)
    {
        try
        {
            call.run();
            fail("refused");
        }
        catch (SecurityException expected)
        {
        }
    }

    /**
     * A model with only its message set, which is all the service calls here are given.
     */
    private static CommentModel message(String text)
    {
        CommentModel model = new CommentModel();
        model.setMessage(text);
        return model;
    }

    /** getInitialCommentDetails("rep", "42") as the compiled module sends it. */
    private String callInitialDetails() throws Exception
    {
        // Writes the serialization policy under gwt/cscomment as STRONG_NAME.gwt.rpc, listing the
        // types the answer may contain. GWT_DIR below points the servlet at the gwt folder.
        File policy = new File(tmp.getRoot(), "gwt/cscomment/" + STRONG_NAME + ".gwt.rpc");
        FileUtils.writeLines(policy, "UTF-8", Arrays.asList("@FinalFields, false",
                "com.atlassian.fecru.gwt.comments.shared.CommentGO, true",
                "com.atlassian.fecru.gwt.comments.shared.CommentModel, true",
                "com.atlassian.fecru.gwt.comments.shared.InitialCommentDetails, true",
                "java.lang.Integer, true", "java.lang.String, true", "java.util.ArrayList, true", "java.util.Date, true"));
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        // The service itself is the servlet, so the HTTP call runs against the same instance and
        // acting user as the direct calls.
        ServletHolder servlet = new ServletHolder(service);
        servlet.setInitParameter(GwtRpcServlet.GWT_DIR, new File(tmp.getRoot(), "gwt").getPath());
        context.addServlet(servlet, "/gwt/cscomment/csComment");
        server.setHandler(context);
        server.start();
        try
        {
            String url = "http://127.0.0.1:" + connector.getLocalPort() + "/gwt/cscomment/csComment";
            String base = url.substring(0, url.lastIndexOf('/') + 1);
            // The body's string table names the module base, the strong name, the service
            // interface, the method and its two String arguments, "rep" and "42".
            String body = "7|0|7|" + base + "|" + STRONG_NAME + "|com.atlassian.fecru.gwt.cscomment.client.CsCommentRPCService"
                    + "|getInitialCommentDetails|java.lang.String/2004016611|rep|42|1|2|3|4|2|5|5|6|7|";
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
            connection.setRequestProperty("X-GWT-Permutation", STRONG_NAME);
            connection.setRequestProperty("X-GWT-Module-Base", base);
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // On any status other than 200 the error stream is read instead, so the caller still
            // gets the server's text.
            return IOUtils.toString(connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream(),
                    StandardCharsets.UTF_8);
        }
        finally
        {
            // The server is stopped even when the request throws.
            server.stop();
        }
    }
}
