package com.evbevex.crucible.upload;

import com.atlassian.fecru.user.FecruUser;

import java.util.Date;

/**
 * A file or patch a user uploaded for review; its content is stored by the upload manager.
 */
public class UploadItem {
    private Integer id;
    private FecruUser user;
    private String originalName;
    private String description;
    private String charset;
    private Long createDateTime;

    public UploadItem() {
    }

    /**
     * The id stays null until the item is saved.
     */
    public UploadItem(FecruUser user, String originalName, String description, String charset, Date createDate) {
        this.user = user;
        this.originalName = originalName;
        this.description = description;
        this.charset = charset;
        // createDate must not be null.
        this.createDateTime = createDate.getTime();
    }

    public Integer getId() {
        return id;
    }

    /**
     * @return who uploaded it
     */
    public FecruUser getUser() {
        return user;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getDescription() {
        return description;
    }

    public String getCharset() {
        return charset;
    }

    public Long getCreateDateTime() {
        return createDateTime;
    }

    public Date getCreateDate() {
        // This is null when no time was stored.
        return createDateTime == null ? null : new Date(createDateTime);
    }

    /**
     * @return the file holding the uploaded content
     */
    public java.io.File getItemFile() {
        // The file is named by the id, so this is only meaningful after the item is saved.
        return UploadManager.getItemFile(this);
    }
}
