package com.atlassian.crucible.actions;

/**
 * An ajax action that may send the browser on to another page.
 */
public interface AjaxRedirect {

    /**
     * @return the page to go to, relative to the context path
     */
    String getPath();
}
