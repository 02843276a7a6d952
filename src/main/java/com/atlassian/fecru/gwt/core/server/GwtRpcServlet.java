package com.atlassian.fecru.gwt.core.server;

import com.evbevex.fisheye.logging.Logs;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionContext;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.google.gwt.user.server.rpc.SerializationPolicy;
import com.google.gwt.user.server.rpc.SerializationPolicyLoader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Base of the GWT RPC servlets. Besides the servlet context, it finds a module's serialization
 * policy (the STRONGNAME.gwt.rpc file the GWT compiler writes) under the compiled modules'
 * directory, given as the init parameter or system property "fecru.gwt.dir" (by default target/gwt,
 * where the build writes them, from the checkout the server starts in).
 */
public abstract class GwtRpcServlet extends RemoteServiceServlet
{
    public static final String GWT_DIR = "fecru.gwt.dir";

    /** The compiled modules' directory: the system property "fecru.gwt.dir", else target/gwt. */
    public static String getGwtDir()
    {
        // The relative default resolves against the server process's working directory.
        return System.getProperty(GWT_DIR, "target/gwt");
    }

    /**
     * Serves the call with the request in the thread's action context, where the program's user
     * provider finds the user the call acts for.
     */
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // Saved so the thread gets its earlier context back after the call.
        ActionContext previous = ActionContext.getContext();
        // A fresh context for each call keeps one request's data from reaching another call served
        // on the same thread.
        ActionContext.setContext(new ActionContext(new HashMap()));
        ServletActionContext.setRequest(request);
        try
        {
            super.service(request, response);
        }
        finally
        {
            // Restored even when the call throws.
            ActionContext.setContext(previous);
        }
    }

    @Override
    protected SerializationPolicy doGetSerializationPolicy(HttpServletRequest request, String moduleBaseURL, String strongName)
    {
        // The policy GWT finds next to the module wins; the directory is only a fallback.
        SerializationPolicy policy = super.doGetSerializationPolicy(request, moduleBaseURL, strongName);
        if (policy != null)
        {
            return policy;
        }
        File policyFile = policyFile(moduleBaseURL, strongName);
        if (policyFile == null || !policyFile.isFile())
        {
            Logs.APP_LOG.warn("No GWT serialization policy " + strongName + " for module " + moduleBaseURL);
            // Null makes GWT fall back to its legacy serialization rules for the call.
            return null;
        }
        try (InputStream in = new FileInputStream(policyFile))
        {
            return SerializationPolicyLoader.loadFromStream(in, null);
        }
        catch (Exception e)
        {
            Logs.APP_LOG.warn("Can't read GWT serialization policy " + policyFile, e);
            return null;
        }
    }

    /**
     * The policy file of the module whose base URL is given: DIR/MODULE/STRONGNAME.gwt.rpc, where
     * MODULE is the last part of the URL's path.
     */
    private File policyFile(String moduleBaseURL, String strongName)
    {
        // The init parameter wins over the system property and its target/gwt default.
        String dir = getInitParameter(GWT_DIR);
        if (dir == null)
        {
            dir = getGwtDir();
        }
        if (moduleBaseURL == null)
        {
            return null;
        }
        try
        {
            String path = new URL(moduleBaseURL).getPath();
            if (path.endsWith("/"))
            {
                path = path.substring(0, path.length() - 1);
            }
            String module = path.substring(path.lastIndexOf('/') + 1);
            // For the strong name ABC: DIR/mod/ABC.gwt.rpc.
            return new File(new File(dir, module), strongName + ".gwt.rpc");
        }
        catch (Exception e)
        {
            // A malformed URL gives null, which the caller logs as a missing policy.
            return null;
        }
    }
}
