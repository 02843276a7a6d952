package com.evbevex.fisheye.web.admin.actions.setup;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationLinkService;
import com.atlassian.applinks.api.application.jira.JiraApplicationType;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.FisheyeVersionInfo;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.logging.Logs;
import com.opensymphony.webwork.interceptor.ServletRequestAware;
import com.opensymphony.xwork.ActionSupport;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * One step of the first-run setup wizard. The steps share a {@link SetupModel} kept in the session.
 */
public abstract class SetupAction extends ActionSupport implements ServletRequestAware {

    /**
     * The key is the model class's name, so every step reads and writes the same session
     * attribute.
     */
    static final String MODEL_ATTRIBUTE = SetupModel.class.getName();

    /** The step's index in the wizard, from 0. */
    private final int order;

    protected HttpServletRequest request;
    /**
     * Read once when the action is made; a step sees the config as it stood then.
     */
    protected RootConfig config = AppConfig.getsConfig();
    private String viewName;
    @Resource
    private ApplicationLinkService applicationLinkService;

    /**
     * Each step passes its own place in the wizard, counted from 0.
     */
    protected SetupAction(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    /** @return the wizard's model from the session, made there on first use */
    public SetupModel getModel() {
        // Passing true makes a session when the request has none, so the model always has
        // somewhere to live.
        final HttpSession session = request.getSession(true);
        SetupModel model = (SetupModel) session.getAttribute(MODEL_ATTRIBUTE);
        if (model == null) {
            model = new SetupModel();
            session.setAttribute(MODEL_ATTRIBUTE, model);
        }
        return model;
    }

    /** @return the name of the view this step shows, where it picks one */
    public String getViewName() {
        return viewName;
    }

    protected void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getDownloadedProductName() {
        return AppConfig.getDownloadProductName();
    }

    /** @return the prefix of the downloaded product's help page keys */
    public String getDownloadedProductHelpPathPrefix() {
        // Any download that isn't the review product's uses the "fisheye" help pages.
        return AppConfig.isCrucibleDownload() ? "crucible" : "fisheye";
    }

    /** @return the key of the help page for this step's troubles */
    public String getTroubleShootingPageKey() {
        return getDownloadedProductHelpPathPrefix() + ".setup.troubleshooting";
    }

    public String getBuildDate() {
        return new FisheyeVersionInfo().getBuildDate();
    }

    public boolean wasJiraSetupPerformed() {
        return getModel().isJiraSetupPerformed();
    }

    /** @return the address of the Jira server this server is linked to, or null */
    public String getLinkedJiraUrl() {
        // The loop returns on its first pass, so only the first Jira link counts; with no Jira
        // link it falls through to null.
        for (ApplicationLink link : applicationLinkService.getApplicationLinks(JiraApplicationType.class)) {
            return link.getDisplayUrl().toString();
        }
        return null;
    }

    /** Reports a configuration that could not be saved. */
    protected void handleSaveConfigException(IOException e) {
        Logs.APP_LOG.error("Unable to save the configuration", e);
        // The log gets the full exception, while the page shows only its message.
        addActionError("Unable to save the configuration: " + e.getMessage());
    }
}
