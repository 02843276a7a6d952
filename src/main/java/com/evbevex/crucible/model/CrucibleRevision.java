/*
 * Holds one file revision under review: its source, stored path, revision, dates, author and a set
 * of string details. Six boolean flags live in dedicated fields. The private enum
 * CommonDetailField maps each of their detail keys to one field, so the map from getDetails()
 * reads and writes those fields for known keys and the otherDetails map for every other key.
 * Helpers such as getCommitMessage, getBranch, getSnippetSyntax and isMetadataOnlyChange read
 * through that view. Identity comes from the id, and a hash of source, revision and path is set at
 * construction as a lookup key.
 */
package com.evbevex.crucible.model;

import com.evbevex.crucible.CrucibleSysProps;
import com.evbevex.crucible.revision.managers.DefaultContentManager;
import com.evbevex.crucible.upload.UploadItem;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.util.HashUtils;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang.StringUtils;

public class CrucibleRevision {
    /**
     * Identity used by equals and hashCode; null until set.
     */
    private Integer id;
    private String source;
    private StoredPath storedPath;
    private String revisionDisplayName;
    private String revision;
    private Long commitDate;
    private String authorName;
    private String fileType;

    // Detail keys that are backed by dedicated fields instead of the otherDetails map.
    private enum CommonDetailField {
        /**
         * Each constant below follows the same pattern against a different Boolean field; has() is
         * true only when the field is non-null, so a stored false still counts as a present
         * detail.
         */
        BINARY("binary") {
            @Override
            String get(CrucibleRevision crucibleRevision) {
                return stringFromBoolean(crucibleRevision.binary);
            }

            @Override
            boolean has(CrucibleRevision crucibleRevision) {
                return crucibleRevision.binary != null;
            }

            @Override
            void put(CrucibleRevision crucibleRevision, String value) {
                crucibleRevision.binary = booleanFromString(value);
            }

            @Override
            void remove(CrucibleRevision crucibleRevision) {
                crucibleRevision.binary = null;
            }
        },
        ADDED("added") {
            @Override
            String get(CrucibleRevision crucibleRevision) {
                return stringFromBoolean(crucibleRevision.added);
            }

            @Override
            boolean has(CrucibleRevision crucibleRevision) {
                return crucibleRevision.added != null;
            }

            @Override
            void put(CrucibleRevision crucibleRevision, String value) {
                crucibleRevision.added = booleanFromString(value);
            }

            @Override
            void remove(CrucibleRevision crucibleRevision) {
                crucibleRevision.added = null;
            }
        },
        MODIFIED("modified") {
            @Override
            String get(CrucibleRevision crucibleRevision) {
                return stringFromBoolean(crucibleRevision.modified);
            }

            @Override
            boolean has(CrucibleRevision crucibleRevision) {
                return crucibleRevision.modified != null;
            }

            @Override
            void put(CrucibleRevision crucibleRevision, String value) {
                crucibleRevision.modified = booleanFromString(value);
            }

            @Override
            void remove(CrucibleRevision crucibleRevision) {
                crucibleRevision.modified = null;
            }
        },
        MOVED("moved") {
            @Override
            String get(CrucibleRevision crucibleRevision) {
                return stringFromBoolean(crucibleRevision.moved);
            }

            @Override
            boolean has(CrucibleRevision crucibleRevision) {
                return crucibleRevision.moved != null;
            }

            @Override
            void put(CrucibleRevision crucibleRevision, String value) {
                crucibleRevision.moved = booleanFromString(value);
            }

            @Override
            void remove(CrucibleRevision crucibleRevision) {
                crucibleRevision.moved = null;
            }
        },
        COPIED("copied") {
            @Override
            String get(CrucibleRevision crucibleRevision) {
                return stringFromBoolean(crucibleRevision.copied);
            }

            @Override
            boolean has(CrucibleRevision crucibleRevision) {
                return crucibleRevision.copied != null;
            }

            @Override
            void put(CrucibleRevision crucibleRevision, String value) {
                crucibleRevision.copied = booleanFromString(value);
            }

            @Override
            void remove(CrucibleRevision crucibleRevision) {
                crucibleRevision.copied = null;
            }
        },
        OVERSIZE("oversize") {
            @Override
            String get(CrucibleRevision crucibleRevision) {
                return stringFromBoolean(crucibleRevision.oversize);
            }

            @Override
            boolean has(CrucibleRevision crucibleRevision) {
                return crucibleRevision.oversize != null;
            }

            @Override
            void put(CrucibleRevision crucibleRevision, String value) {
                crucibleRevision.oversize = booleanFromString(value);
            }

            @Override
            void remove(CrucibleRevision crucibleRevision) {
                crucibleRevision.oversize = null;
            }
        };

