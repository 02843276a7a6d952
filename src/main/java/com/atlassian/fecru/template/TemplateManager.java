package com.atlassian.fecru.template;

import freemarker.template.Template;

import java.io.IOException;

/**
 * The templates of the server's e-mails and pages.
 */
public interface TemplateManager {
    /**
     * Looks a template up by the name as given. The two methods below pick the HTML or text form.
     */
    Template getTemplate(String templateName) throws IOException;

    /** A template of the repository browser, in its HTML or its text form. */
    Template getFishEyeTemplate(String templateName, boolean isHtml) throws IOException;

    /** A template of the reviews, in its HTML or its text form. */
    Template getCrucibleTemplate(String templateName, boolean isHtml) throws IOException;
}
