/*
 * Finds tokens shaped like review keys with a regular expression, keeps only those whose prefix is
 * an existing project key in ProjectManager, and returns one region for each kept key, carrying a
 * link to the review under the site URL. The superclass gets no rules, so getRegions does all of
 * the matching itself.
 */
package com.atlassian.crucible.fisheye;

import com.atlassian.fisheye.web.NavBuilder;
import com.evbevex.crucible.model.managers.ProjectManager;
import com.evbevex.fisheye.syntax.LinkerFactory;
import com.evbevex.fisheye.syntax.Region;
import com.evbevex.fisheye.syntax.SyntaxDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Links review keys in text (e.g. "CR-12") to their reviews, for the keys of projects that exist.
 */
@Component("crucibleProjectHighlighter")
public class CrucibleProjectHighlighter extends SyntaxDefinition {
    /** A key is a project key, '-' and a number, not inside a longer word. */
    private static final Pattern REVIEW_KEY = Pattern.compile("(?:[^-\\w]|^)(([A-Z][A-Z0-9_]*)-\\d{1,9})(?![\\w-])");

    private final ProjectManager projectManager;

    @Autowired
    public CrucibleProjectHighlighter(ProjectManager projectManager) {
        super("crucibleprojects", Collections.<Rule>emptyList());
        this.projectManager = projectManager;
    }

    @Override
    public List<Region> getRegions(CharSequence text) {
        List<Region> regions = new ArrayList<Region>();
        Matcher m = REVIEW_KEY.matcher(text);
        while (m.find()) {
            // Group 2 is the project part alone, e.g. "CR" from "CR-12", so a key for an unknown
            // project yields no region.
            if (projectManager.getProjectByKey(m.group(2)) != null) {
                Map<String, String> props = new LinkedHashMap<String, String>();
                // The link is the site URL, "/cru/" and the key, e.g. site URL followed by
                // "/cru/CR-12".
                props.put("href", NavBuilder.getSiteUrl() + "/cru/" + m.group(1));
                props.put("type", LinkerFactory.CRU_LINK);
                // The region spans group 1 only, so the preceding character that the pattern also
                // consumes is left out; for " CR-12" it covers "CR-12".
                regions.add(new Region(m.start(1), m.end(1), props));
            }
        }
        return regions;
    }
}
