/*
 * Presents the items of a superspace whose keys begin with cuPrefix as a space of their own. Each
 * operation builds a temporary Cu holding the prefix followed by the caller's key, forwards it to
 * superSpace and then disposes it; move also copies the found key back with the prefix removed.
 * When the prefix is empty the key is forwarded unchanged. After dispose or close, cuPrefix is
 * null and the operations that use it throw a RuntimeException. As an ItemHolder its item is the
 * prefix, so setItem points the view at a different part of the superspace.
 */
package com.dorsavo;

import java.io.IOException;

/** An ItemSpace view of the items of a superspace that start with a
 * given prefix. The prefix is added to items passed in and removed
 * from items passed out.
 * */
public class ItemSubspace extends ItemSpace implements ItemHolder {
  ItemSpace superSpace;
  Cu cuPrefix;

  public ItemSubspace(ItemSpace superSpace, Cu prefix, int prefixLength) {
    this(superSpace, prefix, prefixLength, true);
  }
      
  /**
   * With adjust true, which is the default, the prefix Cu is trimmed to its length; setCuPrefix
   * and setPrefix later replace a trimmed Cu rather than write into it.
   */
  public ItemSubspace(ItemSpace superSpace, Cu prefix, int prefixLength, boolean adjust) {
    this.superSpace = superSpace;
    this.cuPrefix = prefix == null ? null : Cu.alloc(prefix, prefixLength);
    if (adjust && cuPrefix != null ) cuPrefix.trimToLength();
  }

  public ItemSubspace(ItemSpace superSpace, Object UNSAFEprefix) {
    this(superSpace, UNSAFEprefix, true);
  }
  
  public ItemSubspace(ItemSpace superSpace, Object UNSAFEprefix, boolean adjust) {
    this.superSpace = superSpace;
    this.cuPrefix = UNSAFEprefix == null ? null : Cu.alloc().append(UNSAFEprefix);
    if (adjust && cuPrefix != null ) cuPrefix.trimToLength();
  }

  
  // inherited from Item Space abstract class
  
  public synchronized void close() throws IOException {
    // Disposing first leaves cuPrefix null, so the view cannot be used even if closing superSpace
    // throws.
    dispose();
    if (superSpace != null) superSpace.close();
  }
  
  public boolean isClosed() {
    return superSpace.isClosed();
  }

  public boolean isWriteable() {
    return superSpace.isWriteable();
  }

  public synchronized void dispose() {
    Cu.dispose(cuPrefix);
    cuPrefix = null;
  }
  
  public int move(Cu key, int scope,  boolean moveToFirstInstance, 
      boolean forward, boolean comprehensive) throws IOException {
    if (cuPrefix == null) throw new RuntimeException("cuPrefix is null: either" 
        + " null was passedinto the constructor or dispose() has been invoked.");
    // The first char holds the length in chars, as ItemSpace.nextItems reads it, so 0 means an
    // empty prefix and the call goes straight to superSpace.
    if (cuPrefix.data[0] == 0) { 
      return superSpace.move(key, scope, moveToFirstInstance, forward, comprehensive);
    } else {
      int r = -1;
      Cu tmp = Cu.alloc(cuPrefix);
      tmp.append(key);
      try {
        int pl = cuPrefix.length();
        // The scope grows by pl so the move never leaves the prefix; for example, a prefix length
        // of 2 and a scope of 1 limit the superspace move to the first 3 components.
        r = superSpace.move(tmp, pl + scope, moveToFirstInstance, forward, comprehensive );
        if (r != - 1) {
          key.copyFrom(tmp, pl);
          // The result is counted from the start of the full key, so pl is taken off: with pl 2, a
          // result of 5 becomes 3. FINAL_ITEM and LAZY_MOVE are returned unchanged.
          if (r != LAZY_MOVE) r -= pl;
        }
      } finally {
        Cu.dispose(tmp);
      }
      return r;
    }
  }
 
  public boolean exists(Cu key) throws IOException {
    if (cuPrefix == null) throw new RuntimeException("cuPrefix is null: either" 
        + " null was passedinto the constructor or dispose() has been invoked.");
    if (cuPrefix.data[0] == 0) { 
      return superSpace.exists(key);
    } else {
      Cu tmp = Cu.alloc(cuPrefix);
      tmp.append(key);
      try {
        return superSpace.exists(tmp);
      } finally {
        Cu.dispose(tmp);
      }
    }
  }

  public void insert(Cu key) throws IOException {
    if (cuPrefix == null) throw new RuntimeException("cuPrefix is null: either" 
        + " null was passedinto the constructor or dispose() has been invoked.");
    if (cuPrefix.data[0] == 0) {       
      superSpace.insert(key);
    } else {
      Cu tmp = Cu.alloc(cuPrefix);
      tmp.append(key);
      try {
        superSpace.insert(tmp); 
      } finally {
        Cu.dispose(tmp);
      }
    }
  }

  public void delete(Cu key) throws IOException {
    if (cuPrefix == null) throw new RuntimeException("cuPrefix is null: either" 
        + " null was passedinto the constructor or dispose() has been invoked.");
    if (cuPrefix.data[0] == 0) {
      superSpace.delete(key);
    } else {
      Cu tmp = Cu.alloc().append(cuPrefix);
      tmp.append(key);
      try {
        superSpace.delete(tmp); 
      } finally {
        Cu.dispose(tmp);
      }
    }        
  }
  
