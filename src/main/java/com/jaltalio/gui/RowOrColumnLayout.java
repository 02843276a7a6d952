package com.jaltalio.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.Vector;

/** A row or column layout which lays out in order of addition with padding and gaps.<p>
 *
 *  Takes five arguments to the constructor (the amount of gap between elements, and the amount of
 *  (left, top, right, bottom) padding. <p>
 *
 *  You can add Components with a String constructor; legal values are "Stretchy" and "Squishy".
 *  they may be combined as "StretchyAndSquishy" or "SquishyAndStretchy".  If you add those to a
 *  Component, unlike other layouts, the Components will be stretched in BOTH directions. <p>
 *
 *  Anything unmarked stays relatively small, and keeps its preferred size.
 *
 */
public abstract class RowOrColumnLayout implements LayoutManager
{
    /**
     * Shared by both subclasses: the gap between children and the padding inside the insets on
     * each side.
     */
    int gap, leftPad, topPad, rightPad, bottomPad;
    /**
     * Only one child can be stretchy at a time, and a later "Stretchy" add replaces the earlier
     * one.
     */
    Component stretchy;
    /**
     * Any number of children can be squishy. Adding the same child twice stores it twice, and
     * remove takes out only one copy.
     */
    Vector squishy = new Vector( 10 );

    /**
     * Creates a RowOrColumnLayout with the specified gap size and padding size.
     */
    public RowOrColumnLayout( int gap, int leftPad, int topPad, int rightPad, int bottomPad ) {
        this.gap = gap;
        this.leftPad = leftPad;
        this.topPad = topPad;
        this.rightPad = rightPad;
        this.bottomPad = bottomPad;
    }

    public void addLayoutComponent(String position, Component c)
    {
        // A null or empty constraint leaves the child at its preferred size. Unknown strings are
        // printed and otherwise ignored.
        if( position == null || position.equals( "" ) ) { /* do nothing */ }
        else if( position.equals( "Stretchy" ) )
            stretchy = c;
        else if( position.equals( "Squishy" ) )
            squishy.addElement( c );
        else if( position.equals( "StretchyAndSquishy" ) || position.equals( "SquishyAndStretchy" ) )
        {
            stretchy = c;
            squishy.addElement( c );
        }
        else
            print( "RowOrColumnLayout: bad position: '" + position + "'" );
    }

    public void removeLayoutComponent(Component c)
    {
        if( stretchy == c )
            stretchy = null;
        squishy.removeElement( c );
    }

    public Dimension preferredLayoutSize(Container p) {
        return computeLayoutSize( p, true );
    }

    public Dimension minimumLayoutSize(Container p) {
        return computeLayoutSize( p, false );
    }

    protected abstract Dimension computeLayoutSize(Container p, boolean preferred);

    /**
     * Reports bad constraint strings on standard output rather than throwing an exception.
     */
    private static final void print( Object o ) { System.out.println( o ); }
}
