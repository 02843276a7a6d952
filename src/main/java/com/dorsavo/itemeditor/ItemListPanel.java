package com.dorsavo.itemeditor;

import com.dorsavo.Cu;
import com.dorsavo.CursorDataTypeException;
import com.dorsavo.FormattedItemFormatter;
import com.dorsavo.ItemSpace;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Vector;

/**
 * A panel that displays items.
 */
class ItemListPanel extends Panel implements ItemSelectable {

	/**
	 * Turns debugging on or off.
	 */
	public static boolean debug = false;

	/**
	 * The ItemSpace displayed in this panel.
	 */
	ItemSpace space;
	
	/**
	 * The item under top of panel
	 */
	Cu topCursor;
	
	/**
	 * The selected item
	 */
	Cu selectedCursor;

	/**
	 * The buffer used to reduce flicker.
	 */
	Image buffer;

	/**
	 * The panel's font.
	 */
	Font font;
	
	/**
	 * The font metrics
	 */
	FontMetrics fontMetrics;

	/**
	 * The height of a line of text.
	 */
	int lineHeight;

	/**
	 * The ascent of a line of text.
	 */
	int ascent;
	
	/**
	 * SCroll offset.
	 */
	int scrollX;

	/**
	 * If true, ItemSpace data will be shown in hex.
	 */
	boolean hexMode;

	/**
	 * a vector of ItemListener
	 */
	Vector<ItemListener> listeners = new Vector<ItemListener>();
	
	/**
	 * Length of common prefix.
	 */
	int prefixLength = 0;
	
