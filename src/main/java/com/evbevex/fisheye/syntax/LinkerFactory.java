/*
 * Builds Linker objects, which hold syntax-definition highlighters that turn matching text such as
 * issue keys or configured patterns into link regions. Jira linkers are built per repository-name
 * and project-key pair and kept in a Guava LoadingCache. On a cache miss, buildJiraLinker gathers
 * the JiraProjectEntityType entity links of the repository and the project, writes syntaxdef
 * source text for them and parses it with SyntaxDefinition.parse. The constructor registers the
 * factory with the EventPublisher, so notifyEvent empties that cache when an applinks event
 * arrives. The Crucible linker is a single lazily built instance guarded by its own lock and
 * dropped by clearCrucibleLinkerCache. Static helpers produce the syntaxdef rule text for
 * configured repository linkers and for a site-wide issue-key linker.
 */
package com.evbevex.fisheye.syntax;

import com.atlassian.applinks.api.EntityLink;
import com.atlassian.applinks.api.EntityLinkService;
import com.atlassian.applinks.api.application.jira.JiraProjectEntityType;
import com.atlassian.crucible.fisheye.CrucibleProjectHighlighter;
import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.fisheye.web.NavBuilder;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.managers.ProjectManager;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config.SyntaxDefinitions;
import com.evbevex.fisheye.config1.LinkerSimpleType;
import com.evbevex.fisheye.config1.LinkerType;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.io.Reader;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("linkerFactory")
public class LinkerFactory {
    // Value written as the "type" property of generated issue-link regions; getPopupLinkSpanClass
    // compares against it.
    public static final String JIRA_LINK = "jiralink";
    // Type value that getPopupLinkSpanClass compares against; no rule in this class writes it.
    public static final String CRU_LINK = "crulink";

    private EntityLinkService entityLinkService;
    private ProjectManager projectManager;
    private RepositoryManager repositoryManager;
    private CrucibleProjectHighlighter crucibleProjectHighlighter;

    // Has no size limit or expiry, so entries live until clearJiraLinkerCache. Guava does not keep
    // a failed load, so the next get for the same key tries again.
    private final LoadingCache<LinkerKey, Linker> jiraLinkerCache = CacheBuilder.newBuilder().build(new CacheLoader<LinkerKey, Linker>() {
        @Override
        public Linker load(final LinkerKey key) throws Exception {
            return buildJiraLinker(key);
        }
    });

    // Guards crucibleLinker; null in that field means the linker is not built yet.
    private final Object crucibleLinkerLock = new Object();
    private Linker crucibleLinker;

    @Autowired
    public LinkerFactory(EntityLinkService entityLinkService, ProjectManager projectManager,
                         RepositoryManager repositoryManager, CrucibleProjectHighlighter crucibleProjectHighlighter,
                         EventPublisher eventPublisher) {
        this.entityLinkService = entityLinkService;
        this.projectManager = projectManager;
        this.repositoryManager = repositoryManager;
        this.crucibleProjectHighlighter = crucibleProjectHighlighter;
        // Registration lets notifyEvent receive published events, which is how linked-project
        // changes clear the Jira cache.
        eventPublisher.register(this);
    }

    // Either argument may be null, and LinkerKey's equals and hashCode allow that. With both null
    // the built linker has no highlighters.
    public Linker getJiraLinker(String repName, String cruProjectKey) {
        try {
            return jiraLinkerCache.get(new LinkerKey(repName, cruProjectKey));
        } catch (ExecutionException | UncheckedExecutionException e) {
            // A RuntimeException from generateJiraSyntaxDef reaches here wrapped in
            // UncheckedExecutionException, so parse failures are logged and the caller gets
            // Linker.NO_OP.
            Logs.APP_LOG.error("Got exception building linkers", e);
            return Linker.NO_OP;
        }
    }

