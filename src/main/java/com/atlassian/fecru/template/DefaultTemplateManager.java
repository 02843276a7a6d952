/*
 * Builds one FreeMarker Configuration when constructed and serves templates from it by name.
 * Lookups go through a MultiTemplateLoader that tries a custom template directory under the
 * instance dir before the standard one under the app home, so a custom file at the same path
 * overrides the standard file. The two area getters only prefix the name with an area folder and
 * an html or plain folder. In dev mode the configuration also rechecks templates on every request
 * and caches almost nothing.
 */
package com.atlassian.fecru.template;

import com.atlassian.fisheye.util.DevMode;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.io.IOHelper;
import com.evbevex.fisheye.logging.Logs;

import freemarker.cache.FileTemplateLoader;
import freemarker.cache.MultiTemplateLoader;
import freemarker.core.TemplateClassResolver;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("templateManager")
public class DefaultTemplateManager implements TemplateManager
{
    private Configuration templateConfig = new Configuration();

    public DefaultTemplateManager() throws IOException
    {
        // Loader order sets lookup priority. getTemplateLoaders throws IOException when the
        // standard directory is unusable, so construction fails.
        templateConfig.setTemplateLoader(new MultiTemplateLoader(getTemplateLoaders()));
        templateConfig.setObjectWrapper(new DefaultObjectWrapper());
        // URL escape using UTF-8
        templateConfig.setURLEscapingCharset("UTF-8");
        // restrict which classes templates may instantiate with ?new
        templateConfig.setNewBuiltinClassResolver(TemplateClassResolver.SAFER_RESOLVER);
        // Runs last, after every other setting has been applied.
        if(DevMode.isDevMode()) {
            configureDevMode(templateConfig);
        }
    }

    /**
     * Returns one or two loaders, custom first. The custom directory is used only when the
     * instance dir differs from the app home, since otherwise it is the same directory as the
     * standard one. A standard directory that is missing, not a directory or unreadable throws
     * instead of returning.
     */
    private FileTemplateLoader[] getTemplateLoaders() throws IOException
    {
        List<FileTemplateLoader> loaders = new ArrayList<FileTemplateLoader>();
        // custom template dir, only when the instance dir differs from the app home
        File templateDir = new File(AppConfig.getInstanceDir(), "template");
        if(!IOHelper.isSameFile(AppConfig.getInstanceDir(), AppConfig.getAppHome())) {
            if(templateDir.exists() && templateDir.isDirectory()) {
                loaders.add(new FileTemplateLoader(templateDir));
                Logs.APP_LOG.info("using custom template directory of " + templateDir);
            }
        }

        // standard template dir
        File appHomeTemplateDir = new File(AppConfig.getAppHome(), "template");
        if(appHomeTemplateDir.exists() && appHomeTemplateDir.isDirectory() && appHomeTemplateDir.canRead()) {
            loaders.add(new FileTemplateLoader(appHomeTemplateDir));
        } else {
            Logs.APP_LOG.debug("Couldn't read from FISHEYE_HOME directory at "
                + appHomeTemplateDir.getCanonicalPath());
            throw new IOException("Could not read from FISHEYE_HOME at " + appHomeTemplateDir.getCanonicalPath());
        }
        return loaders.toArray(new FileTemplateLoader[loaders.size()]);
    }


    public Template getTemplate(String templateName) throws IOException {
        return templateConfig.getTemplate(templateName);
    }

    /**
     * For example, ("x.ftl", true) loads "fisheye/html/x.ftl"; the crucible getter below builds
     * its path the same way.
     */
    public Template getFishEyeTemplate(String templateName, boolean isHtml) throws IOException {
        String contentType = isHtml ? "html" : "plain";
        return templateConfig.getTemplate("fisheye/" + contentType + "/"  + templateName);
    }

    public Template getCrucibleTemplate(String templateName, boolean isHtml) throws IOException {
        String contentType = isHtml ? "html" : "plain";
        return templateConfig.getTemplate("crucible/" + contentType  + "/" + templateName);        
    }

    private void configureDevMode(Configuration templateConfig)
    {
        // Check templates for changes on every request.
        templateConfig.setTemplateUpdateDelay(0);

        // Configures freemarker to keep almost nothing in its template cache
        try
        {
            // Keeps no strongly referenced templates and at most one softly referenced one. If the
            // setting is rejected, the error is only logged and the cache keeps its earlier
            // storage.
            templateConfig.setSetting(Configuration.CACHE_STORAGE_KEY, "strong:0, soft:1");
        }
        catch (TemplateException e)
        {
            Logs.APP_LOG.warn("error tufning off freemarker template cache", e);
        }
    }



}
