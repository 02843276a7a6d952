/*
 * Parses spec-form text and hands each field to the wrapped P4FieldProcessor, either as one joined
 * value once the field ends or one call per indented line as it arrives. The field and value
 * members carry the open multi-line field across lines.
 */
package com.evbevex.fisheye.perforce.client;

import com.atlassian.utils.process.Watchdog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Turns p4 spec form output into fields. A form line "Name:&lt;tab&gt;value" is a one-line field;
 * "Name:" alone starts a field whose value is on the tab-indented lines after it. Comment lines
 * ("#") are skipped.
 */
public class P4LineToFieldProcessor extends P4OutputProcessor {
    private final boolean streamFieldLines;
    private final P4FieldProcessor processor;
    /**
     * Name of the open multi-line field, or null when none is open.
     */
    private String field;
    private StringBuilder value;

    public P4LineToFieldProcessor(boolean streamFieldLines, P4FieldProcessor processor) {
        this.streamFieldLines = streamFieldLines;
        this.processor = processor;
    }

    public String getFormatOption() {
        return processor.getFormatOption();
    }

    public void processOutput(Watchdog watchdog, InputStream is, String encoding) throws IOException, P4ClientException {
        BufferedReader reader = new BufferedReader(encoding == null ? new InputStreamReader(is) : new InputStreamReader(is, encoding));
        String line;
        while ((line = reader.readLine()) != null) {
            watchdog.resetWatchdog();
            if (line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("\t") || line.startsWith(" ")) {
                if (field != null) {
                    // Only the first indent character is dropped, so deeper indentation stays in
                    // the value.
                    String text = line.substring(1);
                    if (streamFieldLines) {
                        processor.processField(field, text);
                    } else {
                        if (value.length() > 0) {
                            value.append('\n');
                        }
                        value.append(text);
                    }
                }
                continue;
            }
            if (line.trim().length() == 0) {
                continue;
            }
            int colon = line.indexOf(':');
            // Lines with no colon, or starting with one, are ignored and leave any open field
            // open.
            if (colon <= 0) {
                continue;
            }
            // Reports the previous multi-line field before this name replaces it.
            finishField();
            field = line.substring(0, colon);
            String rest = line.substring(colon + 1).trim();
            if (rest.length() > 0) {
                processor.processField(field, rest);
                // Already reported, so finishField must not send it again.
                field = null;
            } else {
                value = new StringBuilder();
            }
        }
        // Reports a field still open at the end of the output.
        finishField();
    }

    private void finishField() throws P4ClientException {
        // Streamed lines were already sent; an empty multi-line field is reported as "".
        if (field != null && !streamFieldLines) {
            processor.processField(field, value.toString());
        }
        field = null;
    }
}
