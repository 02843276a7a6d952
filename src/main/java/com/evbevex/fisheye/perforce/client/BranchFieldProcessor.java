package com.evbevex.fisheye.perforce.client;

import com.evbevex.fisheye.perforce.P4BranchMapping;
import com.evbevex.fisheye.perforce.P4BranchSpec;

/**
 * Reads the View of a "branch -o" form into a {@link P4BranchSpec}: each line maps a source path
 * to a target path, and a line starting with "-" excludes its paths.
 */
public class BranchFieldProcessor extends P4FieldProcessor {
    private final P4BranchSpec branchSpec;

    public BranchFieldProcessor(P4BranchSpec branchSpec) {
        this.branchSpec = branchSpec;
    }

    public void processField(String fieldName, String fieldValue) {
        // Every field of the form but View is ignored.
        if (!fieldName.equals("View")) {
            return;
        }
        for (String line : fieldValue.split("\n")) {
            String mapping = line.trim();
            if (mapping.length() == 0) {
                continue;
            }
            boolean negative = mapping.startsWith("-");
            if (negative) {
                // The "-" is cut off before splitting so it does not become part of the source
                // path.
                mapping = mapping.substring(1);
            }
            String[] paths = P4CliUtils.splitQuoted(mapping);
            // A line that does not split into exactly two paths is skipped. A quoted path with
            // spaces counts as one.
            if (paths.length == 2) {
                branchSpec.addMapping(new P4BranchMapping(negative, paths[0], paths[1]));
            }
        }
    }
}
