package com.atlassian.fisheye.bucket;

/**
 * The line-count data of one bucket: the change in lines and the number of revisions.
 */
public class BucketDataElement {

    protected int linecountChange;
    protected int revcount;

    /**
     * Both values are deltas for one bucket, so either may be negative.
     */
    public BucketDataElement(int linecountChange, int revcount) {
        this.linecountChange = linecountChange;
        this.revcount = revcount;
    }

    public int getLinecountChange() {
        return linecountChange;
    }

    public void setLinecountChange(int linecountChange) {
        this.linecountChange = linecountChange;
    }

    public int getRevcount() {
        return revcount;
    }

    /**
     * Adds to the bucket's change in lines and its revisions.
     */
    public void add(int linecount, int revs) {
        // Plain int sums; a negative linecount lowers the change.
        linecountChange += linecount;
        revcount += revs;
    }

    @Override
    public String toString() {
        return "(" + linecountChange + ", " + revcount + ")";
    }
}
