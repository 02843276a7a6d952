/*
 * Collects every line a command prints, in order, into one list; getLines returns that same list
 * rather than a copy, so reading it before the command ends shows only the lines read so far.
 */
package com.atlassian.fisheye.dvcs.handler;

import com.atlassian.utils.process.LineOutputHandler;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every line a command prints.
 */
public class LineArrayOutputHandler extends LineOutputHandler {
    private final List<String> lines = new ArrayList<String>();

    public LineArrayOutputHandler(Charset charset) {
        super(charset);
    }

    @Override
    protected void processLine(int lineNum, String line) {
        lines.add(line);
    }

    public List<String> getLines() {
        return lines;
    }
}
