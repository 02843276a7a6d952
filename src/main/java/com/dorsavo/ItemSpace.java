package com.dorsavo;

import java.io.IOException;

/** An ordered space of items, each held in a Cu, that can be traversed,
 * inserted into and deleted from.
 * <p> 
 * Conventions for Cu cursor/movement params: 
 * <ul> 
 * <li> <code>move()</code> is the primitive positioning method.
 * <li> on exit, the Cu is overwritten with the new position.
 * <li> <code>minLength</code> is the length of the prefix of the Cu 
 *      within which the move stays.
 * <li> <code>moveToFirstInstance</code> and <code>forward</code> select
 *      the direction of the move: 
 *      <br> <pre>
 *              moveToFirstInstance=true  forward=true  => first
 *              moveToFirstInstance=true  forward=false => last
 *              moveToFirstInstance=false forward=true  => next
 *              moveToFirstInstance=false forward=false => previous </pre>
 * <li> <code>move()</code> returns FINAL_ITEM when there is no such item.
 * </ul> 
 */
public abstract class ItemSpace extends ItemOutput
{
  public static final int FINAL_ITEM = -1;
  public static final int LAZY_MOVE  = -2;

  public static final int MAX_TO_STRING_LINES = 100;
  
  // Cu cursor/movement functions
  
  /** Move to the next item within the first start components of key;
   * returns false if there is none
   **/
  public boolean next(Cu key, int start) throws IOException { 
    // A result of -1 is FINAL_ITEM; any other value, including LAZY_MOVE, counts as a successful
    // move.
    return (( move(key, start, false, true, false) != -1));
  }
  
  public boolean next(Cu key) throws IOException { 
    return next(key, 0); 
  }
  
  public boolean first(Cu key, int start) throws IOException { 
    return ( move(key, start, true, true, false) != -1);
  }
  
  /** Move to the start of the space... */
  public boolean first(Cu key) throws IOException { 
    return first(key, 0);
  }
  
  public boolean previous(Cu key, int start) throws IOException {
    return ( move(key, start, false, false, false) != -1);
  }
  
  public boolean previous(Cu key) throws IOException {
    return previous(key, 0);
  }

  public boolean last(Cu key, int start) throws IOException { 
    return ( move(key, start, true, false, false) != -1);
  }
             
  public boolean last(Cu key) throws IOException {
    return last(key, 0);
  }                           
  
  public boolean exists(Cu key) throws IOException {
    Cu k2 = Cu.alloc(key);
    int len = k2.length();
    try {
      // The whole key length is used as minLength, so the move stays inside the key's own
      // subspace; with moveToFirstInstance set it finds the key itself or something longer under
      // it.
      int mr = move(k2,len , true, true, true);
      // The key exists only if the move landed on an item of exactly the original length; a longer
      // hit means only items under the key exist, not the key itself.
      return ( mr >= 0) && k2.length() == len;
    } finally {
      Cu.dispose(k2); 
    }
  }

  public abstract int move(Cu cuInput, int minLength, boolean moveToFirstInstance, 
      boolean forward, boolean comprehensive ) throws IOException;

  /** Deletes the subspace of item with the given prefix length, except the prefix item itself,
   * then inserts item */ 
  public void update(Cu item, int minLength) throws IOException {
    Cu mi = Cu.alloc(item);
    try { 
      // Cutting the copy to minLength gives the prefix whose subspace is cleared before the full
      // item is inserted again.
      mi.setLength( minLength );
      deleteSubspace( mi, false ); 
      insert( item );
    } finally {
      Cu.dispose(mi);
    }      
  }
  
  /**
   * Deletes the subspace of item with the given prefix length, then inserts item.
   * The prefix item itself is deleted only if moveToFirstInstance is true.
   */
  public void update(Cu item, int minLength, boolean moveToFirstInstance) throws IOException {
    Cu mi = Cu.alloc(item);
    try { 
      mi.setLength( minLength );
      deleteSubspace( mi, moveToFirstInstance ); 
      insert( item );
    } finally {
      Cu.dispose(mi);
    }
  }

