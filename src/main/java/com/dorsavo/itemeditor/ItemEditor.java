/*
 * Runs a window for creating, opening, browsing and editing an ItemSpace stored in a DorsaVo file,
 * with the rows drawn by an ItemListPanel and the selected item mirrored in a text field. Menu
 * actions, key presses, scrollbar moves and panel clicks all arrive at this one object as a
 * listener and are dispatched by event source. The selection lives in the panel: the editor reads
 * a copy with getSelection, writes one back with setSelection, and refreshText reformats it into
 * the field in hex or token form. openSpace and createSpace call closeSpace first, so a dirty
 * space is offered for saving before it is replaced.
 */
package com.dorsavo.itemeditor;

import com.jaltalio.gui.HorizontalLayoutPanel;
import com.jaltalio.gui.OKCancelDialog;
import com.jaltalio.gui.OKDialog;
import com.jaltalio.gui.VerticalLayout;
import com.dorsavo.Cu;
import com.dorsavo.CursorDataTypeException;
import com.dorsavo.FormattedItemFormatter;
import com.dorsavo.FormattedItemParser;
import com.dorsavo.DorsaVo;
import com.dorsavo.ItemSpace;
import com.dorsavo.locking.FileLockException;

import java.awt.CheckboxMenuItem;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**

A GUI class to create, open, view, and edit an ItemSpace.

 */
