/*
 * Builds a composite group key by asking each wrapped GroupProvider, in list order, for its value
 * for the same revision and packing the results into a MultiGroup. Two revisions share a group
 * only when every component is equal at the same position, because equality and hashing both
 * delegate to the component list. Each component's class must be one of four value types, and this
 * is checked when the MultiGroup is built.
 */
package com.evbevex.fisheye.search.query.grouper;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.io.Serializable;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MultiAttributeGroupProvider implements GroupProvider {
    private final List<? extends GroupProvider> groupProviders;

    public MultiAttributeGroupProvider(List<? extends GroupProvider> groupProviders) {
        this.groupProviders = groupProviders;
    }

    @Override
    public Serializable getGroup(ItemSpace db, Cu cu, int revid) throws IOException {
        List<Serializable> groups = new ArrayList<Serializable>();
        for (GroupProvider groupProvider : groupProviders) {
            groups.add(groupProvider.getGroup(db, cu, revid));
        }
        return new MultiGroup(groups);
    }

    private static class MultiGroup implements Serializable {
        private static final Set<Class<? extends Serializable>> ALLOWED_GROUP_CLASSES =
                ImmutableSet.of(String.class, Long.class, LocalDate.class, YearMonth.class);

        private final List<Serializable> groups;

        MultiGroup(List<Serializable> groups) {
            for (Serializable s : groups) {
                // contains(s.getClass()) matches exact classes, so a subclass or any other
                // Serializable type, such as Integer, is rejected with an IllegalArgumentException
                // that names the offending class.
                Preconditions.checkArgument(ALLOWED_GROUP_CLASSES.contains(s.getClass()), "Illegal class %s, allowed classes are %s",
                        s.getClass(), ALLOWED_GROUP_CLASSES);
            }
            this.groups = groups;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (getClass() != o.getClass())) {
                return false;
            }
            MultiGroup that = (MultiGroup) o;
            // Objects.equal on two lists compares them element by element in order, so the same
            // values in a different order are a different group.
            return Objects.equal(this.groups, that.groups);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(groups);
        }

        @Override
        public String toString() {
            return "MultiGroup{" +
                    "groups=" + groups +
                    '}';
        }
    }
}