  public abstract long getMaxDiff(Cu from, Cu to) throws IOException;
  
  public abstract long getMinDiff(Cu from, Cu to) throws IOException;
  
  abstract public int getMaxItemLength();
  
  public void close() throws IOException {}
  
  public boolean isClosed() {
    return false;
  }
  
  public void dispose() {}

  public boolean isWriteable() {
    return true; 
  }

  /** Delete all items in the space */
  public ItemSpace clear() throws IOException {
    Cu ck = Cu.alloc();
    try {
      while (next(ck)) delete(ck);
    } finally {
      ck.dispose();
    }
    return this; 
  }

  /** Delete all items and copy all items from the other ItemSpace into this one */
  public ItemSpace copyFrom(ItemSpace other) throws IOException {
    Cu ck = Cu.alloc();
    try {
      // This space is emptied first, so the result holds only the other space's items, never a
      // merge of the two.
      clear();
      while (other.next(ck)) insert(ck);
    } finally {
      ck.dispose();
    }
    return this; 
  }

  /** Delete all items with appropriate prefix in the current object and copy all items with matching prefix in the other ItemSpace into this one */
  public ItemSpace copyFrom(Object ourPrefix, ItemSpace other, Object theirPrefix) throws IOException {
    Cu ck = Cu.alloc();
    if (ourPrefix != null) ck.append(ourPrefix);
    int dpl = ck.length();
    Cu ick = Cu.alloc();
    if (theirPrefix != null) ick.append(theirPrefix);
    int pl = ick.length();
    try {
      deleteSubspace(ck);
      // The move stays within pl, so only items under theirPrefix are copied; each one is
      // re-rooted by swapping that prefix for ourPrefix.
      while (other.next(ick, pl)) {
        ck.setLength(dpl).append(ick, pl);
        insert(ck);
      }
    } finally {
      ck.dispose();
      ick.dispose();
    }
    return this;
  }
  
  public ItemSpace deleteSubspace(Object prefix) throws IOException {
    Cu o = Cu.alloc().append(prefix); 
    int pl = o.length();
    try {
      // The prefix item itself is deleted first, then every item below it is deleted.
      delete(o);
      while (next(o, pl)) delete(o);
    } finally {
      o.dispose();
    }
    return this;
  }
  
  public ItemSpace deleteSubspace(Object prefix, boolean atomic) throws IOException {
    Cu o = Cu.alloc().append(prefix); 
    int pl = o.length();
    try {
      // Without atomic, the prefix item is left in place and only the items below it are deleted.
      if (atomic) delete(o);
      while (next(o, pl)) delete(o);
    } finally {
      o.dispose();
    }
    return this;
  }
  
  /** Deletes all items that are not both in this [this.]
   * and the provided reference ItemSpace. */
  public ItemSpace intersect(ItemSpace references) throws IOException {
    return intersect(null, references, null);
  }  

  /** Deletes all items from the other ItemSpace that are not also in this [this.] */
  public ItemSpace intersectInto(ItemSpace other) throws IOException {
    return other.intersect(this);
  }

