package com.atlassian.fisheye.bucket;

/**
 * Bucket data with the running totals of lines and revisions up to and including the bucket.
 */
public class BucketDataElementTotalled extends BucketDataElement {

    private int totalLinecount;
    private int totalRevcount;

    public BucketDataElementTotalled(int linecountChange, int revcount, int totalLinecount, int totalRevcount) {
        super(linecountChange, revcount);
        this.totalLinecount = totalLinecount;
        this.totalRevcount = totalRevcount;
    }

    public int getTotalLinecount() {
        return totalLinecount;
    }

    public int getTotalRevcount() {
        return totalRevcount;
    }

    public void setTotalLinecount(int totalLinecount) {
        this.totalLinecount = totalLinecount;
    }

    public void setTotalRevcount(int totalRevcount) {
        this.totalRevcount = totalRevcount;
    }

    /**
     * Adds to the bucket's change in lines, leaving the totals.
     */
    public void addLinecountChange(int linecount) {
        // Unlike add, the totals stay as they are, so the caller keeps them in line through the
        // setters.
        linecountChange += linecount;
    }

    /**
     * Adds to the bucket's revisions, leaving the totals.
     */
    public void addRevcountChange(int revs) {
        revcount += revs;
    }

    /**
     * Adds to the bucket's changes and to its totals alike.
     */
    public void add(int linecount, int revs) {
        // E.g. change 5, total 100, then add(3, 1) gives change 8 and total 103; revisions move
        // the same way.
        linecountChange += linecount;
        totalLinecount += linecount;
        revcount += revs;
        totalRevcount += revs;
    }

    @Override
    public String toString() {
        // Printed as (change, revisions, total lines, total revisions).
        return "(" + linecountChange + ", " + revcount + ", " + totalLinecount + ", " + totalRevcount + ")";
    }
}
