package com.atlassian.fecru.gwt.snippet.client.ui;

import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.snippet.shared.ReviewGO;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;

import java.util.List;

/**
 * The snippet view of a review: its heading, state and author, its objectives, the files in it
 * and its general comments. In print mode it takes the print style. The bus is for the view's
 * parts; this plain view has none that use it.
 */
public class MainSnippetPane extends Composite
{
    private final FlowPanel files = new FlowPanel();

    public MainSnippetPane(ReviewGO review, HandlerManager eventBus, boolean isPrint)
    {
        FlowPanel panel = new FlowPanel();
        // Print mode adds snippet-print on top of snippet-pane, so print rules can build on the
        // base ones.
        panel.setStyleName(isPrint ? "snippet-pane snippet-print" : "snippet-pane");
        Label heading = new Label(review.getPermaId() + ": " + review.getName());
        heading.setStyleName("snippet-heading");
        panel.add(heading);
        panel.add(new Label(review.getState() + " - " + review.getAuthor()));
        // With no description the label is left out, not shown empty.
        if (review.getDescription() != null)
        {
            Label description = new Label(review.getDescription());
            description.setStyleName("snippet-description");
            panel.add(description);
        }
        // Added empty here so the files always sit between the description and the comments;
        // setFiles fills it later.
        files.setStyleName("snippet-files");
        panel.add(files);
        FlowPanel comments = new FlowPanel();
        comments.setStyleName("snippet-comments");
        if (review.getGeneralComments() != null)
        {
            for (CommentModel comment : review.getGeneralComments())
            {
                HTML row = new HTML();
                // setText, not setHTML, so markup in a comment shows as text and is not
                // interpreted.
                row.setText(comment.getAuthor() + ": " + comment.getMessage());
                comments.add(row);
            }
        }
        panel.add(comments);
        initWidget(panel);
    }

    /**
     * Lists the paths of the review's files, each with its text under it.
     */
    public void setFiles(List<String> paths, List<String> texts)
    {
        // Cleared first, so a second call replaces the list instead of adding to it.
        files.clear();
        if (paths != null)
        {
            // Paths and texts are paired by index; texts must be at least as long as paths.
            for (int i = 0; i < paths.size(); i++)
            {
                files.add(new Label(paths.get(i)));
                Label text = new Label(texts.get(i));
                text.setStyleName("snippet-text");
                // PRE keeps the file's line breaks and indentation.
                text.getElement().getStyle().setWhiteSpace(Style.WhiteSpace.PRE);
                files.add(text);
            }
        }
    }

}