public class ItemEditor
extends Frame implements ActionListener, TextListener, KeyListener, AdjustmentListener, ItemListener {
	
	/**
	 * The menus and items are static, so every ItemEditor shares them, and actionPerformed and
	 * itemStateChanged identify the event source by comparing against these fields.
	 */
	static final Menu fileMenu = new Menu("File");
	static final MenuItem createItem = new MenuItem("Create");
	static final MenuItem openItem = new MenuItem("Open");
	static final MenuItem commitItem = new MenuItem("Commit");
	static final MenuItem rollbackItem = new MenuItem("Rollback");
	static final MenuItem closeItem = new MenuItem("Close");
	static final MenuItem exitItem = new MenuItem("Exit");
	
	static final Menu editMenu = new Menu("Edit");
	static final MenuItem deleteItem = new MenuItem("Delete Item");
	static final MenuItem insertItem = new MenuItem("Insert Item");
	static final MenuItem setPrefixItem = new MenuItem("Set Subspace Prefix");
	
	static final Menu viewMenu = new Menu("View");
	static final CheckboxMenuItem asHexItem = new CheckboxMenuItem("As Hex");
	
	ItemListPanel itemPanel;
	TextField itemField = new TextField();
	Label statusLabel = new Label();
	/**
	 * The value is used as the number of leading characters cut from each drawn row; with maximum
	 * 5098 and visible amount 10, it ranges from 0 to 5088.
	 */
	Scrollbar scrollBar =
	new Scrollbar(Scrollbar.HORIZONTAL, 0, 10, 0, 5098);
	
	ItemSpace itemSpace;
	/**
	 * Selects hex formatting in both refreshText and parseItem, and is kept in step with the
	 * panel's own hexMode.
	 */
	boolean hexMode = false;
	/**
	 * textValueChanged parses the field only while this is true; arrow navigation and panel clicks
	 * clear it, so the text that refreshText then writes is not parsed back into the selection.
	 */
	boolean editing = false;
	/**
	 * closeSpace prompts, rolls back and closes only when this is true, and it becomes true only
	 * after a successful open or create with a non-null name.
	 */
	boolean fileBacked = false;
	String fileName = null;
	/**
	 * Set by the Insert and Delete actions and cleared in closeSpace after the save prompt.
	 */
	boolean dirty;
	
	/**
	 * Builds and shows an empty window through the other constructor, then opens the named file if
	 * one was given.
	 */
	public ItemEditor(String fileName) {
		this((ItemSpace)null);
		if (fileName != null)
		openSpace(fileName);
	}
	
	/**
	 * theSpace may be null, in which case the panel starts with no space.
	 */
	public ItemEditor(ItemSpace theSpace) {
		itemSpace = theSpace;
		MenuBar menuBar = new MenuBar();
		setMenuBar(menuBar);
		// File items
		menuBar.add(fileMenu);
		addMenuItem(fileMenu, createItem, -1, false);
		addMenuItem(fileMenu, openItem, -1, false);
		addMenuItem(fileMenu, commitItem, -1, false);
		addMenuItem(fileMenu, rollbackItem, -1, false);
		addMenuItem(fileMenu, closeItem, -1, false);
		addMenuItem(fileMenu, exitItem, -1, false);
		// Commit, Rollback and Close start enabled only when the given space is an DorsaVo,
		// because those actions cast to it.
		boolean haveDorsaVo = (theSpace != null && theSpace instanceof DorsaVo); 
		createItem.setEnabled(true);
		commitItem.setEnabled(haveDorsaVo);
		rollbackItem.setEnabled(haveDorsaVo);
		closeItem.setEnabled(haveDorsaVo);
		// Edit items
		menuBar.add(editMenu);
		// The second MenuShortcut argument adds Shift to the platform's menu shortcut modifier for
		// Insert and Delete.
		addMenuItem(editMenu, insertItem, KeyEvent.VK_INSERT, true);
		addMenuItem(editMenu, deleteItem, KeyEvent.VK_DELETE, true);
		addMenuItem(editMenu, setPrefixItem, -1, false);
		// View items
		menuBar.add(viewMenu);
		addMenuItem(viewMenu, asHexItem, -1, false);
		
		// Setup item panel
		setLayout(new VerticalLayout(3, 3));
		itemPanel = new ItemListPanel();
		add("StretchyAndSquishy", itemPanel);
		add("Squishy", scrollBar);
		HorizontalLayoutPanel itemRowPanel = new HorizontalLayoutPanel();
		itemRowPanel.add(new Label("Item:"));
		itemRowPanel.add("Stretchy", itemField);
		add("Squishy", itemRowPanel);
		HorizontalLayoutPanel statusPanel2= new HorizontalLayoutPanel();
		statusPanel2.add(new Label("Status:"));
		statusPanel2.add("Stretchy", statusLabel);
		add("Squishy", statusPanel2);
		itemField.addTextListener(this);
		itemField.addKeyListener(this);
		itemPanel.addKeyListener(this);
		// Keeping the panel unfocusable leaves keyboard focus in itemField, so arrow keys reach
		// keyPressed through the field's listener.
		itemPanel.setFocusable(false);
		// closeSpace runs before dispose, so the save prompt and the DorsaVo close happen while
		// the frame still exists.
		addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						ItemEditor.this.closeSpace();
						ItemEditor.this.dispose();
					}
				}
		);
		scrollBar.addAdjustmentListener(this);
		this.itemPanel.addItemListener(this);
		this.itemPanel.addKeyListener(this);
		if (itemSpace != null)
			this.itemPanel.setSpace(itemSpace);
		
		setTitle("DorsaVo ItemEditor");
		setSize(600, 500);
		setLocation(100, 100);
		show();
	}
	
	@SuppressWarnings("deprecation")
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == createItem) {
			// FileDialog is modal, so show blocks until the user picks or cancels; on cancel
			// getFile returns null and nothing happens.
			FileDialog fileDialog = new FileDialog(this);
			fileDialog.show();
			String dir = fileDialog.getDirectory();
			String file = fileDialog.getFile();
			if (file != null) {
				createSpace(dir + File.separator + file);
			}
		}
		else if (source == openItem) {
			FileDialog fileDialog = new FileDialog(this);
			fileDialog.show();
			String dir = fileDialog.getDirectory();
			String file = fileDialog.getFile();
			if (file != null)
				openSpace(dir + File.separator + file);
		}
		else if (source == commitItem) {
			commitChanges();
		}
		else if (source == ItemEditor.rollbackItem) {
			rollbackChanges();
		}
		else if (source == closeItem) {
			closeSpace();
		}
		else if (source == exitItem) {
			closeSpace();
			dispose();
			
		}
		else if (source == insertItem) {
			try {
				dirty = true;
				if (itemSpace == null || itemSpace.isClosed())
					new OKDialog(this, "", "No ItemSpace is open");
				else if (!itemSpace.isWriteable())
					new OKDialog(this, "", "This ItemSpace is not writeable");
				else {
					// getSelection returns a copy, so the space receives an item the panel does
					// not own; the repaint shows the new row.
					itemSpace.insert(itemPanel.getSelection());
					itemPanel.repaint();
				}
			}
			catch (IOException ioe) {
				statusLabel.setText(ioe.getMessage());
				ioe.printStackTrace();
			}
		}
		else if (source == deleteItem) {
			try {
				dirty = true;
				if (itemSpace == null || itemSpace.isClosed())
					new OKDialog(this, "", "No ItemSpace is open");
				else if (!itemSpace.isWriteable())
					new OKDialog(this, "", "This ItemSpace is not writeable");
				else {
					itemSpace.delete(itemPanel.getSelection());
					itemPanel.repaint();
				}
			}
			catch (IOException ioe) {
				statusLabel.setText(ioe.getMessage());
				ioe.printStackTrace();
			}
		}
		else if (source == setPrefixItem) {
			// The parsed item's length becomes the panel's prefixLength, which is passed to every
			// next, previous and move call afterwards, and both the top row and the selection jump
			// to it.
			Cu theItem = parseItem(itemField.getText());
			itemPanel.setPrefix(theItem);
		}
	}
	
	public void keyPressed(KeyEvent e) {
		boolean up = (e.getKeyCode() == KeyEvent.VK_UP);
		boolean down = (e.getKeyCode() == KeyEvent.VK_DOWN);
		boolean pageUp = (e.getKeyCode() == KeyEvent.VK_PAGE_UP);
		boolean pageDown = (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN);
		boolean home = (e.getKeyCode() == KeyEvent.VK_HOME);
		boolean end = (e.getKeyCode() == KeyEvent.VK_END);
		boolean shifted = e.isShiftDown();
		boolean controled = e.isControlDown();
		// Any other key counts as typing, so the coming text change is parsed into a selection.
		editing = true;
		if (up | down | pageUp | pageDown) {
			// Consuming the event stops the TextField from also handling the arrow or page key.
			e.consume();
			editing = false;
			// A page moves two rows less than a screenful: with 20 visible rows, Page Down moves
			// 18.
			int distance =
				(pageUp | pageDown) ? itemPanel.visibleRowCount() - 2 : 1;
			if (shifted) {
				Cu theItem = null;
				String theString = itemField.getText();
				// Only text before the caret is parsed; with the caret after "ab" in "abcd", the
				// search starts from "ab".
				theString = theString.substring(0, itemField.getCaretPosition());
				FormattedItemParser p = new FormattedItemParser(theString);
				try {
					theItem = Cu.alloc();
					p.matchItemFormattedWithTokens(theItem);
					theItem.length();
					// When there is no space or no earlier item, the item is cleared, so the
					// selection request uses an empty item.
					if (up) {
						try {
							if (itemSpace == null ||
									(!itemSpace.previous(theItem, itemPanel.getPrefixLength())))
									theItem.clear();
						}
						catch (IOException ioe) {
						}
					}
					else if (down) {
						// The parsed item is advanced with incrementSuffix at the prefix length
						// first; when next returns false, it stays as incremented.
						theItem.incrementSuffix(itemPanel.getPrefixLength());
						try {
							if (itemSpace != null &&
									(!itemSpace.next(theItem, itemPanel.getPrefixLength()))) {
							}
						} 
						catch (IOException ioe) {
						}
					}
					// setSelection ignores an item whose compareForPrefixLength with the current
					// selection is below prefixLength; this path does not call refreshText, so the
					// field keeps the typed text.
					itemPanel.setSelection(theItem);
				}
				catch (IOException ignore) {
					statusLabel.setText(ignore.getMessage());
				}
			}
			else {
				itemPanel.moveSelection((up | pageUp) ? -distance : distance);
				refreshText();
			}
		}
		else if ((home | end) & controled) {
			int len = itemPanel.getPrefixLength();
			// The selection is cut to the prefix length, which is Ctrl+Home; End then appends the
			// infinity marker to reach the end of the prefixed range.
			Cu theItem = itemPanel.getSelection().setLength(len);
			if (end)
				theItem.appendInfinity();
			itemPanel.setSelection(theItem);
			// Disposing is possible because setSelection stores its own copy through Cu.alloc.
			Cu.dispose(theItem);
			refreshText();
		}
	}
	
	public void keyReleased(KeyEvent e) {
	}
	
	public void keyTyped(KeyEvent e) {
	}
	
	public void adjustmentValueChanged(AdjustmentEvent e) {
		if (e.getSource() == scrollBar) {
			int scrollX = e.getValue();
			itemPanel.setScrollX(scrollX);
		}
	}
	
	/**
	 * Rewrites the field from the panel's selection and restores the caret, which setText would
	 * otherwise move; AWT places a caret past the end of shorter text at the end.
	 */
	void refreshText() {
		int caretPos = itemField.getCaretPosition();
		if (hexMode)
			itemField.setText(
					itemPanel.getSelection().toStringWithHex()
			);
		else {
			try {
				itemField.setText(
						FormattedItemFormatter.formatItemWithTokens(itemPanel.getSelection())
				);
			}
			catch (CursorDataTypeException x) {
				itemField.setText(
						"CursorDataTypeException: " + itemPanel.getSelection().toString()
				);
			}
		}
		itemField.setCaretPosition(caretPos);
	}
	
	/**
	 * The panel fires this after a mouse click selects a row; the hex checkbox fires it when
	 * toggled.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if (source == asHexItem) {
			hexMode = asHexItem.getState();
			itemPanel.setHexMode(hexMode);
			refreshText();
		}
		else if (source == itemPanel) {
			editing = false;
			refreshText();
		}
	}
	
	public void textValueChanged(TextEvent e) {
		if (e.getSource() == itemField) {
			if (!editing) { 
				return;
			}
			// The parsed Cu is disposed right after setSelection, which keeps its own copy.
			Cu theItem = parseItem(itemField.getText());
			itemPanel.setSelection(theItem);
			Cu.dispose(theItem);
		}
	}
	
	/**
	 * An IOException from the parser is swallowed and the allocated Cu is returned anyway, so
	 * every text, even one that does not parse, yields a Cu the caller must dispose.
	 */
	Cu parseItem(String theText) {
		FormattedItemParser parser = new FormattedItemParser(theText);
		Cu answer = Cu.alloc();
		try {
			if (hexMode)
				parser.matchItemFormattedWithHex(answer);
			else
				parser.matchItemFormattedWithTokens(answer);
		}
		catch (IOException ignore) { }
		return answer;
	}
	
	/**
	 * Every item reports to actionPerformed; checkbox items also report to itemStateChanged, which
	 * is how asHexItem changes hexMode.
	 */
	void addMenuItem(Menu menu, MenuItem item, int shortcutKey, boolean shiftKey) {
		menu.add(item);
		item.addActionListener(this);
		if (item instanceof CheckboxMenuItem)
			((CheckboxMenuItem) item).addItemListener(this);
		// -1 means no shortcut
		if (shortcutKey != -1)
			item.setShortcut(new MenuShortcut(shortcutKey, shiftKey));
	}
	
	@SuppressWarnings("deprecation")
	void openSpace(String theFileName) {
		try {
			statusLabel.setText("");
			closeSpace();
			fileName = null;
			itemSpace = DorsaVo.open(
					theFileName,
					true,
					100000L,
					true,
					true,
					true
			 );
			fileBacked = theFileName != null;
			fileName = theFileName;
			itemPanel.setSpace(itemSpace);
			commitItem.setEnabled(true);
			rollbackItem.setEnabled(true);
			closeItem.setEnabled(true);
			insertItem.setEnabled(true);
			deleteItem.setEnabled(true);
			setTitle("DorsaVo ItemEditor - " + theFileName);
		}
		catch (FileLockException ioe) {
			// The catch clauses run from most to least specific, so each failure gets its own
			// status text and anything else is printed with its message.
			statusLabel.setText("file locked or in use by another process: " + theFileName);
		}
		catch (FileNotFoundException ioe) {
			statusLabel.setText("file not found: " + theFileName);
		}
		catch (EOFException ioe) {
			statusLabel.setText("EOF: " + theFileName);
		}
		catch (IOException ioe) {
			statusLabel.setText("IOException: " + theFileName);
		}
		catch (Throwable t) {
			t.printStackTrace();
			statusLabel.setText(t.getMessage());
		}
	}
	@SuppressWarnings("deprecation")
	void createSpace(String theFileName) {
		try {
			statusLabel.setText("");
			closeSpace();
			fileName = null;
			itemSpace = DorsaVo.create(
					theFileName,
					false,
					100000L,
					true,
					true
			 );
			fileBacked = theFileName != null;
			fileName = theFileName;
			itemPanel.setSpace(itemSpace);
			commitItem.setEnabled(true);
			rollbackItem.setEnabled(true);
			closeItem.setEnabled(true);
			insertItem.setEnabled(true);
			deleteItem.setEnabled(true);
			setTitle("DorsaVo ItemEditor - " + theFileName);
		}
		catch (FileLockException ioe) {
			statusLabel.setText("file locked or in use by another process: " + theFileName);
		}
		catch (FileNotFoundException ioe) {
			statusLabel.setText("file not found: " + theFileName);
		}
		catch (EOFException ioe) {
			statusLabel.setText("EOF: " + theFileName);
		}
		catch (IOException ioe) {
			statusLabel.setText("IOException: " + theFileName);
		}
		catch (Throwable t) {
			t.printStackTrace();
			statusLabel.setText(t.getMessage());
		}
	}
	
	/**
	 * Only a file-backed DorsaVo is prompted for and closed; if changes are pending and the user
	 * declines, they are rolled back before close.
	 */
	void closeSpace() {
		try {
			if (fileBacked && itemSpace != null && itemSpace instanceof DorsaVo) {
				// Close & dispose
				DorsaVo dbSpace = (DorsaVo) itemSpace;
				if (dirty) {
					OKCancelDialog dialog = new OKCancelDialog(this, "Save Changes", "Save changes?");
					boolean save = dialog.getResult();
					if (!save)
						dbSpace.rollBack();
				}
				dirty = false;
				dbSpace.close();
			}
		}
		catch (FileNotFoundException ioe) {
			statusLabel.setText("file not found: " + fileName);
		}
		catch (EOFException ioe) {
			statusLabel.setText("EOF: " + fileName);
		}
		catch (IOException ioe) {
			statusLabel.setText("IOException: " + fileName);
		}
		catch (Throwable t) {
			t.printStackTrace();
			statusLabel.setText(t.getMessage());
		}
		// These resets run even when closing failed, leaving the menu disabled and the panel
		// detached.
		fileBacked = false;
		fileName = fileName;
		commitItem.setEnabled(false);
		rollbackItem.setEnabled(false);
		closeItem.setEnabled(false);
		insertItem.setEnabled(false);
		deleteItem.setEnabled(false);
		setTitle("DorsaVo ItemEditor");
		itemPanel.setSpace((ItemSpace)null);
	}
	
	/**
	 * Commits only when the space is a DorsaVo; failures appear in the status label instead of
	 * propagating.
	 */
	void commitChanges() {
		try {
			if (itemSpace != null && itemSpace instanceof DorsaVo) {
				DorsaVo dbSpace = (DorsaVo) itemSpace;
				dbSpace.commit();
			}
		}
		catch (FileNotFoundException ioe) {
			statusLabel.setText("file not found: " + fileName);
		}
		catch (EOFException ioe) {
			statusLabel.setText("EOF: " + fileName);
		}
		catch (IOException ioe) {
			statusLabel.setText("IOException: " + fileName);
		}
		catch (Throwable t) {
			t.printStackTrace();
			statusLabel.setText(t.getMessage());
		}
	}
	
	void rollbackChanges() {
		try {
			if (itemSpace != null && itemSpace instanceof DorsaVo) {
				DorsaVo dbSpace = (DorsaVo) itemSpace;
				dbSpace.rollBack();
			}
			// The repaint shows the contents as restored by the rollback.
			itemPanel.repaint();
		}
		catch (FileNotFoundException ioe) {
			statusLabel.setText("file not found: " + fileName);
		}
		catch (EOFException ioe) {
			statusLabel.setText("EOF: " + fileName);
		}
		catch (IOException ioe) {
			statusLabel.setText("IOException: " + fileName);
		}
		catch (Throwable t) {
			t.printStackTrace();
			statusLabel.setText(t.getMessage());
		}
	}
	
	
	/**
	 * The first argument, if present, is the path of a file to open at startup.
	 */
	public static void main(String[] args) {
		String fileName = args.length > 0 ? args[0] : null;
		new ItemEditor(fileName);
	}
}
