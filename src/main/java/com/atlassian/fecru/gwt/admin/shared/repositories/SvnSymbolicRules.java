/*
 * Holds three ordered lists of SymbolicRule, one each for trunk, branches and tags, and gives them
 * value equality. Two instances are equal when each pair of lists is equal, or both null, element
 * by element in order, using SymbolicRule.equals. hashCode combines the three list hashes in the
 * same order, so equal instances always hash alike.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.List;

/**
 * The rules that find trunk, branches and tags in a Subversion repository.
 */
public class SvnSymbolicRules implements Serializable
{
    private List<SymbolicRule> trunkRules;
    private List<SymbolicRule> branchRules;
    private List<SymbolicRule> tagRules;

    public SvnSymbolicRules()
    {
    }

    public SvnSymbolicRules(List<SymbolicRule> trunkRules, List<SymbolicRule> branchRules, List<SymbolicRule> tagRules)
    {
        this.trunkRules = trunkRules;
        this.branchRules = branchRules;
        this.tagRules = tagRules;
    }

    public List<SymbolicRule> getTrunkRules()
    {
        return trunkRules;
    }

    public List<SymbolicRule> getBranchRules()
    {
        return branchRules;
    }

    public List<SymbolicRule> getTagRules()
    {
        return tagRules;
    }

    @Override
    public boolean equals(Object o)
    {
        // A null argument fails instanceof and returns false, and a subclass instance can pass
        // this test.
        if (!(o instanceof SvnSymbolicRules))
        {
            return false;
        }
        SvnSymbolicRules other = (SvnSymbolicRules) o;
        // List order matters: the same rules in a different order make the lists unequal.
        return eq(trunkRules, other.trunkRules) && eq(branchRules, other.branchRules) && eq(tagRules, other.tagRules);
    }

    private static boolean eq(List<SymbolicRule> a, List<SymbolicRule> b)
    {
        // Treats two nulls as equal and null against any list as unequal, which avoids calling
        // equals on null.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode()
    {
        // A null list counts as 0; with list hashes h1, h2 and h3 the result is (h1*31+h2)*31+h3,
        // so all three null gives 0.
        return ((trunkRules == null ? 0 : trunkRules.hashCode()) * 31 + (branchRules == null ? 0 : branchRules.hashCode())) * 31
                + (tagRules == null ? 0 : tagRules.hashCode());
    }
}
