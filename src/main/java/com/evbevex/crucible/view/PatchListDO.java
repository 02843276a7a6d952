/*
 * Holds a list of patches sorted by id, together with the principal and source factory needed to
 * turn each patch into a PatchDO view object. getAll maps the patches lazily to PatchDO;
 * getAvailableForAdding filters them into a new instance that shares the same principal and
 * factory; getGroupedBySource buckets the PatchDO objects by source name into PatchGroupDO
 * objects, which also use that principal and factory for display names.
 */
package com.evbevex.crucible.view;

import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.revision.source.SourceFactory;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

public class PatchListDO {
    private final List<Patch> patches;
    private final Principal principal;
    private final SourceFactory sourceFactory;

    public PatchListDO(List<Patch> patches, Principal principal, SourceFactory sourceFactory) {
        // Sorts a copy by id, so the caller's list is left as it was; a patch with a null id
        // compares equal to any other patch.
        this.patches = Ordering.from(new Comparator<Patch>() {
            public int compare(Patch o1, Patch o2) {
                return o1.getId() != null && o2.getId() != null ? o1.getId().compareTo(o2.getId()) : 0;
            }
        }).sortedCopy(patches);
        this.principal = principal;
        this.sourceFactory = sourceFactory;
    }

    public List<PatchDO> getAll() {
        // Lists.transform returns a lazy view, so each element read builds a new PatchDO.
        return Lists.transform(patches, new PatchToPatchDO());
    }

    public PatchListDO getAvailableForAdding() {
        // The filtered view is copied at once, and the new instance sorts it again by id.
        return new PatchListDO(ImmutableList.copyOf(Collections2.filter(patches, new Predicate<Patch>() {
            public boolean apply(Patch patch) {
                return patch.isAvailableForAdding();
            }
        })), principal, sourceFactory);
    }

    public List<PatchGroupDO> getGroupedBySource() {
        // The multimap keeps keys in first-insertion order, so groups follow the id order of each
        // source's first patch; patches with a null source name belong to no group.
        final ImmutableListMultimap.Builder builder = ImmutableListMultimap.builder();
        for (PatchDO patchDO : getAll()) {
            final String sourceName = patchDO.getSourceName();
            if (sourceName != null) {
                builder.put(sourceName, patchDO);
            }
        }
        final ImmutableMultimap<String, PatchDO> groupedPatchDOs = builder.build();
        final ImmutableList.Builder<PatchGroupDO> groups = ImmutableList.builder();
        for (String s : groupedPatchDOs.keySet()) {
            final ImmutableCollection<PatchDO> patchDOs = groupedPatchDOs.get(s);
            groups.add(new PatchGroupDO(s, patchDOs));
        }
        return groups.build();
    }

    public class PatchGroupDO {
        private final String source;
        private final Collection<PatchDO> patchDOs;

        public PatchGroupDO(String source, Collection<PatchDO> patchDOs) {
            this.source = source;
            this.patchDOs = patchDOs;
        }

        public String getSource() {
            return source;
        }

        public String getSourceName() {
            // Looks up the source through the factory on each call instead of caching it.
            return sourceFactory.getSource(source, principal).getDisplayName();
        }

        public String getPatchSourceId() {
            // Removes every occurrence of the prefix, so "PATCH:42" becomes "42".
            return source.replace("PATCH:", "");
        }

        public Collection<PatchDO> getPatchDOs() {
            return patchDOs;
        }
    }

    private class PatchToPatchDO implements Function<Patch, PatchDO> {

        public PatchDO apply(@Nullable Patch patch) {
            return new PatchDO(patch, principal, sourceFactory);
        }
    }
}
