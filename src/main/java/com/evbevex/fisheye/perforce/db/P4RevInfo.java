package com.evbevex.fisheye.perforce.db;

import com.evbevex.fisheye.rep.impl.CommonFileRevision;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A file revision in a Perforce repository. It is filed under its change list number; the file's
 * own revision ("#3") is what users see. It also keeps the p4 file type, the size, whether its
 * content was purged, and the jobs its change fixed.
 */
public class P4RevInfo extends CommonFileRevision {
    /**
     * Also written as the revision and changeset id strings by setP4ChangeSetId.
     */
    private long p4ChangeSetId;
    private int fileRev;
    private long fileSize;
    private boolean unicode;
    private boolean purged;
    private String p4FileType;
    /**
     * Insertion order is kept and a repeated job is stored once.
     */
    private final Set<String> fixedJobs = new LinkedHashSet<String>();

    /**
     * Files the revision under a change list: its revision and changeset id are the number.
     */
    public void setP4ChangeSetId(long changeListId) {
        this.p4ChangeSetId = changeListId;
        // Revision and changeset id are both the change list number: 1234 gives "1234" for each.
        setRevision(Long.toString(changeListId));
        setChangeSetId(Long.toString(changeListId));
    }

    public long getP4ChangeSetId() {
        return p4ChangeSetId;
    }

    public int getFileRev() {
        return fileRev;
    }

    public void setFileRev(int fileRev) {
        this.fileRev = fileRev;
    }

    /**
     * @return the revision as Perforce shows it, "#&lt;file revision&gt;"
     */
    public String getDisplayRevision() {
        // fileRev 3 gives "#3"; before setFileRev it is "#0".
        return "#" + fileRev;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isUnicode() {
        return unicode;
    }

    public void setUnicode(boolean unicode) {
        this.unicode = unicode;
    }

    /**
     * @return true when the depot no longer holds the revision's content
     */
    public boolean isPurged() {
        return purged;
    }

    public void setPurged(boolean purged) {
        this.purged = purged;
    }

    public String getP4FileType() {
        return p4FileType;
    }

    public void setP4FileType(String p4FileType) {
        this.p4FileType = p4FileType;
    }

    public void addFixedJob(String job) {
        fixedJobs.add(job);
    }

    public Set<String> getFixedJobs() {
        // The live set: changes made through it change the revision.
        return fixedJobs;
    }

    public void setFixedJobs(Collection<String> jobs) {
        // Replaces all jobs; null leaves the set empty.
        fixedJobs.clear();
        if (jobs != null) {
            fixedJobs.addAll(jobs);
        }
    }
}