        /**
         * Lookup from detail key to constant, filled once in the static block below; withName
         * returns null for a key with no constant, and DetailsMap takes that null as the sign to
         * use otherDetails.
         */
        private static final ConcurrentMap<String, CommonDetailField> nameMap = new ConcurrentHashMap<String, CommonDetailField>(values().length);

        static {
            for (CommonDetailField field : values()) {
                nameMap.put(field.key, field);
            }
        }

        private static CommonDetailField withName(String name) {
            return nameMap.get(name);
        }

        /**
         * Boolean.valueOf ignores case, so "TRUE" gives true, while any other non-null text, even
         * "yes" or "", gives false rather than null.
         */
        private static Boolean booleanFromString(String value) {
            return value == null ? null : Boolean.valueOf(value);
        }

        /**
         * Gives "true" or "false", or null when the field is unset, so an unset field reads as an
         * absent detail.
         */
        private static String stringFromBoolean(Boolean value) {
            return value == null ? null : String.valueOf(value);
        }

        private final String key;

        CommonDetailField(String key) {
            this.key = key;
        }

        /**
         * Returns a live entry: getValue reads the field on each call, and setValue writes through
         * put and returns the text held before, e.g. "true" when binary was true before
         * setValue("false").
         */
        public Map.Entry<String,String> getEntry(final CrucibleRevision crucibleRevision) {
            return new Map.Entry<String, String>() {
                @Override
                public String getKey() {
                    return key;
                }

                @Override
                public String getValue() {
                    return get(crucibleRevision);
                }

                @Override
                public String setValue(String value) {
                    final String oldValue = getValue();
                    put(crucibleRevision, value);
                    return oldValue;
                }
            };
        }

        /**
         * Get the value of this field from {@code crucibleRevision}.
         * @param crucibleRevision to get the field from
         * @return the String value of the field, which might be null
         */
        abstract String get(CrucibleRevision crucibleRevision);

        /**
         * Returns true if {@code crucibleRevision} has this field set, i.e. the field is not null.
         * @param crucibleRevision to check the field on
         */
        abstract boolean has(CrucibleRevision crucibleRevision);

        /**
         * Sets {@code value} on this field on {@code crucibleRevision}.
         * @param crucibleRevision to set the field on
         * @param value to set, can be null
         */
        abstract void put(CrucibleRevision crucibleRevision, String value);

        /**
         * Resets the field to null on {@code crucibleRevision}.
         * @param crucibleRevision to reset the field on
         */
        abstract void remove(CrucibleRevision crucibleRevision);
    }

    /**
     * Defaults to false, unlike the six detail flags below, which start as null; it is not a
     * detail key, so it never appears in getDetails().
     */
    private Boolean deletion = false;
    /**
     * Holds each detail whose key is not a CommonDetailField key; DetailsMap removes the key
     * instead of storing a null or empty value here.
     */
    private Map<String, String> otherDetails = new HashMap<String, String>();
    private Long createDate;

    /**
     * A non-null upload item is what isStored() reports as stored.
     */
    private UploadItem uploadItem = null;

    private Boolean binary;
    private Boolean added;
    private Boolean modified;
    private Boolean moved;
    private Boolean copied;
    private Boolean oversize;

    private Integer detailVersion;
    /**
     * Set by the full constructor; the no-argument constructor leaves it null until
     * setSourceRevPathHash is called.
     */
    private String sourceRevPathHash;