    private Linker buildJiraLinker(LinkerKey linkerKey) {
        // A set collects the links from both sources, so a link found through both the repository
        // and the project, as judged by EntityLink equality, yields one rule.
        final Set<EntityLink> linkedProjects = new HashSet<>();

        if (linkerKey.repoName != null) {
            final RepositoryHandle handle = repositoryManager.getRepository(linkerKey.repoName);
            // A missing repository is only logged; links from the project key are still gathered.
            if (handle == null) {
                Logs.APP_LOG.warn("Failed to get Repository handle for repository " + linkerKey.repoName);
            } else {
                Iterables.addAll(linkedProjects, entityLinkService.getEntityLinks(handle, JiraProjectEntityType.class));
            }
        }

        if (linkerKey.projectKey != null) {
            final Project project = projectManager.getProjectByKey(linkerKey.projectKey);
            if (project == null) {
                Logs.APP_LOG.warn("Failed to get Project for project key " + linkerKey.projectKey);
            } else {
                Iterables.addAll(linkedProjects, entityLinkService.getEntityLinks(project, JiraProjectEntityType.class));
            }
        }

        // An empty set gives a linker with no highlighters.
        return generateJiraSyntaxDef(linkedProjects);
    }

    // Returns the class name for the span around a linked region, chosen from its "type" property,
    // or null for any other type.
    public static String getPopupLinkSpanClass(Region region) {
        if (JIRA_LINK.equals(region.getPropertyValue("type"))) {
            return "jira-hover-trigger";
        }
        if (CRU_LINK.equals(region.getPropertyValue("type"))) {
            return "crulinkspan";
        }
        return null;
    }

    // With a null repository linker config only the defaults from AppConfig are added; otherwise
    // the repository's own rules go in first.
    public Linker createRepositoryLinker(LinkerType repLinker) {
        Linker linker = new Linker();

        if (repLinker != null) {
            linker.addHighlighter(createSyntaxDefForLinkerDef(repLinker));
        }

        linker.addHighlighters(AppConfig.getsConfig().getDefaultLinker()); // apply default

        return linker;
    }

    // Built once and then returned as the same instance until clearCrucibleLinkerCache sets the
    // field back to null.
    public Linker getCrucibleLinker() {
        synchronized (crucibleLinkerLock) {
            if (crucibleLinker == null) {
                crucibleLinker = new Linker();

                // Outside Crucible or in test mode the linker stays empty, but it is still cached.
                if (AppConfig.isCrucible() && !AppConfig.isTestMode()) {
                    crucibleLinker.addHighlighter(crucibleProjectHighlighter);
                }
            }

            return crucibleLinker;
        }
    }


    // Combines the rules from the defaults config with the "url.def" definition when
    // syntaxDefinitions is non-null and has that file.
    public static Linker createDefaultRepositoryLinker(LinkerType defaults, SyntaxDefinitions syntaxDefinitions) {
        Linker defaultLinker = new Linker();
        SyntaxDefinition repDefaultsLinker = createSyntaxDefForLinkerDef(defaults);
        defaultLinker.addHighlighter(repDefaultsLinker);
        if (syntaxDefinitions != null) {
            SyntaxDefinition url = syntaxDefinitions.getByFileName("url.def");
            if (url != null) {
                defaultLinker.addHighlighter(url);
            }
        }
        return defaultLinker;
    }

    // The next getCrucibleLinker call builds a fresh instance.
    public void clearCrucibleLinkerCache() {
        synchronized (crucibleLinkerLock) {
            crucibleLinker = null;
        }
    }


    @EventListener()
    public void notifyEvent(Object event) {
        // Matches on the package-name prefix, so any event from the applinks event package drops
        // every cached Jira linker, because those linkers are derived from entity links.
        if (event.getClass().getPackage().getName().startsWith("com.atlassian.applinks.api.event")) {
            clearJiraLinkerCache();
        }
    }

    public void clearJiraLinkerCache() {
        jiraLinkerCache.invalidateAll();
    }

    // Uses the type "bugid" and an empty sub-match reference.
    public static void appendCommentFormatterRules(StringBuilder buf,
                                                   String re, String href) {
        appendCommentFormatterRules(buf, re, href, "bugid", "");
    }

