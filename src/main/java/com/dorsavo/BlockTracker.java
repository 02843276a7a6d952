package com.dorsavo;

import java.util.Map;
import java.util.TreeMap;

/**
 * Collects the blocks that DBValidityTest finds in the tree and in the free list, and checks
 * that no two of them overlap. check() prints the block map.
 */
class BlockTracker {
    /**
     * Keyed by file offset, so check walks the blocks in file order.
     */
    private final TreeMap<Long, Integer> lengths = new TreeMap<Long, Integer>();
    private final TreeMap<Long, Character> kinds = new TreeMap<Long, Character>();
    private boolean duplicate;

    void addTreeBlock(long fileOff, int blockLength) {
        add(fileOff, blockLength, 'T');
    }

    void addFreeListBlock(long fileOff, int blockLength) {
        add(fileOff, blockLength, 'F');
    }

    private void add(long fileOff, int blockLength, char kind) {
        // A second entry at the same offset replaces the first but makes check fail.
        if (lengths.containsKey(fileOff)) {
            System.out.println("block listed twice: fileOff=" + fileOff + " as " + kinds.get(fileOff) + " and " + kind);
            duplicate = true;
        }
        lengths.put(fileOff, blockLength);
        kinds.put(fileOff, kind);
    }

    /**
     * Prints one line per block (T for a tree cell, F for a free list entry) and returns false if
     * a block was listed twice or overlaps the next one.
     */
    boolean check() {
        boolean valid = !duplicate;
        System.out.println("Block map (fileOff length kind):");
        // Starts at 0, so a first block below offset 4 is reported too.
        long lastEnd = 0;
        for (Map.Entry<Long, Integer> e : lengths.entrySet()) {
            long off = e.getKey();
            int len = e.getValue();
            System.out.println("  " + off + " " + len + " " + kinds.get(off));
            // each block is framed by 4 bytes of length before and after
            if (off - 4 < lastEnd) {
                System.out.println("  overlaps the block before it: fileOff=" + off);
                valid = false;
            }
            // The end past the trailing frame. A block at 100 of length 20 ends at 124, so the
            // next one must start at 128 or later.
            lastEnd = off + len + 4;
        }
        return valid;
    }
}
