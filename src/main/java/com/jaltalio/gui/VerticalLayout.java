package com.jaltalio.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/** A single-column layout which goes down in order of addition with padding and gaps.<p>
 *
 *  Takes two arguments to the constructor (the amount of gap between elements, and the amount of
 *  (top, left, bottom, right) padding. <p>
 *
 *  The add method takes an optional String (like BorderLayout) which says how
 *  to lay out the component: <p>
 *    Stretchy     -- all excess space will go to the Component marked Stretchy <p>
 *    unset        -- all components are generally laid out at their preferred size, and all excess space
 *                    will go below them. <p>
 *
 */
public class VerticalLayout extends RowOrColumnLayout
{
    /**
     * Creates a VerticalLayout with the given gaps and padding.
     */
    public VerticalLayout (int gap, int padding) {
        super( gap, padding, padding, padding, padding );
    }

    protected Dimension computeLayoutSize(Container p, boolean preferred) {
        Component[] c = p.getComponents();
        Insets ins = p.getInsets();
        int myWidth = 0, myHeight = 0;

        for( int i = 0; i < c.length; i++ ) {
            Dimension dim = preferred ? c[i].getPreferredSize() : c[i].getMinimumSize();
            myWidth = Math.max( myWidth, dim.width );
            myHeight += dim.height;
        }
        // For example, with three children 20 high, gap 5, padding 4 and no insets, the height is
        // 4+10+60+4 = 78. With no children, gap*(0-1) subtracts one gap.
        return new Dimension( ins.left + leftPad + myWidth + rightPad + ins.right,
                ins.top + topPad
                        + ( gap * ( c.length - 1 ) ) + myHeight  // the number of gaps is one less than the
                        // number of components.
                        + bottomPad + ins.bottom );
    }

    public void layoutContainer(Container p) {
        Component[] c = p.getComponents();
        Insets ins = p.getInsets();
        int y = ins.top + topPad;

        for( int i = 0; i < c.length; i++ )
        {
            Dimension dim = c[i].getPreferredSize();

            // Squishy children are widened to the full inner width, between the insets and the
            // padding.
            if( squishy.contains( c[i] ) )
                dim.width = p.getSize().width - ins.left - leftPad - rightPad - ins.right;

            // The stretchy child takes the difference between the actual and the preferred
            // container height. This is negative when the container is smaller than preferred,
            // which shrinks the child.
            if( stretchy == c[i] )
                dim.height += p.getSize().height - p.getPreferredSize().height;

            c[i].setBounds( ins.left + leftPad, y, dim.width, dim.height );
            // Children are placed in container order, each one a gap below the previous one.
            y += dim.height + gap;
        }
    }
}
