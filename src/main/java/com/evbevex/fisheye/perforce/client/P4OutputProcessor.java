package com.evbevex.fisheye.perforce.client;

import com.atlassian.utils.process.Watchdog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the whole standard output of a p4 command.
 */
public abstract class P4OutputProcessor implements P4Processor {

    /**
     * @param watchdog reset it while output keeps coming, so a long output does not time out
     * @param encoding the character encoding of the output
     */
    public abstract void processOutput(Watchdog watchdog, InputStream is, String encoding) throws IOException, P4ClientException;

    /**
     * Called once the command has finished and its output has been read.
     */
    public void complete() throws P4ClientException {
    }

    /**
     * Null means the plain output, with no global format option.
     */
    public String getFormatOption() {
        return null;
    }
}
