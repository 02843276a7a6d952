/*
 * Manages repository options for changeset discussions, watches and the maximum indexable size,
 * plus a checkout-URL flag that is stored but not displayed. A load event from the bus calls
 * initWithSettings, which stores the values, fills two checkboxes and a size list box, and then
 * recalculates which controls are enabled. The list box offers fixed preset sizes, with a loaded
 * non-preset size inserted in sorted position; labels show megabytes and item values hold the byte
 * count as a string. The getEdited methods read the current widget state back.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.ui.HasValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class OtherSettingsPresenter<D extends OtherSettingsPresenter.Display, B extends RepositoryOptionsAdminEventBus>
        implements Presenter<D> {

    protected final D display;
    protected final B eventBus;

    /**
     * Boxed so a load can leave a value null.
     */
    protected Boolean allowChangesetDiscussions;
    protected Boolean allowWatches;
    protected Boolean showCheckoutURLs;
    protected Long maxIndexableSize;

    public OtherSettingsPresenter(final D display, final B eventBus) {
        this.display = display;
        this.eventBus = eventBus;
    }

    @Override
    public void populateFields() {
        populateChangesetDiscussionsCheckbox();
        populateAllowWatchesCheckBox();
        populateMaxIndexableSize();
    }

    protected void populateAllowWatchesCheckBox() {
        display.getAllowWatchesCheckBox().setValue(getCurrentAllowWatches());
    }

    protected void populateChangesetDiscussionsCheckbox() {
        display.getAllowChangesetDiscussionsCheckBox().setValue(getCurrentAllowChangestDiscussions());
    }

    private static long kB(int n) {
        // The long literal makes the product long, so for example kB(100) is 102400 and no int
        // overflow can occur.
        return n * 1024L;
    }

    private static long mB(int n) {
        return n * 1024L * 1024L;
    }

    private static long getDefaultMaxIndexableSize() {
        return kB(100);
    }

    private static SortedSet<Long> getPossibleMaxIndexableSizeValues() {
        // TreeSet sorts ascending and ignores duplicates, so re-adding the default (already
        // kB(100)) leaves eight values.
        final SortedSet<Long> sortedSizes = new TreeSet<Long>();
        sortedSizes.addAll(Arrays.asList(kB(100), kB(500), mB(1), mB(5), mB(10), mB(20), mB(50), mB(100)));
        sortedSizes.add(getDefaultMaxIndexableSize());
        return sortedSizes;
    }

    protected void populateMaxIndexableSize() {
        display.getMaxIndexableSizeListBox().clear();
        // Copied into a list so a custom size can be inserted by index.
        final List<Long> sizes = new ArrayList<Long>(getPossibleMaxIndexableSizeValues());
        for (int i = 0; i < sizes.size(); i++) {
            // A size is inserted after the last preset below it and before the next larger one.
            // For 2 MB, at i=2 (1 MB) the next value is 5 MB, so it goes in at index 3. A size
            // equal to a preset or below 100 kB is never inserted.
            if (maxIndexableSize != null && maxIndexableSize > sizes.get(i)
                    && (i == sizes.size() - 1 || maxIndexableSize < sizes.get(i + 1))) {
                // insert the custom size right after the next smaller value to keep the list sorted
                sizes.add(i + 1, maxIndexableSize);
            }
        }
        for (int i = 0; i < sizes.size(); i++) {
            // The label is bytes divided by 1 MB to one decimal, e.g. 102400 gives "0.1 MB"; the
            // item value is the raw byte count, "102400".
            display.getMaxIndexableSizeListBox().addItem(
                    NumberFormat.getFormat("0.0").format((double)sizes.get(i) / mB(1)) + " MB",
                    "" + sizes.get(i));
        }
        // A null size selects the default 100 kB entry.
        if (maxIndexableSize != null) {
            selectMaxIndexableSize(maxIndexableSize);
        } else {
            selectMaxIndexableSize(getDefaultMaxIndexableSize());
        }
    }

    protected void selectMaxIndexableSize(Long maxIndexableSize) {
        // Matches on the byte count's string form, which is how the items were stored; if nothing
        // matches, the selection is left unchanged.
        for (int i = 0; i < display.getMaxIndexableSizeListBox().getItemCount(); i++) {
            if (maxIndexableSize != null
                    && display.getMaxIndexableSizeListBox().getValue(i).equals(maxIndexableSize.toString())) {
                display.getMaxIndexableSizeListBox().setSelectedIndex(i);
            }
        }
    }

    /**
     * Returns the loaded value, not the checkbox's current state.
     */
    protected Boolean getCurrentAllowChangestDiscussions() {
        return allowChangesetDiscussions;
    }

    protected Boolean getCurrentAllowWatches() {
        return allowWatches;
    }

    protected Long getCurrentMaxIndexableSize() {
        return maxIndexableSize;
    }


    @Override
    public D present() {
        return display;
    }

    @Override
    public void recalcFieldEnablement() {
        // Each enablement hook returns true here; subclasses override them to lock individual
        // controls.
        display.enableSettingsCheckBoxes(
                shouldEnableAllowChangesetDiscussions(),
                shouldEnableAllowWatches(),
                shouldEnableAllowMaxIndexableSize());
    }

    protected boolean shouldEnableAllowChangesetDiscussions() {
        return true;
    }

    protected boolean shouldEnableAllowWatches() {
        return true;
    }

    protected boolean shouldEnableAllowMaxIndexableSize() {
        return true;
    }

    @Override
    public void bindEvents() {
        eventBus.addRepositoryOptionsLoadedHandler(new RepositoryOptionsLoadedHandler() {
            @Override
            public void onRepositoryOptionsLoaded(RepositoryOptionsLoadedEvent event) {
                initWithSettings(event.getOptions().isAllowChangesetDiscussion(), event.getOptions().isWatchersEnabled(),
                        event.getOptions().getMaxIndexableSize(), event.getOptions().getShowCheckoutURLs());
            }
        });
    }

    protected void initWithSettings(Boolean allowChangesetDiscussion, Boolean watchersEnabled, Long maxIndexableSize, Boolean showCheckoutURLs) {
        // Fields must be set before populateFields, which reads them.
        allowChangesetDiscussions = allowChangesetDiscussion;
        allowWatches = watchersEnabled;
        this.maxIndexableSize = maxIndexableSize;
        this.showCheckoutURLs = showCheckoutURLs;
        populateFields();
        recalcFieldEnablement();
    }

    /**
     * Reads the live widget value, so it includes unsaved user changes.
     */
    public Boolean getEditedAllowChangestDiscussions() {
        return display.getAllowChangesetDiscussionsCheckBox().getValue();
    }

    public Boolean getEditedAllowWatches() {
        return display.getAllowWatchesCheckBox().getValue();
    }

    public Long getEditedMaxIndexableSize() {
        // A negative index means nothing is selected, which is returned as null; otherwise the
        // item value is parsed back into a byte count.
        final int selected = display.getMaxIndexableSizeListBox().getSelectedIndex();
        if (selected < 0) {
            return null;
        }
        return Long.valueOf(display.getMaxIndexableSizeListBox().getValue(selected));
    }

    /**
     * View contract: two checkbox values, the size list, and a method to enable the three controls
     * independently.
     */
    public static interface Display extends HasEnableableFields {
        HasValue<Boolean> getAllowChangesetDiscussionsCheckBox();

        HasValue<Boolean> getAllowWatchesCheckBox();

        HasSelectedValue<String> getMaxIndexableSizeListBox();

        void enableSettingsCheckBoxes(boolean allowChangesetDiscussions, boolean allowWatches, boolean allowMaxIndexableSize);

    }
}
