package com.jaltalio.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/** A single-row layout which goes left-to-right with padding and gaps.<p>
 *
 *  Takes two arguments to the constructor (the amount of gap between elements, and the amount of
 *  (top, left, bottom, right) padding. <p>
 *
 *  The add method takes an optional String (like BorderLayout) which says how
 *  to lay out the component: <p>
 *    Stretchy     -- all excess space will go to the Component marked Stretchy <p>
 *    unset        -- all components are generally laid out at their preferred size, and all excess space
 *                    will go to the right of them. <p>
 *
 */
public class HorizontalLayout extends RowOrColumnLayout
{
    /**
     * Creates a HorizontalLayout with the given gap size and padding size.
     */
    public HorizontalLayout (int gap, int padding) {
        super( gap, padding, padding, padding, padding );
    }

    protected Dimension computeLayoutSize(Container p, boolean preferred) {
        Component[] c = p.getComponents();
        Insets ins = p.getInsets();
        int myWidth = 0, myHeight = 0;

        for( int i = 0; i < c.length; i++ )
        {
            Dimension dim = preferred ? c[i].getPreferredSize() : c[i].getMinimumSize();
            myHeight = Math.max( myHeight, dim.height );
            myWidth += dim.width;
        }
        // For example, with three children 30 wide, gap 5, padding 4 and no insets, the width is
        // 4+10+90+4 = 108. With no children, one gap is subtracted.
        return new Dimension( ins.left + leftPad
                + ( gap * ( c.length - 1 ) ) + myWidth   // the number of gaps is one less than the
                // number of components.
                + rightPad + ins.right,
                ins.top + topPad + myHeight + bottomPad + ins.bottom );
    }

    public void layoutContainer(Container p) {
        Component[] c = p.getComponents();
        Insets ins = p.getInsets();
        int x = ins.left + leftPad;

        for (int i = 0; i < c.length; i ++)
        {
            Dimension dim = c[i].getPreferredSize();

            // Squishy children are made as tall as the inner height.
            if( squishy.contains( c[i] ) )
                dim.height = p.getSize().height - ins.top - topPad - bottomPad - ins.bottom;

            // The stretchy child takes all the extra width beyond the preferred width, or gives up
            // width when there is less room than preferred.
            if( stretchy == c[i] )
                dim.width += p.getSize().width - p.getPreferredSize().width;

            c[i].setBounds( x, ins.top + topPad, dim.width, dim.height );
            // Children are placed left to right in container order, with a gap after each one.
            x += dim.width + gap;
        }
    }
}
