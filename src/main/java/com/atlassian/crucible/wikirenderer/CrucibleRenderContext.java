package com.atlassian.crucible.wikirenderer;

import com.atlassian.renderer.RenderContext;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Review;

/**
 * The state of rendering wiki text written in a review: the review, the text that stands for a
 * line break, the file it is about (if any) and the repository that changeset links point at when
 * they name none.
 */
public class CrucibleRenderContext extends RenderContext {
    /**
     * All four values are fixed at construction, so a different review, file or default repository
     * needs a new context.
     */
    private final Review review;
    private final String lineBreak;
    private final FileRevisionExtraInfo frx;
    private final String defaultRepository;

    /**
     * The file and the default repository may be null. Null means the text is not about a file, or
     * that links naming no repository have none to fall back on.
     */
    public CrucibleRenderContext(Review review, String lineBreak, FileRevisionExtraInfo frx, String defaultRepository) {
        this.review = review;
        this.lineBreak = lineBreak;
        this.frx = frx;
        this.defaultRepository = defaultRepository;
    }

    public Review getReview() {
        return review;
    }

    public String getLineBreak() {
        return lineBreak;
    }

    /**
     * @return the file of the review the text is about, or null
     */
    public FileRevisionExtraInfo getFrx() {
        return frx;
    }

    /**
     * @return the repository for links that name none, or null
     */
    public String getDefaultRepository() {
        return defaultRepository;
    }
}
