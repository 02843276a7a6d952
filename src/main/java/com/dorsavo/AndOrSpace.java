/*
 * Combines input item spaces, each flagged positive or negated, into a read-only space whose And
 * or Or meaning comes from its subclasses. optimize rewrites a nested tree of these nodes:
 * restructure merges nested nodes into this one and pushes negations inward, then sortByMaxDiff
 * orders the inputs and the subclass's normalize finishes the result. Writes and transactions are
 * refused, and the static common subexpression cache kept in InputList is controlled from here.
 */
package com.dorsavo;

import java.io.IOException;
import java.util.Hashtable;

public abstract class AndOrSpace extends ItemSpace
{

   /**
    * restructure replaces this list, so optimize changes the node it is called on as well as
    * returning a result.
    */
   InputList inputs = new InputList();

   /**
    * Depth limit for flatten, so nodes that contain each other end in an exception instead of
    * endless recursion.
    */
   public static final int MAX_DEPTH = 100;

   AndOrSpace()
   {
   }

   public static void flushCommonSubexpressionCache()
   {
      InputList.flushCache();
   }

   /**
   * Enables or destroys the common subexpression cache.
   * Call flushCommonSubexpressionCache to empty it.
   *@param enabled if enabled== true then enable a common subexpression cache else destroy it
   */
   public static void enableCommonSubexpressionCache (boolean enabled)
   {
      // Enabling always installs a new empty table, so enabling again also drops any earlier
      // entries.
      InputList.cache = enabled?new Hashtable<>() : null;
   }

   /**
     * Not supported: AndSpaces and OrSpaces are not modifiable.
     * @param cu the Cu to insert
    @throws java.io.IOException always
    */
   public void insert(Cu cu)
      throws IOException
   {
      throw new FileNotWriteableException(
         "AndSpaces and OrSpaces are not modifiable");
   }


   /**
     * Not supported: AndSpaces and OrSpaces are not modifiable.
     * @param cu the Cu to delete
    @throws java.io.IOException always
    */
   public void delete(Cu cu)
      throws IOException
   {
      throw new FileNotWriteableException(
         "AndSpaces and OrSpaces are not modifiable");
   }


   /**
    * Not supported: AndSpaces and OrSpaces are not modifiable.
    * @param cu the Cu to update
    @throws java.io.IOException always
    */
   public void update(Cu cu, int xLen)
      throws IOException
   {
      throw new FileNotWriteableException(
         "AndSpaces and OrSpaces are not modifiable");
   }

   public ItemSpaceTransactionManager getTransactionManager()
   {
      throw new UnsupportedOperationException (
         "AndSpace and OrSpace do not currently support transactionality.");
   }

   public boolean isWriteable()
   {
      return false;
   }

   public AndOrSpace add(ItemSpace space)
   {
      return add (space, true);
   }

   public AndOrSpace add(ItemSpace space, boolean positive)
   {
      inputs.addInput(space, positive);

      return this;
   }

   public void remove(int n)
   {
      inputs.remove(n);
   }


   public void clearInputs()
   {
      inputs.clear();
   }


   public ItemSpace spaceAt(int n)
   {
      return inputs.spaceAt(n);
   }


   public boolean isPositiveAt(int n)
   {
      return inputs.isPositiveAt(n);
   }


   public int nPositiveInputs()
   {
      int n = 0;
      for (int i=0; i<size(); i++) {
         if (isPositiveAt(i)) {
            n++;
         }
      }
      return n;
   }  //nPositiveInputs

   InputEntry inputAt(int n)
   {
      return (InputEntry)inputs.elementAt(n);
   }


   void setInput(InputEntry entry, int n)
   {
      inputs.setElementAt(entry, n);
   }


   public int size()
   {
      return inputs.size();
   }


   public ItemSpace optimize()
      throws IOException
   {
      // The result may be this node, a new node of the opposite kind, or a single plain input,
      // which is returned as is.
      ItemSpace optimized = restructure();

      if (optimized instanceof AndOrSpace) {
         ((AndOrSpace)optimized).sortByMaxDiff();
         ((AndOrSpace)optimized).normalize();
      }
      return optimized;
   }


   abstract void normalize();


