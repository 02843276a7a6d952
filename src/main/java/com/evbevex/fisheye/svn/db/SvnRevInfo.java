package com.evbevex.fisheye.svn.db;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.impl.CommonFileRevision;
import com.evbevex.fisheye.svn.SvnMimeUtils;
import com.evbevex.fisheye.util.CustomFileNameMap;

import java.util.HashMap;
import java.util.Map;

/**
 * A file revision in a Subversion repository. Its revision and changeset id are the svn revision
 * number; it also keeps its logical path (its place under trunk, a branch or a tag), where it was
 * copied from, its svn properties and whether its stored diff is valid.
 */
public class SvnRevInfo extends CommonFileRevision {
    /**
     * -1 means not yet known. getSvnRevision then derives it from the string revision.
     */
    private long svnRevision = -1;
    private Path logicalPath;
    private Path copySourcePath;
    /**
     * -1 until a copy source revision is set.
     */
    private long copySourceRevision = -1;
    private boolean diffValid;
    private Map<String, String> properties = new HashMap<String, String>();

    /**
     * Files the revision under an svn revision: its revision and changeset id are the number.
     */
    public void setSVNRevision(long svnRevision) {
        this.svnRevision = svnRevision;
        // Both string ids are the decimal number: revision 1234 gives "1234" for each.
        setRevision(Long.toString(svnRevision));
        setChangeSetId(Long.toString(svnRevision));
    }

    public long getSvnRevision() {
        // Covers a revision whose string form was set without setSVNRevision. A non-numeric
        // revision makes parseLong throw NumberFormatException.
        if (svnRevision == -1 && getRevision() != null) {
            svnRevision = Long.parseLong(getRevision());
        }
        return svnRevision;
    }

    public Path getLogicalPath() {
        return logicalPath;
    }

    public void setLogicalPath(Path logicalPath) {
        this.logicalPath = logicalPath;
    }

    public Path getCopySourcePath() {
        return copySourcePath;
    }

    public void setCopySourcePath(Path copySourcePath) {
        this.copySourcePath = copySourcePath;
    }

    public long getCopySourceRevision() {
        return copySourceRevision;
    }

    public void setCopySourceRevision(long copySourceRevision) {
        this.copySourceRevision = copySourceRevision;
    }

    /**
     * @return true if the stored diff (lines added and removed, hunks) was generated from svn
     */
    public boolean isDiffValid() {
        return diffValid;
    }

    public void setDiffValid(boolean diffValid) {
        this.diffValid = diffValid;
    }

    /**
     * @return the svn properties of the revision, never null
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Sets the svn properties; with a file name map, an svn:mime-type among them also decides
     * whether the revision is binary.
     */
    public void setStringProperties(Map<String, String> properties, CustomFileNameMap fileNameMap) {
        // The map is copied, so later changes to the caller's map do not show here. Null becomes
        // an empty map, which keeps getProperties from returning null.
        this.properties = properties == null ? new HashMap<String, String>() : new HashMap<String, String>(properties);
        // Without a file name map or an svn:mime-type, the binary flag keeps whatever value it
        // had.
        if (fileNameMap != null && this.properties.containsKey("svn:mime-type")) {
            setBinary(SvnMimeUtils.isBinaryMimeType(fileNameMap, this.properties.get("svn:mime-type")));
        }
    }
}
