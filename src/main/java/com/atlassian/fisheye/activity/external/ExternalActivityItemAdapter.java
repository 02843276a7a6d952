/*
 * Turns an externally supplied activity item into this application's activity model by pulling
 * structured fields out of its HTML. The constructor copies the author, username, date and url,
 * and takes at most one issue key from the end of the url. It then splits the title HTML into a
 * verb phrase and a summary by trying regular expressions in a fixed order. The resolved-link span
 * is stripped from that summary, and the description div is extracted from the summary HTML. An
 * opaque id is computed from the hash of these values, and all state is fixed once construction
 * ends.
 */
package com.atlassian.fisheye.activity.external;

import com.atlassian.fisheye.activity.BaseActivityItem;
import com.atlassian.fisheye.activity.ExternalActivityItem;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.util.Pair;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Converts externally provided activity stream items to their unified, FishEye representation.
 *
 */
public class ExternalActivityItemAdapter extends BaseActivityItem {

    /**
     * Pairs an issue key with the url it was taken from. Equality and hashing combine both fields
     * and treat nulls as values.
     */
    public static class IssueKey {
        private final String url;
        private final String key;

        public IssueKey(final String url, final String key) {
            this.url = url;
            this.key = key;
        }

        public String getUrl() {
            return url;
        }

        public String getKey() {
            return key;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            IssueKey issueKey = (IssueKey) o;

            if (key != null ? !key.equals(issueKey.key) : issueKey.key != null) return false;
            if (url != null ? !url.equals(issueKey.url) : issueKey.url != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = url != null ? url.hashCode() : 0;
            result = 31 * result + (key != null ? key.hashCode() : 0);
            return result;
        }
    }


    /**
     * First title form: an optional leading link, plain-text verb, a link, then text in
     * parentheses, which becomes the summary.
     */
    private static final String STRM3_TITLE_HTML_RX = "(<a[^<]+</a>)?([^<]+)(<a[^<]+</a>)\\s*\\((.*)\\)";
    private static final Pattern PATTERN_STRM3 = Pattern.compile(STRM3_TITLE_HTML_RX, Pattern.MULTILINE | Pattern.DOTALL);

    /**
     * Second form: the target is an anchor with class issue-link. Group 4 is the link text, and
     * group 5 is any trailing text, which gets appended to the verb.
     */
    private static final String STRM4_TITLE_HTML_RX = "(<a[^<]+</a>)?([^<]+)(<a[^>]*class=\"issue-link\"[^>]*>)(.*)</a>(.*)";
    private static final Pattern PATTERN_STRM4 = Pattern.compile(STRM4_TITLE_HTML_RX, Pattern.MULTILINE|Pattern.DOTALL);

    /**
     * Like the second form, but the verb may span tags and the issue link must end the title.
     */
    private static final String STRM4_ALTERNATE_TITLE_HTML_RX = "(<a[^<]+</a>)?(.*)(<a[^>]*class=\"issue-link\"[^>]*>)(.*)</a>";
    private static final Pattern PATTERN_STRM4_ALTERNATE = Pattern.compile(STRM4_ALTERNATE_TITLE_HTML_RX, Pattern.MULTILINE|Pattern.DOTALL);

    /**
     * Matches any input, taking everything after an optional leading link as the verb, with an
     * empty summary.
     */
    private static final String WILDCARD_TITLE_HTML_RX = "(<a[^<]+</a>)?(.*)";
    private static final Pattern PATTERN_WILDCARD = Pattern.compile(WILDCARD_TITLE_HTML_RX, Pattern.MULTILINE|Pattern.DOTALL);

    /**
     * The capture is greedy with DOTALL, so when several closing div tags follow, group 1 runs to
     * the last one.
     */
    private static final String ACTIVITY_ITEM_DESCRIPTION_RX = "<div class=\"activity-item-description\">(.*)</div>";
    private static final Pattern PATTERN_ACTIVITY_ITEM_DESCRIPTION = Pattern.compile(ACTIVITY_ITEM_DESCRIPTION_RX, Pattern.MULTILINE|Pattern.DOTALL);
    
    /**
     * Matches a title that starts with a resolved-link span; parseTitle keeps the span's text plus
     * whatever follows it.
     */
    private static final String TITLE_RX = "<span class='resolved-link'>([^<]+)</span>(.*)";
    private static final Pattern PATTERN_TITLE = Pattern.compile(TITLE_RX, Pattern.MULTILINE | Pattern.DOTALL);

    /**
     * The last path segment must be letters, a hyphen and digits, optionally followed by a query.
     * For example, a url ending in /browse/ABC-12?x=1 yields ABC-12.
     */
    private static final String ISSUE_KEY_RX = ".*/([A-Za-z]+-\\d+)(?:\\?\\b.*)?";
    Pattern PATTERN_ISSUE_KEY = Pattern.compile(ISSUE_KEY_RX);

    private final String author;
    private final String username;
    private final String title;
    private final String summary;
    private final String url;
    private final Date date;
    private final List<IssueKey> issueKeys;
    private final String verbage;
    public static final String TYPE = "streams-plugin-item";
    private final String key;

