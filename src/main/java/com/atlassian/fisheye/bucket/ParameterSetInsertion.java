package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.util.SumMap;

/**
 * One file revision's contribution to the line-count data: in a day bucket, on a branch, the
 * change in lines by author and the number of revisions.
 */
public class ParameterSetInsertion {

    private final Path path;
    private final String branch;
    private final int bucket;
    private final SumMap<String> linecountByAuthor;
    private final String commitAuthor;
    private final int revcount;
    private final boolean trunkLike;
    private final long subBranchId;

    /**
     * A null branch means no named branch and is stored under id 0. bucket is a day bucket number.
     */
    public ParameterSetInsertion(Path path, String branch, int bucket, SumMap<String> linecountByAuthor, String commitAuthor,
                                 int revcount, boolean trunkLike, long subBranchId) {
        this.path = path;
        this.branch = branch;
        this.bucket = bucket;
        this.linecountByAuthor = linecountByAuthor;
        this.commitAuthor = commitAuthor;
        this.revcount = revcount;
        this.trunkLike = trunkLike;
        this.subBranchId = subBranchId;
    }

    public Path getPath() {
        return path;
    }

    public String getBranch() {
        return branch;
    }

    public int getBucket() {
        return bucket;
    }

    public SumMap<String> getLinecountByAuthor() {
        return linecountByAuthor;
    }

    /**
     * @return the author the revision counts for
     */
    public String getCommitAuthor() {
        return commitAuthor;
    }

    public int getRevcount() {
        return revcount;
    }

    public boolean isTrunkLike() {
        return trunkLike;
    }

    public long getSubBranchId() {
        return subBranchId;
    }
}