  public void update(Cu key, int minLength) throws IOException {
    if (cuPrefix == null) throw new RuntimeException("cuPrefix is null: either" 
        + " null was passedinto the constructor or dispose() has been invoked.");
    if (cuPrefix.data[0] == 0) {       
      superSpace.update(key, minLength);
    } else {
      Cu tmp = Cu.alloc(cuPrefix);
      tmp.append(key);
      try {
        // minLength is widened by the prefix length so that the part deleted in superSpace stays
        // inside this view's prefix.
        superSpace.update(tmp, cuPrefix.length() + minLength); 
      } finally {
        Cu.dispose(tmp);
      }
    }     
  }
  
  public long getMinDiff(Cu from, Cu to) throws IOException {
    if (cuPrefix == null) throw new RuntimeException("cuPrefix is null: either" 
        + " null was passedinto the constructor or dispose() has been invoked.");
    Cu tmp1 = Cu.alloc(cuPrefix);
    // tmp2 is copied from tmp1 before from is appended, so tmp2 holds the prefix plus to while
    // tmp1 ends up as the prefix plus from.
    Cu tmp2 = Cu.alloc(tmp1).append(to);   
    tmp1.append(from);
    try {
      return superSpace.getMinDiff(tmp1, tmp2);
    } finally {
      Cu.dispose(tmp1);
      Cu.dispose(tmp2); 
    }
  }
  
  public long getMaxDiff(Cu from, Cu to) throws IOException {
    if (cuPrefix == null) throw new RuntimeException("cuPrefix is null: either" 
        + " null was passedinto the constructor or dispose() has been invoked.");
    Cu tmp1 = Cu.alloc(cuPrefix);
    Cu tmp2 = Cu.alloc(tmp1).append(to);   
    tmp1.append(from);
    try {
      return superSpace.getMaxDiff(tmp1, tmp2);
    } finally {
      Cu.dispose(tmp1);
      Cu.dispose(tmp2); 
    }
  }
  
  public int getMaxItemLength() {
    if (cuPrefix == null) throw new RuntimeException("cuPrefix is null: either" 
        + " null was passedinto the constructor or close() or dispose()" 
        + " has been invoked.");
    // Every stored item carries the prefix, so its length is taken off the superspace limit.
    return superSpace.getMaxItemLength() - cuPrefix.length();
 }
  
  /// End of inherited from Item Space abstract class
  
  public ItemSpace getSuperSpace() {
    return superSpace;
  }

  public void setSuperspace(ItemSpace superSpace) {
    this.superSpace = superSpace;
  }

  public synchronized Cu getCuPrefix() {
    if (cuPrefix == null) return null;
    return Cu.alloc(cuPrefix);
  }

  public synchronized void getCuPrefix(Cu input) {
    if (cuPrefix == null) throw new RuntimeException("cuPrefix is null: either" 
        + " null was passedinto the constructor or close() or dispose()" 
        + " has been invoked.");
    input.copyFrom(cuPrefix);
  }

  public synchronized void setCuPrefix(Cu input, int offset) {
    // A missing or trimmed prefix Cu is replaced by a new one before the copy.
    if (cuPrefix == null || cuPrefix.isTrimmedToLength()) {
      cuPrefix = Cu.alloc();
    }
    cuPrefix.copyFrom(input, offset);
  }

  public synchronized void setPrefix(Object prefix) {
    if (cuPrefix == null || cuPrefix.isTrimmedToLength()) {
      cuPrefix = Cu.alloc(); 
    }
    cuPrefix.clear().append(prefix);
  }
  
  public void setCuPrefix(Cu input) {
    setCuPrefix(input, 0);
  }

  public int getPrefixLength() {
    if (cuPrefix == null) throw new RuntimeException("cuPrefix is null: either" 
        + " null was passedinto the constructor or dispose() has been invoked.");
    return cuPrefix.length();
  }
  
  // Object inherited methods
    
  /** Simple hashCode with fixed values for null fields */
  public int hashCode() {
    // Adds the hashes of the same two fields that equals compares, using a fixed constant for each
    // field that is null.
    return (superSpace ==  null ?  320779412 : superSpace.hashCode())
    + (cuPrefix == null ? 733819471 :cuPrefix.hashCode());
  }
  
  public boolean equals(Object o) {
    if (o == null) return false;
    if (!(o instanceof ItemSubspace)) return false;
    ItemSubspace sp2 = (ItemSubspace) o;
    return equalsN(superSpace, sp2.superSpace) 
      && equalsN(cuPrefix, sp2.cuPrefix);
  }

  private boolean equalsN(Object o, Object o2) {
    return ( o == null ? o2 == null : o2 != null && o.equals(o2));
  }
  
  /**
   * The prefix is this holder's item, so this appends the prefix.
   */
  public void appendTo(Cu input) {
    input.append(cuPrefix);
  }
  
  public int setItem(Cu input, int offset) {
    setCuPrefix(input, offset);
    // Returns the full length of input, not only the part after offset.
    return input.length();
  }

  public void setItem(Object input) {
    setPrefix(input);
  }
 
  public ItemSpaceTransactionManager getTransactionManager() {
    return superSpace.getTransactionManager();
  }
  
  /** toString for ItemSubspace also printing superspace and prefix */
  public String toString() {
    return "ItemSubspace[" + superSpace + "," + cuPrefix + "]";
  }
}
