/*
 * Holds one uploaded patch as a mutable bean: its id, file name, upload date, anchor and content
 * URL. Each value comes either from the full constructor or from its own setter.
 */
package com.atlassian.crucible.spi.data;

/**
 * A patch uploaded to a review: its id, file name, upload date, the anchor and where its content is.
 */
public class PatchData {

    /**
     * Boxed, so a patch without an id keeps null here rather than 0.
     */
    private Integer id;
    private String fileName;
    private java.util.Date createDate;
    private AnchorData anchor;
    private String url;

    /**
     * Leaves every field null until the setters run.
     */
    public PatchData() {
    }

    /**
     * Stores each argument as given and checks nothing, so the caller's Date object is shared
     * rather than copied.
     */
    public PatchData(Integer id, String fileName, java.util.Date createDate, AnchorData anchor, String url) {
        this.id = id;
        this.fileName = fileName;
        this.createDate = createDate;
        this.anchor = anchor;
        this.url = url;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public java.util.Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(java.util.Date createDate) {
        this.createDate = createDate;
    }

    public AnchorData getAnchor() {
        return anchor;
    }

    public void setAnchor(AnchorData anchor) {
        this.anchor = anchor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