    // Emits one rule block. For example, re "BUG-(\d+)" with href "/bug?id=${1}" and the defaults
    // gives "/BUG-(\d+)/ : { region {", then href="/bug?id=${1}";, type=bugid;, bugid="${1}"; and
    // a closing "}}".
    public static void appendCommentFormatterRules(StringBuilder buf,
                                                   String re, String href, String type, String subMatchRef) {
        // The regex is written between '/' delimiters and the href between double quotes, so those
        // characters are escaped first.
        re = replace(re, "/", "\\/");
        href = replace(href, "\"", "\\\"");

        buf.append("/").append(re).append("/ : { region " + subMatchRef + "{\n");
        buf.append("href=\"").append(href).append("\";\n");
        buf.append("type=").append(type).append(";\n");
        // Stores the first capture group in a property named after the type.
        buf.append(type).append("=\"${1}\";\n");
        buf.append("}}\n");
    }

    // Builds one case-insensitive pattern whose group 1 is a whole issue key for any of the given
    // project keys.
    private static void appendCommentJiraFormatterRules(StringBuilder buf, String url, String[] projectKeys) {
        StringBuilder regexp = new StringBuilder();

        // case insensitive; the key must be preceded by the start of input or a character that is
        // neither a word character nor '-', so that keys embedded in longer words are not linked.
        regexp.append("(?i)(?:[^-\\w]|^)((");
        String sep = "";

        for (String key : projectKeys) {
            // Pattern.quote makes each key match literally. Keys {"ABC"} give
            // (?i)(?:[^-\w]|^)((\QABC\E)-\d{1,9}), where group 1 matches "abc-42" or "ABC-42".
            regexp.append(sep).append(Pattern.quote(key));
            sep = "|";
        }

        // an acceptable Jira issue ID is ProjectKey-\d{1,9}
        regexp.append(")-\\d{1,9})");

        // Group 1, the issue key without the preceding character, fills both the browse URL and
        // the region's sub-match reference.
        appendCommentFormatterRules(buf, regexp.toString(), url + "/browse/${1}", JIRA_LINK, "${1}");
    }


    // Writes a "commentparser" syntaxdef with one generated rule per simple regex/href entry, plus
    // each advanced entry's syntaxdef text copied verbatim.
    private static SyntaxDefinition createSyntaxDefForLinkerDef(LinkerType linkerDef) {

        StringBuilder buf = new StringBuilder();
        boolean foundSomething = false;
        buf.append("syntaxdef commentparser {\n");

        for (int i = 0; i < linkerDef.sizeOfSimpleArray(); i++) {
            LinkerSimpleType child = linkerDef.getSimpleArray(i);
            foundSomething = true;


            String re = child.getRegex();
            String href = child.getHref();

            appendCommentFormatterRules(buf, re, href);
        }

        for (int i = 0; i < linkerDef.sizeOfAdvancedArray(); i++) {
            String child = linkerDef.getAdvancedArray(i).getSyntaxdef();
            foundSomething = true;

            buf.append(child).append("\n");
        }

        buf.append("}\n");

        // A config with no entries returns PASS_THRU without parsing.
        if (!foundSomething) {
            return SyntaxDefinition.PASS_THRU;
        }

        Reader in = new StringReader(buf.toString());
        List<String> errors = new LinkedList<String>();


        SyntaxDefinition sd = SyntaxDefinition.parse(in, errors);
        // Parse errors are logged with the generated input at debug level, and PASS_THRU is
        // returned; this method does not throw, unlike the Jira generators.
        if (errors.isEmpty()) {
            return sd;

        }

        Logs.APP_LOG.warn("errors parsing comment formatter");
        Logs.APP_LOG.debug("errors parsing comment formatter, input was:\n" + buf);
        for (String error : errors) {
            Logs.APP_LOG.warn(error);
        }
        // if we get this far, there were parser errors
        return SyntaxDefinition.PASS_THRU;
    }


