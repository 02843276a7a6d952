package com.evbevex.fisheye.cvsrep;

import java.util.Arrays;

/**
 * A CVS revision number such as "1.3" or "1.2.2.1", or a branch number such as "1.2.2" or its
 * "magic" form "1.2.0.2" used in symbol tables. Revisions compare number by number, so that a
 * revision sorts after its ancestors.
 */
public class Revision implements Comparable<Revision> {
    private final int[] mNumbers;
    private final String mString;

    public Revision(String num) {
        String[] parts = num.trim().split("\\.");
        mNumbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A non-numeric or empty part throws NumberFormatException.
            mNumbers[i] = Integer.parseInt(parts[i]);
        }
        // The trimmed input is kept as the text, so "1.02" prints as written yet equals "1.2".
        mString = num.trim();
    }

    private Revision(int[] numbers) {
        mNumbers = numbers;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < numbers.length; i++) {
            if (i > 0) sb.append('.');
            sb.append(numbers[i]);
        }
        mString = sb.toString();
    }

    /**
     * @return true for a branch number, in normal ("1.2.2") or magic ("1.2.0.2") form
     */
    public boolean isBranchNumber() {
        return isNormalBranchNumber() || isMagicBranchNumber();
    }

    public boolean isNormalBranchNumber() {
        // This needs an odd count above one: "1.2.2" is a branch, "1" is not.
        return mNumbers.length % 2 == 1 && mNumbers.length > 1;
    }

    /**
     * @return true for the "x.y.0.z" form CVS writes into the symbol table for a branch tag
     */
    public boolean isMagicBranchNumber() {
        return mNumbers.length % 2 == 0 && mNumbers.length >= 4 && mNumbers[mNumbers.length - 2] == 0;
    }

    /**
     * For a branch number, the revision the branch forks from: "1.2.2" and "1.2.0.2" both give
     * "1.2".
     */
    public Revision getBranchPointRevision2() {
        if (isMagicBranchNumber()) {
            return new Revision(Arrays.copyOf(mNumbers, mNumbers.length - 2));
        }
        return new Revision(Arrays.copyOf(mNumbers, mNumbers.length - 1));
    }

    /**
     * Drops the last number: "1.2.2.1" gives the branch "1.2.2".
     */
    public Revision trimLast() {
        return new Revision(Arrays.copyOf(mNumbers, mNumbers.length - 1));
    }

    /**
     * For a revision on a side branch, the magic number of its branch: "1.2.2.1" gives "1.2.0.2".
     */
    public Revision getMagicBranch() {
        int n = mNumbers.length;
        // A trunk revision such as "1.3" gives its first number, "1".
        if (n < 4) {
            return trimLast();
        }
        int[] magic = Arrays.copyOf(mNumbers, n);
        magic[n - 1] = mNumbers[n - 2];
        magic[n - 2] = 0;
        return new Revision(magic);
    }

    public int compareTo(Revision o) {
        int n = Math.min(mNumbers.length, o.mNumbers.length);
        for (int i = 0; i < n; i++) {
            if (mNumbers[i] != o.mNumbers[i]) {
                return mNumbers[i] < o.mNumbers[i] ? -1 : 1;
            }
        }
        return mNumbers.length - o.mNumbers.length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Revision && Arrays.equals(mNumbers, ((Revision) o).mNumbers);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mNumbers);
    }

    @Override
    public String toString() {
        return mString;
    }
}
