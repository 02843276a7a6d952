/*
 * Repository maintenance tab that gives a presenter the indexing status values, a reload image for
 * the operational state, and the scan and reindex buttons with their SVN and Perforce revision
 * range boxes. The getters return controls through narrow interfaces such as HasClickHandlers and
 * HasText, so the presenter wires clicks and reads ranges without seeing widget types. Enabling is
 * done in groups: setIndexingEnabled covers every button and text box, while the SVN and Perforce
 * setters cover only their own button and range pair. For controls that overlap, the last call
 * wins.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms.Value;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.MaintenanceTabPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicForm;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicFormHolder;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FadingStatusMessage;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ToggleSpriteSpinner;
import com.atlassian.fecru.gwt.core.client.Spinner;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class MaintenanceTab extends BaseTabImpl implements MaintenanceTabPresenter.Display {
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    Image repoOperationalStateReloadImage;

    @UiField
    Value indexingActivity;

    @UiField
    Value indexingStatusMessage;

    @UiField
    Value lastIndexUpdate;

    @UiField
    DynamicForm form;

    @UiField
    Button scanNow;

    @UiField
    Button reindex;

    @UiField
    Button reindexWithReclone;

    @UiField
    Button reindexWithoutReclone;

    @UiField
    Button reindexLineCountData;

    @UiField
    Button reindexReviewData;

    @UiField
    Button reindexSvn;

    @UiField
    TextBox svnStartRev;

    @UiField
    TextBox svnEndRev;

    @UiField
    Button reindexPerforce;

    @UiField
    TextBox perforceStartRev;

    @UiField
    TextBox perforceEndRev;

    @UiField
    Button fullCvsScanNow;

    @UiField
    Button reindexChangesetComments;

    @UiField
    FadingStatusMessage statusMessage;

    /**
     * Spinner built from the spinner and reload sprites over the reload image. It is created once
     * in the constructor and returned as is by getReloadSpinner.
     */
    private Spinner reloadSpinner;

    public MaintenanceTab() {
        initWidget(binder.createAndBindUi(this));
        // Must come after createAndBindUi, because repoOperationalStateReloadImage is only filled
        // by the binding. The reload sprite is then applied, so the image starts out showing it.
        reloadSpinner = new ToggleSpriteSpinner(AdminResources.SPINNER_SPRITE, AdminResources.RELOAD_SPRITE, repoOperationalStateReloadImage);
        AdminResources.RELOAD_SPRITE.applyTo(repoOperationalStateReloadImage);
    }

    @Override
    public Value getIndexActivityLabel() {
        return indexingActivity;
    }

    @Override
    public Value getIndexStatusLabel() {
        return indexingStatusMessage;
    }

    @Override
    public Value getLastIndexUpdateLabel() {
        return lastIndexUpdate;
    }

    @Override
    public HasClickHandlers getRepositoryOperationalStateReloadButton() {
        // The reload control is an Image, not a Button. It is returned as HasClickHandlers, so
        // click handlers attach to it the same way they do to the buttons.
        return repoOperationalStateReloadImage;
    }

    public Spinner getReloadSpinner() {
        return reloadSpinner;
    }

    public void showFisheyeButtons(boolean show) {
    }


    public HasClickHandlers getReindexPerforceButton() {
        return reindexPerforce;
    }


    public HasClickHandlers getReindexSvnButton() {
        return reindexSvn;
    }


    public HasClickHandlers getReindexReviewDataButton() {
        return reindexReviewData;
    }


    public HasClickHandlers getReindexLineCountDataButton() {
        return reindexLineCountData;
    }


    public HasClickHandlers getReindexChangesetCommentsButton() {
        return reindexChangesetComments;
    }


    public HasClickHandlers getReindexButton() {
        return reindex;
    }


    public HasClickHandlers getReindexWithRecloneButton() {
        return reindexWithReclone;
    }


    public HasClickHandlers getReindexWithoutRecloneButton() {
        return reindexWithoutReclone;
    }


    public HasClickHandlers getScanNowButton() {
        return scanNow;
    }


    public HasClickHandlers getFullCvsScanNowButton() {
        return fullCvsScanNow;
    }

    @Override
    public DynamicFormHolder getIndexingForm() {
        return form;
    }


    /**
     * Range boxes are exposed only as HasText, so callers read and set raw text; no revision
     * parsing is done here.
     */
    public HasText getPerforceEndRevTextBox() {
        return perforceEndRev;
    }

    public HasText getPerforceStartRevTextBox() {
        return perforceStartRev;
    }

    public HasText getSvnEndRevTextBox() {
        return svnEndRev;
    }

    public HasText getSvnStartRevTextBox() {
        return svnStartRev;
    }

    /**
     * Switches all ten buttons and all four revision text boxes; the reload image, the form and
     * the status message are not touched. Calling setSvnReindexEnabled(false) and then
     * setIndexingEnabled(true) enables the SVN controls again, so apply the narrower setters after
     * this one.
     */
    public void setIndexingEnabled(final boolean enable) {
        scanNow.setEnabled(enable);
        reindex.setEnabled(enable);
        reindexLineCountData.setEnabled(enable);
        reindexReviewData.setEnabled(enable);
        reindexSvn.setEnabled(enable);
        svnStartRev.setEnabled(enable);
        svnEndRev.setEnabled(enable);
        reindexPerforce.setEnabled(enable);
        perforceStartRev.setEnabled(enable);
        perforceEndRev.setEnabled(enable);
        fullCvsScanNow.setEnabled(enable);
        reindexWithReclone.setEnabled(enable);
        reindexWithoutReclone.setEnabled(enable);
        reindexChangesetComments.setEnabled(enable);
    }

    @Override
    public void setPerforceReindexEnabled(final boolean enable) {
        perforceStartRev.setEnabled(enable);
        perforceEndRev.setEnabled(enable);
        reindexPerforce.setEnabled(enable);
    }

    @Override
    public void setSvnReindexEnabled(final boolean enable) {
        svnStartRev.setEnabled(enable);
        svnEndRev.setEnabled(enable);
        reindexSvn.setEnabled(enable);
    }

    public void showStatusMessage(final String message) {
        statusMessage.show(message);
    }

    interface Binder extends UiBinder<Widget, MaintenanceTab> {
    }
}
