package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.AUIStyle;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RowDisplay;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A Grid object that works with AUI. Expand the functionality in both
 * directions (adding/ changing columns) as needed.
 */
public abstract class AUIGrid<R, RD extends RowDisplay<R>> extends Grid {
	// All rows that we're displaying. RowDisplay must be able to map back to
	// underlying data structure
	protected final String[] colNames;
	/**
	 * Index i here matches grid row i; rows past the list's size are filler empty rows.
	 */
	protected final List<RD> rowDisplays;
	private Element head;
	private Element headerTr;

	/**
	 * Constructs the AUIGrid and prepares it for use.
	 *
	 */
	public AUIGrid(String... colNames) {
		this.colNames = colNames;
		rowDisplays = new ArrayList<RD>();

		// The "aui" class picks up the library's default table styling.
		getElement().addClassName("aui"); // add AUI class for defaults

		// Headers must exist before clear(), which resizes the body using colNames.length.
		createHeaders();
		// prepare a grid with row and header
		clear();
	}

	/**
	 * Special setText used to set text for empty rows. Unlike setText, it
	 * keeps the empty-row style of the row.
	 *
	 * @param row
	 * @param col
	 * @param text
	 *            Text for the empty row
	 */
	public void setEmptyText(int row, int col, String text) {
		// Bypasses this class's setText so the "isEmpty" style stays on the row.
		super.setText(row, col, text);
	}

	@Override
	public void setText(int row, int col, String text) {
		super.setText(row, col, text);

		// remove the isEmpty class associated with empty rows
		HTMLTable.RowFormatter rowFormatter = getRowFormatter();
		// Any cell text marks the whole row as filled.
		rowFormatter.removeStyleName(row, "isEmpty");
	}

	protected void createHeaders() {
		createTHead();
		for (int i = 0; i < colNames.length; i++) {
			setHeader(i, colNames[i]);
		}
	}

	/**
	 * Creates the header element and tr and scroll overflow
	 */
	private void createTHead() {
		// replicate new thead creation from
		// grid.createHeadersAndFooters, but with
		// more flexibility
		this.head = DOM.createTHead();
		// Only one header row is ever made; header cells go into row 0 of the thead.
		this.headerTr = DOM.createTR();

		// the tbody is index 1 in the table element
		// make th elem index 0 in the table element (so that
		// it's a child of table, not a child of the tbody)
		DOM.insertChild(getElement(), head, 1);

		// thead has one tr
		DOM.insertChild(head, headerTr, 0);

		// make tbody scroll
		Element tBody = getBodyElement();

		// Replaces the whole style attribute on tbody, dropping any earlier inline styles.
		DOM.setElementAttribute(tBody, "style",
				"overflow: auto; " + "text-align: left;");
		DOM.setElementAttribute(head, "style", "text-align: left;");
	}

	/**
	 * Sets the height attribute of the table body.
	 *
	 * @param height
	 */
	public void setHeight(String height) {
		// Sets the tbody height attribute rather than the table's CSS height.
		DOM.setElementAttribute(getBodyElement(), "height", height);
	}

	/**
	 * Returns an th object in a row's column, creating a new column if
	 * necessary.
	 *
	 * @param column
	 * @return the th element
	 */
	public Element getHeader(int column) {
		prepareHeader(column);
		// Header cells are created as td, not th.
		return DOM.getChild(headerTr, column);
	}

	/**
	 * Sets the text within a header cell, creating a new cell if necessary.
	 *
	 * @param column
	 * @param text
	 */
	public void setHeader(int column, String text) {
		prepareHeader(column);

		if (text != null) {
			// Null text still creates the cell but leaves its content unchanged.
			DOM.setInnerText(DOM.getChild(headerTr, column), text);
		}
	}

	/**
	 * Creates header cells up to the given column, if necessary.
	 *
	 * @param column
	 */
	private void prepareHeader(int column) {
		// Negative columns are rejected before any cells are added.
		if (column < 0) {
			throw new IndexOutOfBoundsException("Cannot create a column with a "
					+ "negative index: " + column);
		}
		int cellCount = DOM.getChildCount(headerTr);

		// Example: 3 cells and column 5 gives 5 + 1 - 3 = 3 new cells.
		int required = column + 1 - cellCount;
		if (required > 0) {
			addCells(head, 0, required);
		}
	}

	/**
	 * Sets a header cell's widget. To change header cell text or html, use
	 * setText or setHtml.
	 *
	 * @param column
	 * @param widget
	 */
	public void setHeaderWidget(int column, Widget widget) {
		prepareHeader(column);

		if (widget != null) {
			// If we currently have a widget with this panel, remove it
			widget.removeFromParent();

			// Set the new widget in the panel
			DOM.appendChild(DOM.getChild(headerTr, column), widget.getElement());
			// Adopt after the DOM append so the grid owns the widget for attach and detach.
			adopt(widget);
		}
	}

	// appends the given number of cells to a row of the given table section
	private native void addCells(Element table, int row, int num) /*-{
		var rowElem = table.rows[row];
		for (var i = 0; i < num; i++) {
			var cell = $doc.createElement("td");
			rowElem.appendChild(cell);
		}
	}-*/;

