package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.upload.UploadItem;
import com.evbevex.crucible.upload.UploadManager;

import java.io.IOException;
import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * Snippets: reviews of a piece of text uploaded as a file.
 */
@Component("snippetManager")
public class SnippetManager {

    /**
     * Uploads the text as a file of the review, by the review's creator, and adds it to the review.
     *
     * @param description what the upload is, or null
     * @return the review
     */
    public Review addFileToSnippet(Review review, String filename, String content, String contentType,
                                   ContentManager contentManager, String description) throws IOException {
        final UploadItem item = UploadManager.createUploadItem(review.getCreator(), filename, content, contentType, description);
        final FileRevisionInfo fri = UploadManager.getToFRI(item, null,
                review.getCreator() == null ? null : review.getCreator().getUsername(), filename, description, contentType, null);
        final CrucibleRevision revision = FileRevisionManager.createRevision(Source.UPLOAD_SPACE + review.getId(), fri, new Date());
        revision.setUploadItem(item);
        FRXManager.createAndAddFRX(revision, review);
        return review;
    }
}
