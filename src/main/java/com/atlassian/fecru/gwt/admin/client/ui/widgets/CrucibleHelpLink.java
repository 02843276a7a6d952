package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.Admin;

/**
 * A help link whose target is built from a Crucible help topic.
 */
public class CrucibleHelpLink extends FecruHelpLink {

    /**
     * Set the topic this link will be pointing to.
     * @param topic the help topic
     */
    public void setTopic(String topic) {
        setHref(Admin.crucibleHelpLinkFor(topic));
    }
}
