package com.atlassian.fecru.gwt.admin.client.ui.displays;

import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FocusWidget;
import com.google.gwt.user.client.ui.UIObject;

/**
 * Provides a number of utils methods that work with a multiple display types as much as possible.
 * <p/>
 */
public class DisplayUtils
{
    /**
     * Enables the given widget.
     *
     * @param widget the widget to enable
     * @param enabled true for enabled.
     */
    public static void enable(final Object widget, final boolean enabled)
    {
        // Throws when given a type that cannot be enabled.
        enable(widget, enabled, true);
    }

    /**
     * Enables the given widget.
     *
     * @param widget the widget to enable
     * @param enabled true for enabled.
     * @param throwIfNotEnableable true if the method should throw an illegal argument (if unidentifiable widget passed)
     */
    public static void enable(final Object widget, final boolean enabled, final boolean throwIfNotEnableable)
    {
        // The checks run in order, so the first match wins. A CheckBox that is also a FocusWidget
        // is handled by the first branch.
        if (widget instanceof FocusWidget)
        {
            FocusWidget fw = (FocusWidget) widget;
            fw.setEnabled(enabled);
        }
        else if (widget instanceof HasEnableableFields)
        {
            ((HasEnableableFields) widget).enableAll(enabled);
        }
        else if (widget instanceof CheckBox)
        {
            ((CheckBox) widget).setEnabled(enabled);
        }
        else if (throwIfNotEnableable)
        {
            // A null widget fails every instanceof check and reaches this line, where getClass
            // throws a NullPointerException instead.
            throw new IllegalArgumentException("Don't know how to enable object of type " + widget.getClass().getName());
        }
    }

    /**
     * Focus the given widget.
     *
     * @param widget the widget to focus
     * @param focus true for focus.
     */
    public static void focus(final Object widget, final boolean focus)
    {
        // Only FocusWidget can take focus; passing false removes focus.
        if (widget instanceof FocusWidget)
        {
            FocusWidget fw = (FocusWidget) widget;
            fw.setFocus(focus);
        }
        else
        {
            // A null widget causes a NullPointerException here instead of the
            // IllegalArgumentException.
            throw new IllegalArgumentException("Don't know how to focus object of type " + widget.getClass().getName());
        }
    }

    /**
     * Shows or hides the given widget.
     *
     * @param widget the widget to show
     * @param focus true to show it.
     */
    public static void show(final Object widget, final boolean focus)
    {
        // Despite the parameter name, focus sets the visibility; any UIObject is accepted.
        if (widget instanceof UIObject)
        {
            final UIObject uiObject = (UIObject) widget;
            uiObject.setVisible(focus);
        }
        else
        {
            // A null widget causes a NullPointerException here instead of the
            // IllegalArgumentException.
            throw new IllegalArgumentException("Don't know how to show object of type " + widget.getClass().getName());
        }
    }
}
