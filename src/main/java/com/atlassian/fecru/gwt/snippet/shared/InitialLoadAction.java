package com.atlassian.fecru.gwt.snippet.shared;

import com.atlassian.fecru.gwt.snippet.client.ui.MainSnippetPane;
import java.io.Serializable;
import java.util.List;

/**
 * The first load of the snippet view: the review, and the paths and texts of the files in it, which setup puts in the view.
 */
public class InitialLoadAction implements Serializable
{
    private ReviewGO reviewGO;
    private List<String> filePaths;
    private List<String> fileTexts;

    /**
     * No-argument constructor for serialization.
     */
    public InitialLoadAction()
    {
    }

    public InitialLoadAction(ReviewGO reviewGO, List<String> filePaths, List<String> fileTexts)
    {
        this.reviewGO = reviewGO;
        this.filePaths = filePaths;
        this.fileTexts = fileTexts;
    }

    public ReviewGO getReviewGO()
    {
        return reviewGO;
    }

    public List<String> getFilePaths()
    {
        return filePaths;
    }

    /**
     * Puts what this load brought into the view.
     */
    public void setup(MainSnippetPane pane)
    {
        // Only the files are set here; the review is not.
        pane.setFiles(filePaths, fileTexts);
    }
}
