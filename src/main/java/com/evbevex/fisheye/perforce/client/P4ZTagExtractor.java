package com.evbevex.fisheye.perforce.client;

import com.atlassian.utils.process.Watchdog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits tagged output ("... tag value" lines) into records for a {@link P4ZTagProcessor}. A line
 * that does not start with "... " continues the value before it. With a key tag, a record starts
 * at each line with that tag; without one, records are separated by blank lines.
 */
public class P4ZTagExtractor extends P4OutputProcessor {
    private static final String TAG_PREFIX = "... ";

    private final String keyTag;
    private final P4ZTagProcessor processor;
    /**
     * The record being built; tags keep their output order.
     */
    private Map<String, String> group = new LinkedHashMap<String, String>();

    public P4ZTagExtractor(String keyTag, P4ZTagProcessor processor) {
        this.keyTag = keyTag;
        this.processor = processor;
    }

    public String getFormatOption() {
        return processor.getFormatOption();
    }

    public void processOutput(Watchdog watchdog, InputStream is, String encoding) throws IOException, P4ClientException {
        BufferedReader reader = new BufferedReader(encoding == null ? new InputStreamReader(is) : new InputStreamReader(is, encoding));
        String line;
        // Null until the first tag line, so text before it is dropped.
        String lastTag = null;
        // Blank lines are held back until the next line shows whether they end a record or belong
        // to a value.
        int blankLines = 0;
        while ((line = reader.readLine()) != null) {
            watchdog.resetWatchdog();
            if (line.length() == 0) {
                blankLines++;
                continue;
            }
            if (line.startsWith(TAG_PREFIX)) {
                // Without a key tag, a tag line after blank lines starts a new record.
                if (blankLines > 0 && keyTag == null) {
                    flush();
                }
                // Blank lines before a tag line never reach a value.
                blankLines = 0;
                String rest = line.substring(TAG_PREFIX.length());
                int sp = rest.indexOf(' ');
                // A tag line with no space gives the whole rest as the tag and "" as the value.
                String tag = sp < 0 ? rest : rest.substring(0, sp);
                String value = sp < 0 ? "" : rest.substring(sp + 1);
                // The key tag opens a new record, so the one before is handed on first and the key
                // lands in the new one.
                if (tag.equals(keyTag)) {
                    flush();
                }
                // A tag repeated inside one record replaces its earlier value.
                group.put(tag, value);
                lastTag = tag;
            } else if (lastTag != null) {
                // a value running over several lines, blank ones included
                StringBuilder value = new StringBuilder(group.get(lastTag));
                // The held blank lines go back into the value: "... desc one", "", "three" gives
                // "one\n\nthree".
                for (; blankLines > 0; blankLines--) {
                    value.append('\n');
                }
                group.put(lastTag, value.append('\n').append(line).toString());
            }
        }
        // Hands on the last record; an empty one is not handed on.
        flush();
    }

    private void flush() throws P4ClientException {
        if (!group.isEmpty()) {
            // The map is replaced before the callback, so the processor may keep the one it was
            // given.
            Map<String, String> g = group;
            group = new LinkedHashMap<String, String>();
            processor.processGroup(g);
        }
    }
}
