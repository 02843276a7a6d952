/*
 * Declares how an event source accepts ScmModuleConfigureClickHandler listeners, returning a
 * HandlerRegistration whose removeHandler detaches that listener.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

public interface HasScmModuleConfigureClickHandlers extends HasHandlers {
    HandlerRegistration addScmModuleConfigureClickHandler(ScmModuleConfigureClickHandler handler);
}
