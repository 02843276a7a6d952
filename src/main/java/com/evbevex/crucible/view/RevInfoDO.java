package com.evbevex.crucible.view;

import com.atlassian.crucible.explorers.FileHistoryExplorer;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.fisheye.Path;

/**
 * The history of a file of a review, as its source knows it, for the annotated file history.
 */
public class RevInfoDO {
    private final Review review;
    private final Source source;
    private final Path path;
    private final Integer revisionId;
    private final FileHistoryExplorer fileHistoryExplorer;
    private final ContentManager contentManager;

    /**
     * @param revisionId the id of the review revision the history is of
     * @param fhe        the source's history of the file, or null when it has none
     */
    public RevInfoDO(Review review, Source source, Path path, Integer revisionId, FileHistoryExplorer fhe,
                     ContentManager contentManager) {
        this.review = review;
        this.source = source;
        this.path = path;
        this.revisionId = revisionId;
        // May be null; callers check isHistoryAvailable before using the explorer.
        this.fileHistoryExplorer = fhe;
        this.contentManager = contentManager;
    }

    public Review getReview() {
        return review;
    }

    public Source getSource() {
        return source;
    }

    public Path getPath() {
        return path;
    }

    public Integer getRevisionId() {
        return revisionId;
    }

    public FileHistoryExplorer getFileHistoryExplorer() {
        return fileHistoryExplorer;
    }

    /**
     * @return whether the source knows the file's history
     */
    public boolean isHistoryAvailable() {
        // A null explorer is the only sign that the history is missing.
        return fileHistoryExplorer != null;
    }
}
