/*
 * Anchor that opens in a new browsing context through target "_blank", its href built by Admin
 * from a help topic through one of two link builders; whichever setter ran last decides the href.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.google.gwt.user.client.ui.Anchor;

public class HelpAnchor extends Anchor {

    public HelpAnchor() {
        super();
        setTarget("_blank");
    }

    public void setFisheyeTopic(String topic) {
        setHref(Admin.fisheyeHelpLinkFor(topic));
    }

    public void setCrucibleTopic(String topic) {
        setHref(Admin.crucibleHelpLinkFor(topic));
    }

}
