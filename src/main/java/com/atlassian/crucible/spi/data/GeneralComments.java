package com.atlassian.crucible.spi.data;

/**
 * The general comments of a review.
 */
public class GeneralComments {

    private java.util.List<GeneralCommentData> generalCommentData;

    public GeneralComments() {
    }

    public GeneralComments(java.util.List<GeneralCommentData> generalCommentData) {
        this.generalCommentData = generalCommentData;
    }

    public java.util.List<GeneralCommentData> getGeneralCommentData() {
        return generalCommentData;
    }

    public void setGeneralCommentData(java.util.List<GeneralCommentData> generalCommentData) {
        this.generalCommentData = generalCommentData;
    }
}
