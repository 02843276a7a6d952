package com.jaltalio.gui;

import java.awt.Panel;

/** HorizontalLayoutPanel is a Panel for horizontal layouts.
 *
 * Use this when you want to make a Panel that has a HorizontalLayout.
 * Such panels can be nested in one another as necessary.
 */
public class HorizontalLayoutPanel extends Panel
{
    /**
     * Constructor, using default padding and gap values.
     */
    public HorizontalLayoutPanel() {
        // Uses no gap and no padding.
        this(0);
    }

    /**
     * Constructor, with the user-specified gap value.
     */
    public HorizontalLayoutPanel(int gap) {
        // Uses the given gap and no padding around the edges.
        this(gap, 0);
    }

    /**
     * Constructor, with the user-specified padding and gap values.
     */
    public HorizontalLayoutPanel(int gap, int padding) {
        setLayout(new HorizontalLayout( gap, padding ));
    }
}