  /** Deletes all items that are not both in this [this.]
   * and the References ItemSpace [references.]
   * Given two sorted ItemSpaces, the intersection method deletes in this 
   * ItemSpace all Cu's under prefix that don't match, in sorted order, those keys
   * under referencesPrefix in the references ItemSpace. */
  public ItemSpace intersect(Object prefix,  
         ItemSpace references, Object referencesPrefix) throws IOException {
    Cu k = Cu.alloc();
    if (prefix != null) k.append(prefix);
    int dpl = k.length();
    Cu k2 = Cu.alloc();
    if (referencesPrefix != null) k2.append(referencesPrefix);
    int pl = k2.length();
    // If references has no item under its prefix, the whole subspace under prefix here is deleted.
    if (!references.next(k2, pl)) {
      // references is empty, we delete everything 
      deleteSubspace(prefix);
      return this;
    }
    boolean inreferences = true;
    if (!next(k, dpl)) {
      // items is empty, we delete nothing
      return this; 
    }
    try {
      for (;;) {
        // Once references is used up, inreferences is false, d is forced negative, and every
        // remaining item here is deleted.
        int d = !inreferences ? -1 : k.compare(dpl, k2, pl);
        if (d < 0) {
          // This item sorts below the current reference, so it cannot match and is deleted.
          delete(k);
          if (!next(k, dpl)) {
            // done with items
            break;
          }          
        } else if (d > 0) {
          // The reference is behind: jump to the first reference item at or after this item's
          // suffix instead of stepping one at a time.
          k2.setLength(pl).append(k, dpl);
          inreferences = references.first(k2, pl);
        } else /* d == 0 */ {
          k2.setLength(pl).append(k, dpl);
          // On a match the item is kept, and references moves past the matched suffix.
          inreferences = references.next(k2, pl);
          if (!next(k, dpl)) {
            // done with items
            break;
          }
        }
      }
    } finally {
      k.dispose(); 
      k2.dispose();
    }
    return this; 
  }
  
  /** Deletes all items in the other ItemSpace [other.] that are not also in this [this.]
   * @see #intersectInto(ItemSpace other) */
  public ItemSpace intersectInto(Object prefix, ItemSpace other, Object otherPrefix) throws IOException {
    return other.intersect(otherPrefix, this, prefix);
  }

  /** Compares the items under prefix in this space with the items under rightPrefix in right. */
  public boolean equals(Object prefix, ItemSpace right, Object rightPrefix) throws IOException {
    // Both cursors start at their prefixes, so only items under the two prefixes are walked, in
    // order and in step.
    Cu lck = Cu.alloc(prefix);
    int lpl = lck.length();
    Cu rck = Cu.alloc(rightPrefix);
    int rpl = rck.length();
    try {
      while (next(lck, lpl)) {
        if (!right.next(rck, rpl)) return false;
        if (lck.compare(lpl, rck, rpl) != 0) return false;
      }
      // Any item left on the right after the left side runs out means the two sides differ.
      if (right.next(rck, rpl)) return false;
    } finally {
      lck.dispose(); 
      rck.dispose();
    }
    return true;
  }

  public ItemSpace difference(ItemSpace references) throws IOException {
    return difference(null, references, null);
  }

  public ItemSpace differenceInto(ItemSpace other) throws IOException {
    return other.difference(this);
  }

  public ItemSpace differenceInto(Object prefix, ItemSpace other, Object otherPrefix) throws IOException {
    return other.difference(otherPrefix, this, prefix);
  }

  /** Deletes all items that are both in this [this.]
   * and the provided reference ItemSpace. */
  public ItemSpace difference(Object thisPrefix, ItemSpace references, Object referencesPrefix) throws IOException {
    Cu thisItemKey = Cu.alloc();
    Cu referencesItemKey = Cu.alloc();
    try {
      // The names are crossed: thisItemKey walks references under referencesPrefix, while
      // referencesItemKey builds the key under thisPrefix that is deleted here.
      if (thisPrefix != null) referencesItemKey.append(thisPrefix);
      if (referencesPrefix != null) thisItemKey.append(referencesPrefix);
      int tpl = thisItemKey.length();
      int rpl = referencesItemKey.length();

      while (references.next(thisItemKey, tpl)) {
        referencesItemKey.setLength(rpl).append(thisItemKey, tpl);
        delete(referencesItemKey);
      }
    } finally {
      thisItemKey.dispose(); 
      referencesItemKey.dispose();
    }
    return this; 
  }
  
