package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.Admin;

/**
 * A link that points to a FISHEYE help topic.
 *
 * @see HelpAnchor for what a simple link that allows you to choose fisheye or crucible.
 */
public class FisheyeHelpLink extends FecruHelpLink {

    private String topic;

    public FisheyeHelpLink() {
    }

    public FisheyeHelpLink(String topic) {
        setTopic(topic);
    }

    /**
     * Stores the topic and rebuilds the href from it, so the link always matches the last topic
     * set.
     */
    public void setTopic(String topic) {
        this.topic = topic;
        setHref(Admin.fisheyeHelpLinkFor(topic));
    }

    public String getTopic() {
        return topic;
    }
}