	/**
	 * Constructs a ItemList.
	 */
	ItemListPanel() {
		// Both cursors are allocated once and owned by this panel. Callers receive only copies.
		topCursor = Cu.alloc();
		selectedCursor = Cu.alloc();
		font = new Font("Helvetica", Font.PLAIN, 12);
		fontMetrics = getFontMetrics(font);
		lineHeight = fontMetrics.getHeight();
		ascent = fontMetrics.getAscent();
		setBackground(SystemColor.window);
		addMouseListener(
			new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					ItemListPanel.handleMouseClick(ItemListPanel.this, e);
				}
			}
		);
		repaint();
	}
	
	/**
	 * Sets space.
	 */
	void setSpace(ItemSpace space) {
		this.space = space;
		repaint();
	}
	
	/**
	 * Sets the selected item, and adjusts top item if necessary.
	 */
	void setSelection(Cu theItem) {
		// An item sharing fewer than prefixLength leading components with the current selection is
		// ignored, so the selection cannot leave the subspace.
		int len = theItem.compareForPrefixLength(selectedCursor);
		if (len < prefixLength)
			return;
		// A fresh copy is stored, so the caller still owns and may dispose theItem.
		selectedCursor = Cu.alloc(theItem);		
		keepSelectionVisible();
	}

	/**
	 * Returns a copy of the selected item.
	 */
	Cu getSelection() {
		// The caller owns the returned copy.
		return Cu.alloc(selectedCursor);
	}
	
	/**
	 * Sets hexMode.
	 */
	void setHexMode(boolean hexMode) {
		this.hexMode = hexMode;
		repaint();
	}

	/**
	 * Sets scrollX.
	 */
	void setScrollX(int scrollX) {
		this.scrollX = scrollX;
		repaint();
	}
	
	/* Move selection down by moveBy screen lines.
	 * Adjust top properly
	 */
	void moveSelection(int moveBy) {
		// The sign of moveBy picks the direction, and its magnitude is the number of steps. Steps
		// past the end of the subspace do nothing.
		boolean forward = moveBy >= 0;
		if (!forward)
			moveBy = -moveBy;
		try {
			for (int i = 0; i < moveBy; i++) {
				if (forward)
					space.next(selectedCursor, prefixLength);
				else
					space.previous(selectedCursor, prefixLength);
			}
		}
		catch (IOException ignore) { }
		keepSelectionVisible();
	}
	
	private void keepSelectionVisible() {
		// Move the top if the new selection is near
		// or outside the edges of the visible range.
		try {
			int visibleRowCount = visibleRowCount();
			int row = selectedRow();
			// Also true for Integer.MIN_VALUE, when the selection is above the top. The top moves
			// up to four items above the selection, fewer near the start.
			if (row < 4) {
				topCursor.copyFrom(selectedCursor);
				for (int i = 0; i < 4; i++)
					if (!space.previous(topCursor, prefixLength))
						break;
			}
			else if (row > visibleRowCount - 4) {
				topCursor.copyFrom(selectedCursor);
				for (int i = 0; i < visibleRowCount - 4; i++)
					if (!space.previous(topCursor, prefixLength))
						break;
			}
		}
		catch (Exception ignore) { }
		repaint();
	}
	
	/*
	 * Returns an int indication the row offset of top from selection.  If selection
	 * is above visible area, Integer.MIN_VALUE is returned.  If selection is below
	 * visible area, Integer.MAX_VALUE is returned.
	 */
	int selectedRow() throws IOException {
		// A selection above the top, or no open space, counts as above the visible area.
		if (selectedCursor.compare(topCursor) < 0)
			return Integer.MIN_VALUE;
		if (space == null || space.isClosed()) return Integer.MIN_VALUE;
		Cu walker = Cu.alloc(topCursor);
		try {
			int visibleRowCount = visibleRowCount();
			for (int i = 0; i < visibleRowCount; i++) {
				if (walker.compare(selectedCursor) >= 0)
					return i;
				if (!space.next(walker, 0))
					return i;
			}
			return Integer.MAX_VALUE;
		}
		finally {
			walker.dispose();
		}
	}
	
	int visibleRowCount() {
		// Integer division drops a partial last row. For example, 100 pixels over 15-pixel lines
		// gives 6 rows.
		return getSize().height / lineHeight;
	}
	
	/**
	 * Skipping the default background clear avoids flicker, since paint fills the background in
	 * the buffer.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		int w = getSize().width;
		int h = getSize().height;
		
		// Create buffer if needed.
		if (buffer == null ||
		 		buffer.getWidth(null) != w || buffer.getHeight(null) != h)
			buffer = createImage(w, h);
	
		// Create copy of graphics object clipped to dirty rect
		Graphics gBuf = null;
		try {
			gBuf = buffer.getGraphics();
			Rectangle clip = g.getClipBounds();
			gBuf.setClip(clip.x, clip.y, clip.width, clip.height);
			gBuf.setColor(getBackground());
			gBuf.fillRect(clip.x, clip.y, clip.width, clip.height);
			gBuf.setColor(getForeground());
			paintItems(gBuf);
			if (gBuf == g) log("bufs equal!");
			g.drawImage(buffer, 0, 0, null);
		}
		catch (OutOfMemoryError e) {
			log("Table.paint: outOfMem: totalMem =" + Runtime.getRuntime().totalMemory() +
				" freeMem =" + Runtime.getRuntime().freeMemory());
			buffer = null;
			gBuf = null;
			paintItems(g);
		}
		finally {
			if (gBuf != null)
				gBuf.dispose();
		}
	}

	private void paintItems(Graphics g) {
		super.paint(g);
		Rectangle clip = g.getClipBounds();
		g.setFont(font);
		int h = getSize().height - 4;
		int w = getSize().width - 4;
		// Leaves a 2-pixel margin on every side, and selectRow subtracts the same margin.
		g.translate(2, 2);
		g.setClip(0, 0, w, h);
		g.setColor(SystemColor.window);
		g.fillRect(0, 0, w, h);
		Cu rowItem = Cu.alloc(topCursor);
		try {
			boolean beforeAndFirstAfterDrawn = false;
			boolean atOrPastEnd = false;
			boolean first = true;
			for (int y = 1; y < h; y += lineHeight) { 
				String text = "";
				try {
					// A return of -1 or no space marks the end, and the remaining rows are drawn
					// blank. first stays true only until one row has been found.
					if (space == null || space.move(rowItem, prefixLength, first, true, false) == -1)
						atOrPastEnd = true;
					else {
						first = false;
						if (hexMode)
							text = rowItem.toStringWithHex();
						else
							try {
								text = FormattedItemFormatter.formatItemWithTokens(rowItem);
							}
							catch (StackOverflowError e) {
								e.printStackTrace();
							}
					}
				}
				catch (CursorDataTypeException ccex) {
					text = "CursorDataTypeException: " + rowItem.toString();
				}
				catch (IOException ioe) {
					text = ".";
				}
				// Only draw if it's in the dirty rect...
				if (y + lineHeight >= clip.y && y <= clip.y + clip.height) {
					int compare = rowItem.compare(selectedCursor);
					// Rows up to the selection draw normally, with the selection highlighted. The
					// first row after it, or past the end, gets a 2-pixel black bar marking the
					// position between items.
					if (compare <= 0 && !atOrPastEnd) {
						if (compare == 0) {
							g.setColor(SystemColor.textHighlight);
							g.fillRect(0, y, w, lineHeight);
							g.setColor(SystemColor.textHighlightText);
						}
						else {
							g.setColor(SystemColor.windowText);
						}
					}
					else {
						if (!beforeAndFirstAfterDrawn) {
							beforeAndFirstAfterDrawn = true;
							g.setColor(Color.black);
							g.fillRect(0, y, w, 2);
						}
						g.setColor(SystemColor.windowText);
					}
					// Horizontal scroll drops scrollX leading characters. Text shorter than that
					// draws as nothing.
					String printedString =
							scrollX < text.length() ? text.substring(scrollX) : "";
					String showedString =
							scrollX > 0
							? "..." + text : text;
					g.drawString(
							printedString,
							4,
							y + ascent
					);
				}
			}
		}
		finally {
			Cu.dispose(rowItem);
		}
	}
	
	static void handleMouseClick(ItemListPanel plp, MouseEvent me) {
		plp.selectRow(me);
	}

	private void selectRow(MouseEvent me) {
		int yy = me.getY() - 2;
		int row = yy / lineHeight;
		Cu newSelection = Cu.alloc(topCursor);
		try {
			// Steps row+1 items from the top. At the end of the subspace, the last item reached
			// becomes the selection.
			for (int i = 0; i < row + 1; i++)
				if (space == null || !space.next(newSelection, prefixLength))
					break;
			selectedCursor.copyFrom(newSelection);
			repaint();
		}
		catch (IOException ignore) {
		}
		finally {
			Cu.dispose(newSelection);
		}
		// Listeners are notified even when stepping failed.
		fireItemStateChanged();
	}
	
	/**
	 * Notifies ItemListeners.
	 */
	private void fireItemStateChanged() {
		for (int i = 0; i < listeners.size(); i++) { 
			ItemListener listener = listeners.elementAt(i);
			listener.itemStateChanged(
				new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.SELECTED)
			);
		}
	}	
	
	/* (non-Javadoc)
	 * @see java.awt.ItemSelectable#addItemListener(java.awt.event.ItemListener)
	 */
	public void addItemListener(ItemListener listener) {
		listeners.addElement(listener);
	}

	/* (non-Javadoc)
	 * @see java.awt.ItemSelectable#removeItemListener(java.awt.event.ItemListener)
	 */
	public void removeItemListener(ItemListener listener) {
		listeners.removeElement(listener);
	}

	/* (non-Javadoc)
	 * @see java.awt.ItemSelectable#getSelectedObjects()
	 */
	public Object[] getSelectedObjects() {
		return new Cu[] { Cu.alloc(selectedCursor) };
	}

	/**
	 * The prefix item itself becomes both the top and the selection, so browsing starts at the
	 * subspace's start.
	 */
	void setPrefix(Cu p) {
		prefixLength = p.length();
		topCursor.copyFrom(p);
		selectedCursor.copyFrom(p);
		repaint();
	}
	
	int getPrefixLength() {
		return prefixLength;
	}
	
	private static void log(Object toLog) {
		System.out.println(toLog);
	}
}