    // Emits one rule per linked project, each pointing at its own application link's display URL.
    // An empty collection returns a linker with no highlighters and skips parsing.
    public static Linker generateJiraSyntaxDef(Collection<EntityLink> jiraProjects) {
        Linker linker = new Linker();
        if (jiraProjects.isEmpty()) {
            return linker;
        }

        StringBuilder sb = new StringBuilder();
        String ln = "\n";
        sb.append("syntaxdef JiraProjectKeySyntaxDef {").append(ln);

        for (final EntityLink linkedJiraProject : jiraProjects) {
            // The display URL is a URI; toASCIIString gives its ASCII string form for the href.
            String url = linkedJiraProject.getApplicationLink().getDisplayUrl().toASCIIString();
            appendCommentJiraFormatterRules(sb, url, new String[]{linkedJiraProject.getKey()});
        }

        sb.append("}").append(ln);

        Reader in = new StringReader(sb.toString());
        List<String> errors = new LinkedList<String>();
        SyntaxDefinition sd = SyntaxDefinition.parse(in, errors);

        if (errors.isEmpty()) {
            linker.addHighlighter(sd);
            return linker;
        } else {
            Logs.APP_LOG.error("errors parsing mapped generated Jira linker syntaxdef:\n" + sb);
            for (String error : errors) {
                Logs.APP_LOG.warn(error);
            }
            // Through the cache, this exception reaches getJiraLinker and turns into Linker.NO_OP.
            throw new RuntimeException("Error parsing mapped generated Jira linker syntaxdef - see Error log for details");
        }
    }

    // Links any issue-like key: a letter, then 1 to 49 letters, digits or underscores, a hyphen
    // and 1 to 9 digits, ignoring case. "ab-7" matches, "a-7" does not. Each match links to the
    // site's jira-issue action.
    public static SyntaxDefinition generateAllJiraIssueSyntaxDef() {
        StringBuilder sb = new StringBuilder();
        String ln = "\n";
        sb.append("syntaxdef JiraProjectKeySyntaxDef {").append(ln);
        appendCommentFormatterRules(sb, "(?i)(?:[^-\\w]|^)(([A-Z][A-Z_0-9]{1,49})-\\d{1,9})", NavBuilder.getSiteUrl() + "/action/jira-issue.do?key=${1}", JIRA_LINK, "${1}");
        sb.append("}").append(ln);
        Reader in = new StringReader(sb.toString());
        List<String> errors = new LinkedList<String>();
        SyntaxDefinition sd = SyntaxDefinition.parse(in, errors);

        if (errors.isEmpty()) {
            return sd;
        } else {
            Logs.APP_LOG.error("errors parsing generated Jira proxy linker syntaxdef:\n" + sb);
            for (String error : errors) {
                Logs.APP_LOG.warn(error);
            }
            throw new RuntimeException("Error parsing generated Jira proxy linker syntaxdef - see Error log for details");
        }
    }

    // Cache key for Jira linkers. Both fields may be null, and equals and hashCode treat two nulls
    // as equal.
    private static class LinkerKey {
        private String projectKey;
        private String repoName;

        private LinkerKey(String repoName, String projectKey) {
            this.projectKey = projectKey;
            this.repoName = repoName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LinkerKey linkerKey = (LinkerKey) o;

            if (projectKey != null ? !projectKey.equals(linkerKey.projectKey) : linkerKey.projectKey != null)
                return false;
            if (repoName != null ? !repoName.equals(linkerKey.repoName) : linkerKey.repoName != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, so equal keys hash alike.
            int result = projectKey != null ? projectKey.hashCode() : 0;
            result = 31 * result + (repoName != null ? repoName.hashCode() : 0);
            return result;
        }
    }

    /**
     * Search throughout a string and replace all appearances of find with replace.
     *
     * @param str String to remove letters from
     * @param find String to be removed from the input
     * @param replace String to insert into the input
     * @return String with replacements made
     */
    private static String replace(final String str, final String find, final String replace) {
        // Scans left to right and replaces each occurrence of find. For example, replace("a/b/",
        // "/", "\/") yields "a\/b\/".
        StringBuffer result = new StringBuffer(str);
        int start = 0;

        while (-1 != (start = result.indexOf(find, start))) {
            result.replace(start, start + find.length(), replace);
            // Skipping past the inserted text keeps a replacement that contains find, such as "\/"
            // containing "/", from being matched again.
            start += replace.length();
        }

        return result.toString();
    }
}
