/*
 * Wraps the general comments of a review in one list. The getter and setter both use the field
 * named comments and pass the list along as given, without copying it.
 */
package com.atlassian.crucible.spi.data;

/**
 * The general comments of a review.
 */
public class GeneralComments {

    public java.util.List<GeneralCommentData> comments;

    public GeneralComments() {
    }

    public GeneralComments(java.util.List<GeneralCommentData> generalCommentData) {
        this.comments = generalCommentData;
    }

    public java.util.List<GeneralCommentData> getGeneralCommentData() {
        return comments;
    }

    public void setGeneralCommentData(java.util.List<GeneralCommentData> generalCommentData) {
        this.comments = generalCommentData;
    }
}
