/*
 * A plain bean holding a repository name, a path in that repository and a strip count; each field
 * can be null, and the no-arg constructor leaves them all null.
 */
package com.atlassian.crucible.spi.data;

/**
 * Where a patch is anchored: a repository, and the path in it the patch's paths start from.
 */
public class AnchorData {

    private String anchorRepository;
    private String anchorPath;
    private Integer stripCount;

    public AnchorData() {
    }

    /**
     * Sets all three fields at once; callers that build the object in steps use the no-arg
     * constructor and the setters instead.
     */
    public AnchorData(String anchorRepository, String anchorPath, Integer stripCount) {
        this.anchorRepository = anchorRepository;
        this.anchorPath = anchorPath;
        this.stripCount = stripCount;
    }

    public String getAnchorRepository() {
        return anchorRepository;
    }

    public void setAnchorRepository(String anchorRepository) {
        this.anchorRepository = anchorRepository;
    }

    public String getAnchorPath() {
        return anchorPath;
    }

    public void setAnchorPath(String anchorPath) {
        this.anchorPath = anchorPath;
    }

    public Integer getStripCount() {
        return stripCount;
    }

    public void setStripCount(Integer stripCount) {
        this.stripCount = stripCount;
    }
}