    public ExternalActivityItemAdapter(final ExternalActivityItem item) {
        this.author = item.getAuthor();
        this.username = item.getUsername();
        this.date = item.getDate();
        this.url = item.getUrl();
        // Always a one-element list; the element is null when the url is null or holds no key.
        this.issueKeys = Collections.singletonList(resolveIssueKey(url));

        // The second half of this pair feeds parseTitle, and the key below hashes the final parsed
        // values, so these steps must run in this order.
        final Pair<String, String> verbageAndTitle = parseTitleHtml(item.getTitle());
        this.verbage = verbageAndTitle.getFirst();
        this.title = parseTitle(verbageAndTitle.getSecond());
        this.summary = parseSummaryHtml(item.getSummary());
        // Derived from the hashCode of the title together with the item's other details, so
        // distinct items with equal titles get distinct opaque ids.
        this.key = calcKey(title + '|' + verbage + '|' + url + '|' + author + '|' + date + '|' + summary);
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return TYPE;
    }

    public String getOpaqueId() {
        return key;
    }

    @Override
    public Date getDate() {
        return date;
    }

    public String toString() {
        return super.toString() + "Date:" + getDate() + ", Type:" + getType() + ", OpaqueId:" + getOpaqueId();
    }

    public String getAuthor() {
        return author;
    }

    public String getUsername() {
        return username;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getVerbageHtml() { return verbage; }

    public List<IssueKey> getIssueKeys() {
        return issueKeys;
    }

    private IssueKey resolveIssueKey(String url) {
        if (url == null) return null;
        final Matcher issueKeyMatcher = PATTERN_ISSUE_KEY.matcher(url);
        // matches needs the whole url to fit, so a key followed by a further path segment or a
        // fragment yields no key.
        if (issueKeyMatcher.matches()) {
            String key = issueKeyMatcher.group(1);
            return new IssueKey(url, key);
        }
        return null;
    }

    private Pair<String, String> parseTitleHtml(String titleHtml) {
        // All four matchers are built up front, but they are tried in order and the first match
        // wins, so the more specific forms take priority over the wildcard.
        final Matcher strm3Matcher = PATTERN_STRM3.matcher(titleHtml);
        final Matcher strm4Matcher = PATTERN_STRM4.matcher(titleHtml);
        final Matcher strm4AlternateMatcher = PATTERN_STRM4_ALTERNATE.matcher(titleHtml);
        final Matcher wildcardMatcher = PATTERN_WILDCARD.matcher(titleHtml);
        
        String verbage;
        String summary;
        if (strm3Matcher.matches()) {
            verbage = strm3Matcher.group(2).trim();
            summary = strm3Matcher.group(4).trim();
        } else if (strm4Matcher.matches()) {
            verbage = strm4Matcher.group(2).trim();
            
            // Non-blank text after the issue link is kept as part of the verb, joined with a
            // single space.
            if (StringUtils.isNotBlank(strm4Matcher.group(5))) {
                verbage += " " + strm4Matcher.group(5).trim();
            }
            
            summary = strm4Matcher.group(4).trim();
        } else if (strm4AlternateMatcher.matches()) {
            verbage = strm4AlternateMatcher.group(2).trim();
            summary = strm4AlternateMatcher.group(4).trim();
        } else if (wildcardMatcher.matches()) {
            verbage = wildcardMatcher.group(2).trim();
            summary = "";
        } else {
            Logs.APP_LOG.warn("Couldn't parse Jira activity stream item: " + titleHtml);
            return Pair.newInstance("", "");
        }

        // Drops a trailing "of", "on" or "to" so the verb stands alone; for example, "commented
        // on" becomes "commented".
        if (verbage.endsWith("of") | verbage.endsWith("on") | verbage.endsWith("to")) {
            verbage = verbage.substring(0, verbage.length() - 2).trim();
        }
        
        return Pair.newInstance(verbage, summary);
    }

    private String parseSummaryHtml(String summaryHtml) {
        // A missing summary, or one without the description div, becomes an empty string.
        if (summaryHtml == null) return "";

        final Matcher m = PATTERN_ACTIVITY_ITEM_DESCRIPTION.matcher(summaryHtml);
        // find, unlike matches, lets the description div appear anywhere in the HTML.
        if (m.find()) {
            return m.group(1);
        } else {
            return "";
        }
    }

    private String parseTitle(String title) {
        final Matcher titleMatcher = PATTERN_TITLE.matcher(title);
        if (titleMatcher.matches()) {
            // For example, "<span class='resolved-link'>ABC-1</span> Fix" becomes "ABC-1 Fix".
            return titleMatcher.group(1) + titleMatcher.group(2);
        } else {
            return title;
        }
    }

    /**
     * Prefixes the type to the string's hashCode, for example "streams-plugin-item:12345".
     */
    private String calcKey(String title) {
        return TYPE + ':' + title.hashCode();
    }
}
