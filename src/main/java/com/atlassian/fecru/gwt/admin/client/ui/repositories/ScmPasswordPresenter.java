/*
 * Controls an SCM password field that stays hidden behind a change link when a password is already
 * stored. The only changing state is the shouldUpdatePassword flag, which starts true only when no
 * password existed. The change and cancel links flip it, and recalcFieldEnablement pushes it to
 * the display: the flag value, whether the password box shows, and which link shows.
 * populateFields copies only the flag, so visibility is set only through recalcFieldEnablement.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.PasswordTextBox;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.InlineHyperlink;

public class ScmPasswordPresenter<D extends ScmPasswordPresenter.Display> implements Presenter<D> {

    public interface Display {
        public PasswordTextBox getPassword();
        public HasValue<Boolean> getShouldUpdatePassword();

        InlineHyperlink getCancelPasswordChange();

        InlineHyperlink getChangePassword();
    }

    protected final D display;
    private final boolean wasPasswordInitiallySet;
    private boolean shouldUpdatePassword;

    public ScmPasswordPresenter(D display, boolean wasPasswordInitiallySet) {
        this.display = display;
        this.wasPasswordInitiallySet = wasPasswordInitiallySet;
        // With no stored password, a new one has to be entered, so updating is on from the start.
        this.shouldUpdatePassword = !wasPasswordInitiallySet;
    }

    public void populateFields() {
        this.display.getShouldUpdatePassword().setValue(shouldUpdatePassword);
    }

    public void bindEvents() {
        // Anchor.wrap adopts the hyperlink's existing element so it can take click handlers.
        Anchor.wrap(this.display.getChangePassword().getElement()).addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                shouldUpdatePassword = true;
                recalcFieldEnablement();
                // Focus is set after recalcFieldEnablement has made the box visible.
                ScmPasswordPresenter.this.display.getPassword().setFocus(true);
            }
        });

        Anchor.wrap(this.display.getCancelPasswordChange().getElement()).addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                shouldUpdatePassword = false;
                recalcFieldEnablement();
            }
        });
    }

    public D present() {
        return this.display;
    }

    /**
     * No stored password shows the box and hides both links. A stored password while not updating
     * hides the box and shows only Change. A stored password while updating shows the box and
     * Cancel.
     */
    public void recalcFieldEnablement() {
        this.display.getShouldUpdatePassword().setValue(shouldUpdatePassword);
        this.display.getPassword().setVisible(shouldUpdatePassword);
        this.display.getCancelPasswordChange().setVisible(shouldUpdatePassword && wasPasswordInitiallySet);
        this.display.getChangePassword().setVisible(!shouldUpdatePassword && wasPasswordInitiallySet);
    }
}
