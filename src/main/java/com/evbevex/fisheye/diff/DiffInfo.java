package com.evbevex.fisheye.diff;

/**
 * What a diff compares: the repository (or source), and the path and revision of each side. The
 * from side is null for an added file.
 */
public class DiffInfo {
    /**
     * The name of the source the diff was read from.
     */
    private final String repName;
    private final String fromFileName;
    private final String fromPath;
    private final String fromRevision;
    private final String toPath;
    private final String toRevision;

    /**
     * fromFileName comes before fromPath. The from-side values are all null for an added file.
     */
    public DiffInfo(String repName, String fromFileName, String fromPath, String fromRevision, String toPath, String toRevision) {
        this.repName = repName;
        this.fromFileName = fromFileName;
        this.fromPath = fromPath;
        this.fromRevision = fromRevision;
        this.toPath = toPath;
        this.toRevision = toRevision;
    }

    public String getRepName() {
        return repName;
    }

    public String getFromFileName() {
        return fromFileName;
    }

    public String getFromPath() {
        return fromPath;
    }

    public String getFromRevision() {
        return fromRevision;
    }

    public String getToPath() {
        return toPath;
    }

    public String getToRevision() {
        return toRevision;
    }
}
