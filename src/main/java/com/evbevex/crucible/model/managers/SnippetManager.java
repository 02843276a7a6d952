package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.upload.UploadItem;
import com.evbevex.crucible.upload.UploadManager;

import java.io.IOException;

/**
 * Puts pasted text into snippet reviews, as files uploaded to them.
 */
public class SnippetManager {

    /**
     * Stores the text as an upload by the review's author and adds it to the review as a new file.
     *
     * @param syntax the name of the syntax to colour the text with, or null to go by the file name
     * @return the review
     */
    public Review addFileToSnippet(Review review, String filename, String content, String contentType,
                                   ContentManager contentManager, String syntax) throws IOException {
        UploadItem item = UploadManager.createUploadItem(review.getAuthor(), filename, content, contentType, null);
        CrucibleRevision revision = contentManager.makeCrucibleRevision(Source.UPLOAD_SPACE + review.getId(),
                UploadManager.getToFRI(item, null, review.getAuthor() == null ? null : review.getAuthor().getUsername(),
                        filename, null, contentType, null));
        revision.setUploadItem(item);
        revision.setSnippetSyntax(syntax);
        FileRevisionExtraInfo frx = review.addRevision(revision);
        frx.setShowAsDiff(false);
        return review;
    }
}