  /** Adds all items from the other ItemSpace into this [this.]
   * @see #intersect(ItemSpace references) */
  public ItemSpace union(ItemSpace other) throws IOException {
    return other.unionInto(this);
  }

  /** Adds all items from this [this.] into the destination ItemSpace [dest.]
   * @see #intersectInto(ItemSpace other) */
  public ItemSpace unionInto(ItemSpace dest) throws IOException {
    Cu k = Cu.alloc();
    try {
      while (next(k)) dest.insert(k);
    } finally {
      k.dispose();
    }
    return this;
  }

  /** Adds all items from the other ItemSpace into this [this.]
   * @see #intersect(ItemSpace references) */
  public ItemSpace union(Object prefix, ItemSpace other, Object otherPrefix) throws IOException {
    return other.unionInto(otherPrefix, this, prefix);
  }

  /** Adds all items from this [this.] into the destination ItemSpace [dest.]
   * @see #intersectInto(ItemSpace other) */
  public ItemSpace unionInto(Object prefix, ItemSpace dest, Object destPrefix) throws IOException {
    Cu k = Cu.alloc();
    if (prefix != null) k.append(prefix);
    int pl = k.length();
    Cu k2 = Cu.alloc();
    if (destPrefix != null) k2.append(destPrefix);
    int dpl = k2.length();
    try {
      while (next(k, pl)) {
        // Each item is re-rooted from this space's prefix to destPrefix before it is inserted.
        k2.setLength(dpl).copyFrom(k, pl);
        dest.insert(k2);
      }
    } finally {
      k.dispose(); 
      k2.dispose();
    }
    return this; 
  }
 
  /**
   * Serializes the following items into buff, starting at position, while
   * at least ItemPacket.MAX_PACKET_LENGTH_BYTES remain before position + limit.
   * Each item is written as a 4-byte header holding its byte length,
   * followed by its chars as bytes.
   * Returns the number of bytes written, or -1 if no item was written.
   */
  public int nextItems(Cu k, int pl, byte[] buff, int position, int limit) throws IOException {
    if (position + limit > buff.length )
      throw new IllegalArgumentException("offset + length > buff.length");
    if (limit < ItemPacket.MAX_PACKET_LENGTH_BYTES)
      throw new IllegalArgumentException("length < ItemPacket.MAX_PACKET_LENGTH_BYTES");
    final int le = position+limit;
    int p = position;

    // Writing stops before an item could overrun le; because limit is at least one packet, the
    // first item always fits.
    while (p + ItemPacket.MAX_PACKET_LENGTH_BYTES <= le && next(k, pl)) {

      // The first char holds the item length in chars
      final int packetLen = k.data[0] <<1;
      buff[p++] = 0;
      buff[p++] = 0;
      buff[p++] = (byte) (packetLen >> 8);
      buff[p++] = (byte) packetLen;

      Cu.charsToBytes(k.data, 1, buff, p, packetLen);
      p += packetLen;
    }
    return p == position ? -1 : p - position;
  }

  
  public ItemSpaceTransactionManager getTransactionManager() {
    return null;
  }
  
  /** Size limited 'toString()' */
  public String toString() {
    Cu k = Cu.alloc();
    k.append('\0');
    k.append('\0');
    StringBuffer sb = new StringBuffer();
    try {
      int c = 0;
      while (next(k)) {
        // Output stops after MAX_TO_STRING_LINES items, so a very large space cannot produce an
        // unbounded string.
        if (c++ >= MAX_TO_STRING_LINES) {
          sb.append("ItemSpace.toString() truncated: over " + MAX_TO_STRING_LINES + " Items..\n"); 
          break;
        }
        sb.append(k.toString());
        sb.append("\n");
      }
      return sb.toString();
    } catch (IOException e) {
      sb.append(e.getMessage());
      sb.append("\n");
      return sb.toString();
    } finally {
      k.dispose();
    }
  }

}
