package com.atlassian.fisheye.git.client;

/**
 * What a commit did to a path, from the status letter of git's raw diff output.
 */
public enum GitAction {
    /**
     * Only the first letter of a status is matched, so the score in "R100" or "C075" plays no
     * part.
     */
    ADD('A'), COPY('C'), DELETE('D'), MODIFY('M'), RENAME('R'), TYPE('T'), UNMERGED('U'), UNKNOWN('X');

    private final char code;

    GitAction(char code) {
        this.code = code;
    }

    public char getCode() {
        return code;
    }

    /**
     * @param status a raw diff status such as "M", "R100" or "C075"
     */
    public static GitAction fromStatus(String status) {
        if (status != null && status.length() > 0) {
            for (GitAction a : values()) {
                if (a.code == status.charAt(0)) {
                    return a;
                }
            }
        }
        // A null or empty status, or a letter not listed above, gives UNKNOWN.
        return UNKNOWN;
    }
}
