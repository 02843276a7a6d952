/*
 * Reads the items under a prefix of an ItemSpace either one at a time through readItem or in byte
 * batches through readItems. Both advance the same cursor, cuStart, so the two calls can be mixed
 * and continue from one position. reset starts the scan again under a new prefix, and close also
 * closes the scanned space.
 */
package com.dorsavo;

import java.io.IOException;

/** Reads the items of an ItemSpace scan as an ItemInput. */
public class ItemSpaceScannerItemInput extends ItemInput {
  Cu cuStart = Cu.alloc();
  ItemSpace scannedSpace;
  int prefixLength;
  boolean closed;

  /**
   * cuStart stays empty and prefixLength stays 0, so the scan covers the whole space.
   */
  public ItemSpaceScannerItemInput(ItemSpace is) {
    scannedSpace = is;
  }
   
  public ItemSpaceScannerItemInput(ItemSpace is, Cu prefix, int pl) {
    if (is == null) throw new IllegalArgumentException("scannedSpace == null");
    if (prefix == null) throw new IllegalArgumentException("cuStart == null");
    if (prefix.length() < pl)
      throw new IllegalArgumentException("cuStart.length() < pl: pl=" + pl + " cuStart=" + prefix);
    scannedSpace = is;
    cuStart.copyFrom(prefix);
    prefixLength = pl;
  }

  public ItemSpace getScannedItemSpace() {
    return scannedSpace;
  }

  public boolean readItem(Cu meb) throws IOException {
    if (scannedSpace.next(cuStart, prefixLength)) {
      meb.copyFrom(cuStart);
      return true;
    }
    return false;
  }

  /**
   * Returns -1 when no item was written, as ItemSpace.nextItems does.
   */
  public int readItems(byte[] buff, int position, int limit) throws IOException {
    return scannedSpace.nextItems(cuStart, prefixLength, buff, position, limit);
  }

  public void reset() {
    cuStart.clear();
    prefixLength = 0;
  }

  public void reset(Cu prefix, int pl) {
    if (prefix == null) throw new IllegalArgumentException("cuStart == null");
    if (prefix.length() < pl)
      throw new IllegalArgumentException("cuStart.length() < pl: pl=" + pl + " cuStart=" + prefix);
    cuStart.copyFrom(prefix);
    prefixLength = pl;
  }

  /**
   * The closed flag makes sure the space is closed and cuStart disposed at most once.
   */
  public void close() throws IOException {
    if (!closed) {
      scannedSpace.close();
      cuStart.dispose();
      closed = true;
    }
  }

  public long getMemoryUsageBytes() {
    return 3388L;
  }

  public void dispose() {
    Cu.dispose(cuStart);
  }
  
  public String toString() {
    return "ItemSpaceScannerItemInput[" + scannedSpace.toString() + " cu=" + cuStart + "]";
  }
}
