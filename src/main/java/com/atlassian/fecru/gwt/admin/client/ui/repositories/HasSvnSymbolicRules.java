/*
 * Holds Subversion symbolic rules split into trunk, branch and tag lists, together with preset
 * rule sets. setRules replaces all three lists at once along with a project text.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.shared.repositories.SvnSymbolicRules;
import com.atlassian.fecru.gwt.admin.shared.repositories.SymbolicRule;

import java.util.Collections;
import java.util.List;

public interface HasSvnSymbolicRules
{
    SvnSymbolicRules NO_RULES = new SvnSymbolicRules(
            Collections.<SymbolicRule>emptyList(),
            Collections.<SymbolicRule>emptyList(),
            Collections.<SymbolicRule>emptyList()
    );

    /**
     * Each list holds one blank SymbolicRule, whereas NO_RULES has none.
     */
    SvnSymbolicRules EMPTY_RULES = new SvnSymbolicRules(
    		Collections.singletonList(new SymbolicRule()),
    		Collections.singletonList(new SymbolicRule()),
    		Collections.singletonList(new SymbolicRule())
    );

    /**
     * Patterns for trunk, branches and tags at the repository root. The branch and tag patterns
     * capture the segment after the prefix, so for "branches/foo" the capture is "foo", and "${1}"
     * yields "foo".
     */
    SvnSymbolicRules TOP_LEVEL_RULES = new SvnSymbolicRules(
    		Collections.singletonList(new SymbolicRule("trunk(/|$)", "trunk", "")),
        	Collections.singletonList(new SymbolicRule("branches/([^/]+)", "${1}", "")),
        	Collections.singletonList(new SymbolicRule("tags/([^/]+)", "${1}", ""))
    );

    /**
     * The same layout one level down under a project directory. The first group captures the
     * project, so for "proj/tags/v1" the second argument "${1}-${2}" gives "proj-v1" and the third
     * gives "proj".
     */
    SvnSymbolicRules PROJECT_TOP_RULES = new SvnSymbolicRules(
            Collections.singletonList(new SymbolicRule("([^/]+)/trunk(/|$)", "trunk", "${1}")),
            Collections.singletonList(new SymbolicRule("([^/]+)/branches/([^/]+)", "${1}-${2}", "${1}")),
            Collections.singletonList(new SymbolicRule("([^/]+)/tags/([^/]+)", "${1}-${2}", "${1}"))
    );

    List<SymbolicRule> getTrunkRules();
    List<SymbolicRule> getBranchRules();
    List<SymbolicRule> getTagRules();
    void setRules(String projectText, List<SymbolicRule> trunkRules, List<SymbolicRule> branchRules, List<SymbolicRule> tagRules);
    boolean isCustomised();
}
