package com.atlassian.fisheye.dvcs.handler;

/**
 * Carries a checked exception out of an output handler, which may only throw unchecked ones; the
 * command runner turns it back into a {@link DvcsProcessException} with the same cause.
 */
public class DvcsProcessRuntimeException extends RuntimeException {
    /**
     * rethrowHandlerFailure takes this cause's message and the cause itself for the checked
     * exception.
     */
    public DvcsProcessRuntimeException(Throwable cause) {
        super(cause);
    }
}
