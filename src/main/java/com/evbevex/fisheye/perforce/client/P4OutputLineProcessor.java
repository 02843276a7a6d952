package com.evbevex.fisheye.perforce.client;

import com.atlassian.utils.process.Watchdog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the output of a p4 command line by line.
 */
public abstract class P4OutputLineProcessor extends P4OutputProcessor {

    /**
     * @param line  a line of output, without its line end
     * @param count the number of the line, from 1
     */
    public abstract void processLine(String line, int count) throws P4ClientException;

    public void processOutput(Watchdog watchdog, InputStream is, String encoding) throws IOException, P4ClientException {
        // A null encoding uses the platform's default charset.
        BufferedReader reader = new BufferedReader(encoding == null ? new InputStreamReader(is) : new InputStreamReader(is, encoding));
        String line;
        int count = 0;
        while ((line = reader.readLine()) != null) {
            watchdog.resetWatchdog();
            // The count starts at 1 and includes blank lines.
            processLine(line, ++count);
        }
    }
}
