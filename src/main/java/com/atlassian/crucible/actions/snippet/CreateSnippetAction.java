package com.atlassian.crucible.actions.snippet;

import com.atlassian.crucible.actions.BaseAction;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.crucible.spi.services.ReviewService;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.model.Project;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The snippet page at /snippet/create, where {@link CreateSnippetAjaxAction} sends its users: a
 * form for the snippet's text, a file name and the review's name in a project where the user may
 * create reviews; sent, it creates the snippet review and goes to the snippet's view.
 */
public class CreateSnippetAction extends BaseAction {
    @Autowired
    private ReviewService reviewService;

    private String snippet;
    private String filename;
    private String name;
    private String projectKey;
    private String permaId;

    public String execute() {
        // A GET only shows the form; a review is created only on POST.
        if (!"POST".equals(getRequest().getMethod())) {
            return INPUT;
        }
        // Null, empty and whitespace-only text are all refused before the service is called.
        if (StringUtils.isBlank(snippet)) {
            addFieldError("snippet", "Please enter the snippet's text.");
            return INPUT;
        }
        try {
            // The project key, name and file name are passed on unchecked. The service's refusal
            // message is shown on the form.
            permaId = reviewService.createSnippetReview(new ReviewData.Builder().setProjectKey(projectKey).setName(name).build(),
                    snippet, filename).getPermaId().getId();
        } catch (NotPermittedException | IllegalArgumentException e) {
            addActionError(e.getMessage());
            return INPUT;
        }
        // permaId is set only on this path; the success result uses it to show the new snippet.
        return SUCCESS;
    }

    public List<Project> getProjects() {
        // Only projects where the user may create reviews are offered.
        return getProjectsCanDoActionIn(UserActionManager.Action.ACTION_CREATE);
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    /** The new snippet's perma id, once it is made. */
    public String getPermaId() {
        return permaId;
    }
}
