package com.evbevex.crucible.upload;

import com.atlassian.crucible.spi.services.FileData;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.fisheye.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Stores what users upload for review: an {@link UploadItem} in the database, its content in a
 * file of the instance's upload folder named by the item's id.
 */
public class UploadManager {

    private UploadManager() {
    }

    /**
     * @return the folder holding the uploaded contents
     */
    public static File getUploadDir() {
        // The folder lies under the instance's var folder and is created when missing.
        File dir = new File(AppConfig.getVarDir(), "uploads");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * @return the file holding the item's content
     */
    public static File getItemFile(UploadItem item) {
        // An unsaved item has a null id, which names the file "null".
        return new File(getUploadDir(), String.valueOf(item.getId()));
    }

    /**
     * Stores a text, in UTF-8, as uploaded by the user.
     */
    public static UploadItem createUploadItem(FecruUser user, String name, String content, String contentType,
                                              String description) throws IOException {
        // The recorded charset matches the bytes written, so UploadSource decodes the text as it
        // was given.
        return store(new UploadItem(user, name, description, StandardCharsets.UTF_8.name(), new Date()),
                new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Stores the file's content as uploaded by the user; the stream is read to its end and closed.
     *
     * @throws UncheckedIOException when the content can't be read or stored
     */
    public static UploadItem createUploadItem(FecruUser user, FileData file) {
        try {
            // The file's charset may be null. UploadSource then reads the content as UTF-8.
            return store(new UploadItem(user, file.getName(), file.getDescription(), file.getCharset(), new Date()),
                    file.getStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static UploadItem store(UploadItem item, InputStream content) throws IOException {
        // The item must be saved first, because the saving assigns the id that names the content
        // file.
        HibernateUtil.currentSession().save(item);
        // The caller's stream is closed here too, even when the copy fails.
        try (InputStream in = content; OutputStream out = new FileOutputStream(getItemFile(item))) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the copy.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return item;
    }

    /**
     * @return the review's uploaded file of that path, or null if the review has none
     */
    public static FileRevisionExtraInfo getFrxForPath(Review review, String path) {
        // This returns the first match in the review's order, among files that come from uploads
        // only.
        for (FileRevisionExtraInfo frx : review.getFrxs()) {
            CrucibleRevision revision = frx.getFileRevision();
            if (revision != null && revision.getUploadItem() != null && path.equals(revision.getPath())) {
                return frx;
            }
        }
        return null;
    }

    /**
     * What is known of an uploaded file that another upload is compared with.
     *
     * @param frx the review's file the upload joins, or null for a new one
     */
    public static FileRevisionInfo getFromFRI(UploadItem item, String userName, String name, String description,
                                              String contentType, FileRevisionExtraInfo frx) {
        // The side compared with is always reported as added.
        return builder(item, userName, name, description, contentType, frx).setAdded(true).build();
    }

    /**
     * What is known of an uploaded file.
     *
     * @param diffRevision the revision it is compared with, or null
     * @param frx          the review's file the upload joins, or null for a new one
     */
    public static FileRevisionInfo getToFRI(UploadItem item, CrucibleRevision diffRevision, String userName, String name,
                                            String description, String contentType, FileRevisionExtraInfo frx) {
        // The upload is added when there is nothing to compare it with, and modified otherwise.
        return builder(item, userName, name, description, contentType, frx)
                .setDiffRevision(diffRevision == null ? null : diffRevision.getRevInfoKey())
                .setAdded(diffRevision == null)
                .setModified(diffRevision != null)
                .build();
    }

    private static FileRevisionInfo.Builder builder(UploadItem item, String userName, String name, String description,
                                                    String contentType, FileRevisionExtraInfo frx) {
        // The path of the review's existing file wins over the upload's name, so a later upload
        // joins that file.
        String path = frx != null && frx.getFileRevision() != null ? frx.getFileRevision().getPath() : name;
        return FileRevisionInfo.builder()
                .setPath(path)
                .setRevision(String.valueOf(item.getId()))
                .setRevisionDisplayName(item.getOriginalName())
                .setAuthor(userName)
                .setCommitDate(item.getCreateDate())
                .setCommitComment(description)
                .setBinary(contentType != null && !contentType.startsWith("text/"))
                .setDirectory(false)
                .setDeleted(false);
    }
}
