package com.atlassian.fecru.gwt.admin.client.ui;

/**
 * A presenter for a Admin popup that prompts users with several options.
 */
public class AdminChoicePresenter
{
    /**
     * The view interface for a prompt dialog.
     */
    public interface Display
    {
        /**
         * Set the body text to the given html.
         *
         * @param html a string of html that should be used for the body.
         */
        void setBodyText(String html);

        /**
         * Adds a button to the dialog with the given title.
         *
         * @param title what the button should be named
         */
        void addButton(String title);

        /**
         * Sets the title of an existing button.
         *
         * @param index The index of the button to change.
         * @param buttonTitle The title to set
         */
        void setButtonTitle(int index, String buttonTitle);

        /**
         * Get the index of the button that was selected (starting at 0).
         *
         * @return the index
         */
        int getButtonSelectionIndex();

        /**
         * Shows the dialog.
         */
        void show();

        /**
         * Hide the dialog.
         */
        void hide();

        /**
         * Hide the dialog.
         * @param auto true if this dialog was hidden automatically
         */
        public void hide(boolean auto);

        /**
         * Whether to enable a button or not.
         *
         * @param buttonIndex the index of the button
         * @param enabled true for enabled, false for disabled
         */
        void enableButton(int buttonIndex, boolean enabled);

        /**
         * Whether to show a button or not.
         *
         * @param buttonIndex the index of the button
         * @param shown true for shown, false for not shown
         */
        void showButton(int buttonIndex, boolean shown);
    }
}
