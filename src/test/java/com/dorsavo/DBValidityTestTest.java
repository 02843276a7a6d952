/*
 * Checks DBValidityTest on a file written by the engine. writeFile inserts, deletes and commits
 * rows and then closes the file; one test requires the check to pass and to print nLostBlocks=0
 * and totals, and the other overwrites one byte at a position read from the file and requires the
 * check to fail. Both write the checker's two output streams into a single buffer, so assertion
 * messages show everything it printed.
 */
package com.dorsavo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The validity checker job: on a file the engine wrote it prints its figures and finds the file
 * valid; a damaged cell makes it invalid.
 */
public class DBValidityTestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each test gets a freshly written file in its own temporary folder.
     */
    private String writeFile() throws Exception {
        String file = new File(tmp.getRoot(), "v.dv").getPath();
        DorsaVo db = DorsaVo.create(file, false);
        Cu cu = Cu.alloc();
        for (int i = 0; i < 5000; i++) {
            cu.clear().append("item").append((long) i).append("some text to fill the cells");
            db.insert(cu);
            // Every seventh insert after the first deletes the row inserted just before it, so i =
            // 7 deletes item 6 and i = 14 deletes item 13.
            if (i % 7 == 0 && i > 0) {
                cu.clear().append("item").append((long) (i - 1)).append("some text to fill the cells");
                db.delete(cu);
            }
        }
        db.commit();
        // After the commit, item 3 is deleted before the file is closed.
        cu.clear().append("item").append(3L).append("some text to fill the cells");
        db.delete(cu);
        db.close();
        return file;
    }

    @Test
    public void aFileWrittenByTheEngineIsValid() throws Exception {
        String file = writeFile();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean valid = new DBValidityTest(new PrintStream(out), new PrintStream(out))
                .validityTest(0, true, false, file, true, true);
        String text = out.toString();
        assertTrue(text, valid);
        // The check counts no lost blocks on a file written this way.
        assertTrue(text, text.contains("nLostBlocks=0"));
        assertTrue(text, text.contains("totals"));
    }

    @Test
    public void aDamagedCellMakesTheFileInvalid() throws Exception {
        String file = writeFile();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.seek(16);
        // Reads the 8 bytes at offset 16 as a long and uses it as a file position.
        long root = raf.readLong();
        // the cell header's type byte
        raf.seek(root);
        // Overwrites the single byte at that position; nothing else in the file changes.
        raf.writeByte(7);
        raf.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertFalse(new DBValidityTest(new PrintStream(out), new PrintStream(out))
                .validityTest(0, false, true, file, false, false));
    }
}