   private ItemSpace restructure()
   {
      InputList newEvaluation = new InputList();

      // Flattened inputs go to a fresh list that replaces the old one only after flatten has
      // finished reading it.
      flatten(newEvaluation, this instanceof AndSpace, true, 0);
      inputs = newEvaluation;

      boolean positive = true;
      ItemSpace space = this;

      // Single-input nodes are stepped through, toggling polarity at each negated link. Example: a
      // node whose one negated input is And(a, b) ends as Or(not a, not b).
      while(space instanceof AndOrSpace)
      {
         AndOrSpace ao = (AndOrSpace)space;

         if (ao.size() == 0) {
            throw new IllegalArgumentException("There are no inputs");
         }
         if (ao.size() == 1) {
            positive = (ao.isPositiveAt(0) ? positive : !positive);
            space = ao.spaceAt(0);
         } else {
            if (positive) {
               space = ao;
               break;
            }
            // negated: swap And and Or and negate each input
            AndOrSpace notAo =
               ((ao instanceof AndSpace) ? (AndOrSpace)new OrSpace() : (AndOrSpace)new AndSpace());

            for (int i=0; i<ao.size(); i++) {
               notAo.add(ao.spaceAt(i), !ao.isPositiveAt(i));
            }
            return notAo;
         }
      }

      // A lone plain space cannot carry a negation, so an odd count of negated single-input links
      // is rejected.
      if (!positive) {
         throw new IllegalArgumentException(
            "There is only one input, so it must be positive");
      }
      return space;
   }  //restructure


   /**
    * Adds this node's inputs to evaluation under the inherited polarity positive. A nested node is
    * kept whole when, after polarity, it is the opposite kind from the host; single-input nodes
    * and all others are merged recursively. The test evaluates left to right: under an And host a
    * positive And child gives (true == true) != true, false, so it merges; a negated Or child
    * gives (false == false) != true, false, so it merges with inverted inputs; a positive Or child
    * gives true and stays.
    */
   private void flatten(InputList evaluation, boolean hostIsAnd, boolean positive, int depth)
   {
      if (depth > MAX_DEPTH) throw new IllegalArgumentException(
         "Nested too deeply or looped:\r\nthe maximum depth is " + MAX_DEPTH + ".");
      for (int i=0, n = size(); i<n; i++) {
         ItemSpace space = spaceAt(i);

         if (space instanceof AndOrSpace) {
            AndOrSpace ao = (AndOrSpace)space;

            // Empty nested nodes are printed and add no input.
            if (ao.size() == 0) {
               print("**empty** ao=" + ao);
            } else if (
               ao.size() != 1
               && (ao instanceof AndSpace) == (isPositiveAt(i) == positive) != hostIsAnd)
            {
               evaluation.addInput(ao, (isPositiveAt(i) == positive));
            } else {
               ao.flatten(evaluation, hostIsAnd, (isPositiveAt(i) == positive), depth+1);
            }
         } else {
            // An input negated under a negated parent becomes positive.
            evaluation.addInput(space, (isPositiveAt(i) == positive));
         }
      }
   }  //flatten


   /**
    * Sorts inputs by ascending getMaxDiff over the range up to a Cu holding Long.MAX_VALUE;
    * negated inputs take Long.MAX_VALUE and so sort to the end.
    */
   private void sortByMaxDiff()
      throws IOException
   {
      int n = size();
      long[] maxDiff = new long[n];

      for (int i=0; i<n; i++) {
         if (isPositiveAt(i)) {
            maxDiff[i] = spaceAt(i).getMaxDiff(Cu.alloc(),
               Cu.alloc().append(Long.MAX_VALUE));
         } else {
            maxDiff[i] = Long.MAX_VALUE;
         }
      }

      // Selection sort that swaps keys and entries together. Example: keys 50, MAX, 10 become 10,
      // MAX, 50, then 10, 50, MAX.
      for (int i=0; i<n-1; i++) {
         int iMin=i;

         for (int j=i+1; j<n; j++) {
            if (maxDiff[j] < maxDiff[iMin]) {
               iMin=j;
            }
         }
         long swap = maxDiff[iMin];
         maxDiff[iMin] = maxDiff[i];
         maxDiff[i] = swap;

         InputEntry ien = inputAt(iMin);
         setInput(inputAt(i), iMin);
         setInput(ien, i);
      }
   }  //sortByMaxDiff


   public int getMaxItemLength()
   {
      int max = 0;
      for (int i=0; i<size(); i++) {
         int itemMax = spaceAt(i).getMaxItemLength();

         if (max < itemMax) max = itemMax;
      }
      return max;
   }

   /**
    * True if any input is closed; false with no inputs.
    */
   public boolean isClosed()
   {
      for (int i=0; i<inputs.size(); i++) if (spaceAt(i).isClosed()) return true;
      return false;
   }
   /**
    * The hash comes only from the inputs, not from the And or Or kind.
    */
   public int hashCode()
   {
      return inputs.hashCode();
   }

   static void print(Object o) {System.out.println(o);}

}
