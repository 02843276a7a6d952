package com.evbevex.fisheye.perforce;

import java.util.ArrayList;
import java.util.List;

/**
 * A named Perforce branch spec and the mappings of its view, in view order.
 */
public class P4BranchSpec {
    private final String name;
    /**
     * Kept in the order added, since in a Perforce view a later line overrides earlier ones.
     */
    private final List<P4BranchMapping> mappings = new ArrayList<P4BranchMapping>();

    public P4BranchSpec(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addMapping(P4BranchMapping mapping) {
        mappings.add(mapping);
    }

    public List<P4BranchMapping> getMappings() {
        // The live list: changes made to it show in the spec.
        return mappings;
    }
}
