package com.evbevex.crucible.model;

import com.evbevex.crucible.revision.diff.PatchException;
import com.evbevex.crucible.revision.diff.parser.DiffRevisionInfo;
import com.evbevex.crucible.revision.diff.parser.Parser;
import com.evbevex.crucible.revision.source.PatchRevision;
import com.evbevex.crucible.upload.UploadItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * An uploaded patch in a review: the revisions made from its files, and where in a repository it
 * is anchored, if it is (the source, the path its files sit under, and how many leading path
 * components of its file names to strip).
 */
public class Patch {
    private Integer id;
    private Review review;
    private UploadItem uploadItem;
    private List<CrucibleRevision> fileRevisions = new ArrayList<CrucibleRevision>();
    private boolean anchored;
    private String anchorSource;
    private String anchorPath;
    private Integer stripCount;
    private boolean availableForAdding = true;
    /**
     * A cache filled by getDiffRevisionInfos. Being transient keeps it out of Java serialization,
     * so a deserialized patch parses the upload again.
     */
    private transient List<DiffRevisionInfo> diffRevisionInfos;

    protected Patch() {
    }

    public Patch(Review review, UploadItem uploadItem) {
        this.review = review;
        this.uploadItem = uploadItem;
    }

    public Integer getId() {
        return id;
    }

    public Review getReview() {
        return review;
    }

    public UploadItem getUploadItem() {
        return uploadItem;
    }

    /**
     * @return the revisions made from the patch's files, in the patch's order
     */
    public List<CrucibleRevision> getFileRevisions() {
        return fileRevisions;
    }

    public boolean isAnchored() {
        return anchored;
    }

    public void setAnchored(boolean anchored) {
        this.anchored = anchored;
    }

    public String getAnchorSource() {
        return anchorSource;
    }

    public void setAnchorSource(String anchorSource) {
        this.anchorSource = anchorSource;
    }

    public String getAnchorPath() {
        return anchorPath;
    }

    public void setAnchorPath(String anchorPath) {
        this.anchorPath = anchorPath;
    }

    public Integer getStripCount() {
        return stripCount;
    }

    public void setStripCount(Integer stripCount) {
        this.stripCount = stripCount;
    }

    /**
     * @return whether the patch is offered for adding its files to the review
     */
    public boolean isAvailableForAdding() {
        return availableForAdding;
    }

    public void setAvailableForAdding(boolean availableForAdding) {
        this.availableForAdding = availableForAdding;
    }

    /**
     * @return the files of the uploaded patch, read once
     * @throws IOException when the upload can't be read or isn't a unified diff
     */
    public List<DiffRevisionInfo> getDiffRevisionInfos() throws IOException {
        if (diffRevisionInfos == null) {
            // With no charset recorded, the upload is read as UTF-8. An unknown charset name makes
            // Charset.forName throw an unchecked exception, not an IOException.
            String charset = uploadItem.getCharset() != null ? uploadItem.getCharset() : "UTF-8";
            try (Reader in = new InputStreamReader(new FileInputStream(uploadItem.getItemFile()), Charset.forName(charset))) {
                diffRevisionInfos = Parser.parse(in);
            } catch (PatchException e) {
                // The parse failure is rethrown as the declared IOException. The cache stays null,
                // so the next call reads the file again.
                throw new IOException(e.getMessage(), e);
            }
        }
        return diffRevisionInfos;
    }

    /**
     * @return the file of the patch that the revision was made from, or null if it is none of them
     */
    public DiffRevisionInfo getDiffRevisionInfo(CrucibleRevision revision) throws IOException {
        PatchRevision patchRevision;
        try {
            // A revision that PatchRevision can't read gives null, not an exception.
            patchRevision = PatchRevision.fromCrucibleRevision(revision);
        } catch (IllegalArgumentException e) {
            return null;
        }
        List<DiffRevisionInfo> dris = getDiffRevisionInfos();
        // The index picks the file by its position in the parsed patch. An index past the last
        // file gives null.
        return patchRevision.index < dris.size() ? dris.get(patchRevision.index) : null;
    }

    /**
     * @return this patch's revision of the side the file was made against, or null (an added file
     * has none)
     */
    public CrucibleRevision getFromRevisionFromDRI(DiffRevisionInfo dri) {
        // Matches by name: the name PatchRevision gives this file with the flag set must equal a
        // held revision's getRevision().
        String name = new PatchRevision(this, dri, true).toString();
        for (CrucibleRevision revision : fileRevisions) {
            if (name.equals(revision.getRevision())) {
                return revision;
            }
        }
        return null;
    }

    public String toString() {
        return "PATCH:" + id;
    }

    /**
     * @return where a path of the patch lies in the anchor repository: its first strip-count
     * segments dropped and the rest put under the anchor path; the path itself when not anchored
     */
    public String getAnchoredPath(String path) {
        if (!anchored || path == null) {
            return path;
        }
        // One leading slash is dropped first, so "/a/b/c" and "a/b/c" strip alike.
        String rest = path.startsWith("/") ? path.substring(1) : path;
        // Each pass drops one leading segment, and a null count strips none. Stripping stops at
        // the last segment: a count of 1 turns "a/b/c" into "b/c", and a count of 5 leaves "c".
        for (int i = 0; i < (stripCount == null ? 0 : stripCount); i++) {
            final int slash = rest.indexOf('/');
            if (slash < 0) {
                break;
            }
            rest = rest.substring(slash + 1);
        }
        if (anchorPath == null || anchorPath.length() == 0) {
            return rest;
        }
        // Joins with exactly one slash whether or not the anchor path ends in one. Anchor "trunk"
        // with "b/c" gives "trunk/b/c".
        return anchorPath.endsWith("/") ? anchorPath + rest : anchorPath + "/" + rest;
    }
}
