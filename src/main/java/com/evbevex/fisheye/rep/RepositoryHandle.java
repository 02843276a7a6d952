package com.evbevex.fisheye.rep;

/**
 * A repository the program serves. (Guest of part 11 so the Jira links compile, with the members
 * part 05's start calls; part 06 owns this type and writes it in full.)
 */
public class RepositoryHandle {
    private volatile boolean disableBackgroundUpdaterOnInit;

    /** A repository was asked to do what its state does not allow. */
    public static class StateException extends Exception {
        public StateException(String message) {
            super(message);
        }
    }

    /**
     * @param disable true to start the repository without its background updater
     */
    public void setDisableBackgroundUpdaterOnInit(boolean disable) {
        this.disableBackgroundUpdaterOnInit = disable;
    }
}
