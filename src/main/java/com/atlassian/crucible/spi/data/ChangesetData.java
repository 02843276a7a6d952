package com.atlassian.crucible.spi.data;

/**
 * A changeset, by its id in its repository.
 */
public class ChangesetData {

    private String id;

    public ChangesetData() {
    }

    public ChangesetData(String id) {
        this.id = id;
    }

    /**
     * Only the id; the repository is passed beside it, as in checkChangesetSizeAcceptable.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