	// -------------Start grid item functionality--------------
	public abstract int getMinDisplayableRows();

	/**
	 * Clear all rows in the grid back to default. This will fill the grid with
	 * empty rows.
	 */
	@Override
	public void clear() {
		// Model list is emptied too, so all rows are filler again.
		super.clear();

		rowDisplays.clear();

		// prepare table in-memory values
		resize(getMinDisplayableRows(), colNames.length);
		// Sizes to getMinDisplayableRows(); a subclass returning 0 leaves an empty body.
		for (int i = 0; i < getMinDisplayableRows(); i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				clearCell(i, j);
			}
		}
		// Every row is restyled from 0 and marked "isEmpty".
		applyRowStylesFrom(0, false);
	}

	private void resizeRowsAndApplyStyles(int numRows) {
		int originalNumRows = getRowCount();

		resize(numRows, colNames.length);

		// Only newly added rows get styles and "isEmpty"; shrinking needs no restyle.
		if (originalNumRows < numRows) {
			applyRowStylesFrom(originalNumRows, false);
		}
	}

	/**
	 * With isFromDelete, rows keep their "isEmpty" state and only the zebra class is updated.
	 */
	private void applyRowStylesFrom(int fromRow, boolean isFromDelete) {
		int numRows = getRowCount();
		HTMLTable.RowFormatter rowFormatter = getRowFormatter();
		String zebra = AUIStyle.INSTANCE.tables().zebra();

		for (int i = fromRow; i < numRows; i++) {
			// apply alternating background styles
			if (i % 2 == 0) { // row is even
				// Row 0 is unstriped, so stripes fall on rows 1, 3, 5 and so on.
				rowFormatter.removeStyleName(i, zebra); // remove odd on even
			} else { // row is odd
				rowFormatter.addStyleName(i, zebra); // give even row odd
			}

			// only add/ remove isEmpty class when expanding
			if (!isFromDelete) {
				rowFormatter.addStyleName(i, "isEmpty");
			}
		}
	}

	/**
	 * Add another row to the grid.
	 *
	 * @param row
	 * @return the display of the added row
	 */
	public RD add(R row) {
		// Filler rows are reused first; the grid grows only when every row holds data.
		if (getRowCount() <= rowDisplays.size()) {
			resizeRowsAndApplyStyles(rowDisplays.size() + 1);
		}

		// map row object -> row display -> row itself
		RD rowDisplay = addAndDisplay(rowDisplays.size(), row);
		// The display is added after addAndDisplay, so index equals the row's position.
		rowDisplays.add(rowDisplay);

		return rowDisplay;
	}

	/**
	 * Add the row and display it to the user
	 *
	 * @param index
	 * @return the display of the row
	 */
	protected abstract RD addAndDisplay(int index, R row);

	public List<RD> getRowDisplays() {
		return rowDisplays;
	}

	/**
	 * Returns a list of all rows on the grid
	 *
	 * @return the rows
	 */
	public List<R> getRows() {
		List<R> rows = new ArrayList<R>(rowDisplays.size());

		// grab rows from all row displays
		for (RD rowDisplay : rowDisplays) {
			rows.add(rowDisplay.getUnderlyingModel());
		}

		return rows;
	}

	/**
	 * Delete a row from the grid and fill in any empty rows at the
	 * end. Update the current zebrastriping, if needed. Throws if the row is
	 * not found.
	 *
	 * @param rowModelObject
	 */
	public void delete(R rowModelObject) {
		for (int i = 0; i < rowDisplays.size(); i++) {
			RD display = rowDisplays.get(i);

			// Matches by identity, not equals; an equal but different object is not found.
			if (display.getUnderlyingModel() == rowModelObject) {
				rowDisplays.remove(i); // remove from rows array
				// Later rows shift up one, so their stripe parity flips and must be reapplied.
				removeRow(i); // remove grid row
				if (i < getRowCount()) { // if row was not last, update
											// zebrastriping and
											// empty-styles
					applyRowStylesFrom(i, true);
				}
				// Tops the grid back up with empty filler rows so it never drops below the
				// minimum.
				if (rowDisplays.size() < getMinDisplayableRows()) {
					resizeRowsAndApplyStyles(getMinDisplayableRows());
				}
				return;
			}

		}
		// Thrown when nothing matched; the grid is left unchanged.
		throw new IllegalArgumentException(
				"Grid row delete failed: original row not found");
	}

	/**
	 * Updates the row in the grid with the new one given. Find the row's index,
	 * and then perform an insert. Throws if the row to update is not found.
	 *
	 * @param oldRow
	 *            The old row from the grid
	 * @param newRow
	 *            The new row whose data must be shown
	 */
	public RD update(R oldRow, R newRow) {
		for (int i = 0; i < rowDisplays.size(); i++) {
			RD display = rowDisplays.get(i);

			if (display.getUnderlyingModel() == oldRow) {
				// Redraws at the same index without resizing or restyling.
				rowDisplays.set(i, addAndDisplay(i, newRow));

				return rowDisplays.get(i);
			}

		}
		throw new IllegalArgumentException(
				"Grid update failed: original row not found");
	}
}