    /**
     * @param source      the SCM source
     * @param path        a StoredPath, not just a String
     * @param revision    the revision
     * @param displayRev  the displayed version of the revision
     * @param createDate  the creation date
     */
    public CrucibleRevision(String source, StoredPath path, String revision, String displayRev, Date createDate) {
        // Revision, display name and source go through ModelUtils.ensureNotNullOrEmpty; path and
        // createDate must be non-null because path.getPath() feeds the hash and
        // createDate.getTime() is read.
        setSourceName(source);
        setStoredPath(path);
        setRevisionDisplayName(displayRev);
        setRevision(revision);
        setCreateDate(createDate);
        setSourceRevPathHash(calculateSourceRevPathHash(source, revision, path.getPath()));
    }

    @VisibleForTesting
    public CrucibleRevision() {
        // Uses the current time so a bare instance starts with a create date that getCreateDate
        // can unbox.
        setCreateDate(new Date());
    }

    public RevInfoKey getRevInfoKey() {
        // Built from getFePath(), so it needs a stored path, unlike getPath().
        return new RevInfoKey(getFePath(), getRevision());
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getCreateDateTime() {
        return createDate;
    }

    public void setCreateDateTime(Long createDate) {
        this.createDate = createDate;
    }

    public Date getCreateDate() {
        // A new Date is made from the stored millisecond value on each call, so changing the
        // returned Date leaves this revision unchanged.
        return new Date(createDate);
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate.getTime();
    }

    public String getRevisionDisplayName() {
        return revisionDisplayName;
    }

    public void setRevisionDisplayName(String revision) {
        ModelUtils.ensureNotNullOrEmpty("revision display name", revision);
        revisionDisplayName = revision;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        ModelUtils.ensureNotNullOrEmpty("revision", revision);
        this.revision = revision;
    }

    public String getSourceName() {
        // Trims on read, while setSourceName stores the text as given, so the stored value may
        // still carry surrounding spaces.
        return source.trim();
    }

    public void setSourceName(String source) {
        ModelUtils.ensureNotNullOrEmpty("source name", source);
        this.source = source;
    }

    public boolean isStored() {
        return uploadItem != null;
    }

    public String getPath() {
        // Falls back to "" when there is no stored path or it holds no path, so toString and other
        // callers get text rather than null.
        return (storedPath != null && storedPath.getPath() != null) ? storedPath.getPath() : "";
    }

    public StoredPath getStoredPath() {
        return storedPath;
    }

    public void setStoredPath(StoredPath storedPath) {
        this.storedPath = storedPath;
    }

    public Path getFePath() {
        // Reads storedPath directly, so unlike getPath() it needs storedPath to be set.
        return new Path(storedPath.getPath());
    }

    public String getFileName() {
        return getFePath().getName();
    }

    public Long getCommitDateTime() {
        return commitDate;
    }

    public void setCommitDateTime(Long commitDate) {
        this.commitDate = commitDate;
    }

    public Date getCommitDate() {
        // The commit date is optional: an unset value gives null here, while setCommitDate needs a
        // non-null Date.
        return commitDate == null ? null : new Date(commitDate);
    }

    public void setCommitDate(Date commitDate) {
        this.commitDate = commitDate.getTime();
    }

    public String getCommitMessage() {
        // Commit message and branch have no fields of their own; they come from the details map
        // under "comment" and "branch".
        return getDetail("comment");
    }

    public String getBranch() {
        return getDetail("branch");
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Boolean isDeletion() {
        return deletion;
    }

    public void setDeletion(Boolean deletion) {
        this.deletion = deletion;
    }

    /**
     * Returns a live view of the details of this revision, combining the common detail fields
     * with the other details.
     */
    public Map<String, String> getDetails() {
        // A new view is made per call but holds no state of its own, so views from separate calls
        // see the same fields and the same otherDetails.
        return new DetailsMap();
    }

    public String getDetail(String detail) {
        return getDetails().get(detail);
    }

    public boolean isDetailSetTrue(String detail) {
        String value = getDetail(detail);
        // Boolean.valueOf ignores case, so "TRUE" counts, while a missing detail or any other
        // text, such as "yes", gives false.
        return value != null && Boolean.valueOf(value);
    }

    /**
     * Map view over the six flag fields and otherDetails; AbstractMap builds containsKey, remove
     * and the rest on entrySet(), so removing a common key ends in the iterator's remove below,
     * while put and get route directly by key.
     */
    private class DetailsMap extends AbstractMap<String, String> {
        @Override
        public final Set<Entry<String, String>> entrySet() {
            return new AbstractSet<Entry<String, String>>() {
                @Override
                public Iterator<Entry<String, String>> iterator() {
                    // Only common fields that are set pass the filter, so the iterator yields
                    // the same entries that size() counts.
                    final Iterator<CommonDetailField> commonFieldIterator = Iterators.filter(Iterators.forArray(CommonDetailField.values()), new Predicate<CommonDetailField>() {
                        @Override
                        public boolean apply(CommonDetailField field) {
                            return field.has(CrucibleRevision.this);
                        }
                    });
                    // Common fields come first, then otherDetails.
                    return Iterators.concat(new Iterator<Entry<String, String>>() {
                        // Kept so remove() knows which field to clear; remove therefore acts only
                        // after next() has returned a common field.
                        private CommonDetailField currentField;

                        @Override
                        public boolean hasNext() {
                            return commonFieldIterator.hasNext();
                        }

                        @Override
                        public Entry<String, String> next() {
                            currentField = commonFieldIterator.next();
                            return currentField.getEntry(CrucibleRevision.this);
                        }

                        // Removing through the iterator resets the field to null; for
                        // otherDetails entries the HashMap iterator handles remove.
                        @Override
                        public void remove() {
                            currentField.remove(CrucibleRevision.this);
                        }
                    }, otherDetails.entrySet().iterator());
                }

                @Override
                public int size() {
                    // Counts only common fields that are non-null, as iterator() does.
                    int size = otherDetails.size();
                    // Example: with binary and added set and two entries in otherDetails, size is
                    // 2 + 2 = 4.
                    for (CommonDetailField field : CommonDetailField.values()) {
                        if (field.has(CrucibleRevision.this)) {
                            ++size;
                        }
                    }
                    return size;
                }
            };
        }

        @Override
        public final String put(String key, String value) {
            // Known keys go to their field, every other key to otherDetails.
            CommonDetailField field = CommonDetailField.withName(key);
            if (field == null) {
                // A null or empty value removes the key, so otherDetails never holds empty text;
                // the return is the previous value, or null if there was none.
                if (StringUtils.isEmpty(value)) {
                    return otherDetails.remove(key);
                } else {
                    return otherDetails.put(key, value);
                }
            } else {
                // Common keys take any value: null clears the field, while "" and "yes" are stored
                // as false and read back as "false"; the text held before is returned.
                final String oldValue = field.get(CrucibleRevision.this);
                field.put(CrucibleRevision.this, value);
                return oldValue;
            }
        }

        @Override
        public final String get(Object key) {
            // Non-String keys, null included, never match and read as absent.
            if (!(key instanceof String)) {
                return null;
            }
            String keyString = (String) key;
            CommonDetailField field = CommonDetailField.withName(keyString);
            if (field == null) {
                return otherDetails.get(keyString);
            } else {
                return field.get(CrucibleRevision.this);
            }
        }
    }

    @Deprecated
    private Map<String, String> getOtherDetails() {
        return otherDetails;
    }

    @Deprecated
    private void setOtherDetails(Map<String, String> details) {
        otherDetails = details;
    }

    public UploadItem getUploadItem() {
        return uploadItem;
    }

    public void setUploadItem(UploadItem uploadItem) {
        this.uploadItem = uploadItem;
    }

    /**
     * A hash of the source, revision and path.
     *
     * @see #setSourceRevPathHash(String)
     * @see #calculateSourceRevPathHash(String, String, String)
     */
    public String getSourceRevPathHash() {
        return sourceRevPathHash;
    }

    /**
     * @see #getSourceRevPathHash()
     */
    public void setSourceRevPathHash(String sourceRevPathHash) {
        this.sourceRevPathHash = sourceRevPathHash;
    }

    public boolean equals(Object o) {
        // Two instances are equal only when both have ids and the ids match; an instance without
        // an id equals only itself.
        if (this == o) {
            return true;
        }
        if (id == null) {
            return false;
        }
        if (o == null || !(o instanceof CrucibleRevision)) {
            return false;
        }
        Integer oid = ((CrucibleRevision) o).getId();
        return oid != null && id.equals(oid);
    }

    public int hashCode() {
        // Throws for a revision with no id, so a revision must get an id before it goes into a
        // hash-based collection.
        if (id == null) {
            throw new IllegalStateException("Called hashCode with null id");
        }
        return id.hashCode();
    }

    public String toString() {
        // Example: path "a/b.txt", revision "12" and id 34 give "a/b.txt : 12(34)"; without an id
        // the identity hash is shown in the brackets.
        return getPath() + " : " + getRevision() + "(" + (id != null ? id.intValue() : System.identityHashCode(this)) + ")";
    }

    public Boolean isBinary() {
        return binary;
    }

    public void setBinary(Boolean binary) {
        this.binary = binary;
    }

    public Boolean isOversize() {
        return oversize;
    }

    public void setOversize(Boolean oversize) {
        this.oversize = oversize;
    }

    public Boolean isAdded() {
        return added;
    }

    public void setAdded(Boolean added) {
        this.added = added;
    }

    public Boolean isModified() {
        return modified;
    }

    public void setModified(Boolean modified) {
        this.modified = modified;
    }

    public Boolean isMoved() {
        return moved;
    }

    public void setMoved(Boolean moved) {
        this.moved = moved;
    }

    public Boolean isCopied() {
        return copied;
    }

    public void setCopied(Boolean copied) {
        this.copied = copied;
    }

    public Integer getDetailVersion() {
        return detailVersion;
    }

    public void setDetailVersion(Integer detailVersion) {
        this.detailVersion = detailVersion;
    }

    public void setSnippetSyntax(String syntax) {
        // A null syntax leaves the stored value alone, while an empty one removes the key through
        // DetailsMap.put.
        if (syntax != null) getDetails().put("snippetSyntax", syntax);
    }

    public String getSnippetSyntax() {
        // Tries the stored syntax, then the extension of the file name, then "txt", so this method
        // never returns null.
        String synhi = getDetails().get("snippetSyntax");

        if (synhi == null) synhi = new Path(getFileName()).getExtension();
        if (synhi == null) return "txt";
        else return synhi;
    }

    /**
     * Returns {@code true} if this revision represents a metadata-only change: a plain modification
     * without any added or removed lines.
     *
     * @return {@code true} if this revision represents a metadata-only change
     */
    public boolean isMetadataOnlyChange() {
        // Each flag test uses Boolean.TRUE.equals, so a null flag counts as false and modified
        // must be explicitly true; moved is not checked. The system-property switch comes first,
        // so when it is off the other checks are skipped.
        return CrucibleSysProps.DETECT_METADATA_REVISION_CHANGES
                && Boolean.TRUE.equals(isModified())
                && !Boolean.TRUE.equals(isAdded())
                && !Boolean.TRUE.equals(isDeletion())
                && !Boolean.TRUE.equals(isBinary())
                && !Boolean.TRUE.equals(isOversize())
                && !Boolean.TRUE.equals(isCopied())
                && isAllowableMetadataRevision();
    }

    private boolean isAllowableMetadataRevision() {
        // no line changes recorded counts as no content change
        Integer linesAdded = DefaultContentManager.getIntegerDetail(this, "linesAdded");
        Integer linesRemoved = DefaultContentManager.getIntegerDetail(this, "linesRemoved");
        return (linesAdded == null || linesAdded == 0) && (linesRemoved == null || linesRemoved == 0);
    }

    public boolean isBinaryOrOversize() {
        // Null flags count as false here.
        return (binary != null && binary) || (oversize != null && oversize);
    }

    /**
     * Hash the source, revision and path to produce a value that can be indexed and looked up efficiently.
     *
     * @param source   to include in the hash
     * @param revision to include in the hash
     * @param path     to include in the hash
     * @return a hash of the given parameters
     * @see #getSourceRevPathHash()
     */
    public static String calculateSourceRevPathHash(String source, String revision, String path) {
        // Example: source "repo", revision "12" and path "a/b.txt" hash the text
        // "repo:12:a/b.txt", and the digest comes back hex-encoded.
        return HashUtils.getDefaultDigestHexEncoded(source + ":" + revision + ":" + path);
    }
}
