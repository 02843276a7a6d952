/*
 * Drives the item editor window through create, insert, commit, delete, rollback and commit on a
 * temporary file, then reopens the file without the editor to check that only committed content
 * survived. Selections are set through the item panel, and actions are fired by calling the
 * editor's handlers directly with built events.
 */
package com.dorsavo.itemeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorsavo.Cu;
import com.dorsavo.DorsaVo;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The item editor job, in its window (a display is needed, such as Xvfb): it creates a file,
 * inserts and deletes items, commits and rolls back, shows an item as hex, and the file holds
 * what was committed.
 */
public class ItemEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Parses the text, makes the result the item panel's selection, then disposes the parsed
     * value; each insert or delete below acts on the selection this leaves.
     */
    private static void select(ItemEditor ed, String text) {
        Cu item = ed.parseItem(text);
        ed.itemPanel.setSelection(item);
        Cu.dispose(item);
    }

    @Test
    public void theEditorWritesWhatItShows() throws Exception {
        // Skipped rather than failed on a headless JVM, because the editor opens a window.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        String file = new File(tmp.getRoot(), "edit.dv").getPath();
        ItemEditor ed = new ItemEditor((String) null);
        try {
            ed.createSpace(file);
            assertEquals("", ed.statusLabel.getText());
            select(ed, "\"apple\" 1");
            ed.actionPerformed(new ActionEvent(ItemEditor.insertItem, 0, ""));
            select(ed, "\"banana\" 2");
            ed.actionPerformed(new ActionEvent(ItemEditor.insertItem, 0, ""));
            ed.commitChanges();
            select(ed, "\"apple\" 1");
            ed.actionPerformed(new ActionEvent(ItemEditor.deleteItem, 0, ""));
            // Trace: both items are committed, deleting the first is rolled back, then deleting
            // the second is committed, so only the first should remain in the file.
            ed.rollbackChanges();
            select(ed, "\"banana\" 2");
            ed.actionPerformed(new ActionEvent(ItemEditor.deleteItem, 0, ""));
            ed.commitChanges();

            ItemEditor.asHexItem.setState(true);
            ed.itemStateChanged(new ItemEvent(ItemEditor.asHexItem, ItemEvent.ITEM_STATE_CHANGED,
                    ItemEditor.asHexItem, ItemEvent.SELECTED));
            assertTrue(ed.itemField.getText(), ed.itemField.getText().startsWith("<6><62>"));
            ItemEditor.asHexItem.setState(false);
            ed.itemStateChanged(new ItemEvent(ItemEditor.asHexItem, ItemEvent.ITEM_STATE_CHANGED,
                    ItemEditor.asHexItem, ItemEvent.DESELECTED));

            // Clearing the dirty flag before closeSpace keeps the close from meeting pending
            // edits; every wanted change was already committed.
            ed.dirty = false;
            ed.closeSpace();
        } finally {
            ed.dispose();
        }
        DorsaVo db = DorsaVo.open(file, false);
        List<String> items = new ArrayList<String>();
        Cu cu = Cu.alloc();
        while (db.next(cu))
            items.add(cu.toString());
        db.close();
        assertEquals("[\"apple\" 1]", items.toString());
    }
}
