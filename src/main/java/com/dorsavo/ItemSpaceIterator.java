/*
 * Walks the items of an ItemSpace that lie under a fixed prefix held in cursor, returning for each
 * step the component just after that prefix. Forward steps go through advance and backward steps
 * through retreat, and both overwrite cursor in place. hasNext looks ahead by advancing and sets
 * peeked, so the next call to next returns that position without moving again. setItem moves the
 * cursor to the prefix plus a given item and clears both look-ahead flags.
 */
package com.dorsavo;

import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ItemSpaceIterator implements Iterator, ItemHolder {
  ItemSpace space;
  Cu cursor;
  /**
   * Number of leading components that stay fixed; every move is bounded by it and values are read
   * from this position.
   */
  int prefixLength;
  boolean composite;
  boolean peeked; // Is there an extracted but unsent item in the cursor?
  /**
   * Set once hasNext finds no further item; only the previous methods and setItem clear it, so
   * until then hasNext keeps returning false.
   */
  boolean exhausted;

  /**
   * composite stays false here, so each step moves to the very next item under ec, rid and att.
   */
  public ItemSpaceIterator(ItemSpace space, EntityClass ec, Object rid, Attribute att) {
    this.space = space;
    cursor = Cu.alloc().append(ec).append(rid).append(att);
    this.prefixLength = cursor.length();
  }

  public ItemSpaceIterator(ItemSpace space, EntityClass ec) {
    this.space = space;
    cursor = Cu.alloc().append(ec);
    this.prefixLength = cursor.length();
    composite = true;
  }

  public ItemSpaceIterator(ItemSpace space, Object ridOrIndex, boolean p_lookup) {
    this.space = space;
    cursor = Cu.alloc().append(ridOrIndex);
    this.prefixLength = cursor.length();
    composite = p_lookup;
  }

  public ItemSpaceIterator(ItemSpace space, Cu prefix, int offset, boolean p_lookup) {
    this.space = space;
    cursor = Cu.alloc().append(prefix, offset);
    // The prefix length is taken from the part appended after offset.
    this.prefixLength = cursor.length();
    composite = p_lookup;
  }

  public ItemSpaceIterator(ItemSpace space, boolean p_lookup) {
    this.space = space;
    cursor = Cu.alloc();
    prefixLength = cursor.length();
    composite = p_lookup;
  }

  public boolean hasNext() {
    if (exhausted) return false;
    if (peeked) return true;
    if (advance()) {
      peeked = true;
      return true;
    } else {
      peeked = false;
      exhausted = true;
      return false;
    }
  }

  public Object next() {
    if (peeked) {
      peeked = false;
      return cursor.componentAt(prefixLength);
    } else {
      peeked = false; // If we fail, next call should take new branch
      if (advance()) return cursor.componentAt(prefixLength);
      throw new NoSuchElementException();
    }
  }

  public void next(ItemHolder out) throws IOException {
    if (peeked) {
      peeked = false;
      out.setItem(cursor, prefixLength);
    } else {
      peeked = false; // If we fail, next call should take new branch
      if (advance()) {
        out.setItem(cursor, prefixLength);
        return;
      }
      throw new NoSuchElementException();
    }
  }

  /**
   * In composite mode a long component is appended before moving; on success cursor is cut to the
   * end that skipComposite returns, and on failure it is cut back to the bare prefix. IOException
   * is rethrown unchecked because Iterator methods cannot throw it.
   */
  boolean advance() {
    try {
      if (!composite) return space.next(cursor, prefixLength);
      cursor.append((long) 5);
      if (!space.next(cursor, prefixLength)) {
        cursor.setLength(prefixLength);
        return false;
      }
      int newprefixlength = cursor.skipComposite(prefixLength);
      cursor.setLength(newprefixlength);
      return true;
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Deletes the item at cursor together with every item under it, since the whole cursor is passed
   * as the prefix.
   */
  public void remove() {
    try {
      space.deleteSubspace(cursor);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Moves a copy, so cursor and the look-ahead flags stay as they were.
   */
  public boolean hasPrevious() {
    Cu cp = Cu.alloc(cursor);
    try {
      return space.previous(cp, prefixLength);
    } catch (IOException e) {
      throw new RuntimeException(e);
    } finally {
      cp.dispose();
    }
  }

  /**
   * If hasNext has peeked, cursor already sits on the peeked item, so this steps back from there.
   */
  public Object previous() throws IOException {
    peeked = exhausted = false; // If we fail, next call should take new branch
    if (retreat()) return cursor.componentAt(prefixLength);
    throw new NoSuchElementException();
  }

  public void previous(ItemHolder out) throws IOException {
    peeked = exhausted = false; // If we fail, next call should take new branch
    if (retreat()) {
      out.setItem(cursor, prefixLength);
      return;
    }
    throw new NoSuchElementException();
  }

  /**
   * Unlike advance, nothing is appended before moving back in composite mode.
   */
  boolean retreat() throws IOException {
    if (!composite) {
      return space.previous(cursor, prefixLength);
    }
    if (!space.previous(cursor, prefixLength)) return false;
    int newprefixlength = cursor.skipComposite(prefixLength);
    cursor.setLength(newprefixlength);
    return true;
  }

  public void appendTo(Cu meb) {
    meb.append(cursor, prefixLength);
  }

  // ItemHolder interface.

  public void setItem(Object item) {
    peeked = exhausted = false;
    cursor.setLength(prefixLength).append(item);
  }

  public int setItem(Cu i, int offset) {
    peeked = exhausted = false;
    cursor.setLength(prefixLength).append(i, offset);
    return i.length();
  }

  public void dispose() {
    cursor.dispose();
  }

}
