package com.atlassian.fecru.gwt.admin.client.ui;

/**
 * The concence of presentation logic for a given display widget.
 *
 */
public interface Presenter<D>
{
    /**
     * Populates all the fields on the view (usually on construction but this maybe delay loaded).
     */
    public void populateFields();

    /**
     * Registers for _all_ events so that we know what fields on the model are dirty
     */
    public void bindEvents();

    /**
     * Present the given object to the user and once complete return the object that is pointed to by the model.
     *
     * @return the object that the model contains (might be the same or different)
     */
    public D present();

    /**
     * Set the enablement of fields on the view based on the current model.
     */
    public void recalcFieldEnablement();
}
