/*
 * Turns wiki text into HTML in nested passes. render splits the text into paragraphs on blank
 * lines, and renderParagraph cuts out the registered macros and runs them. renderText cuts out web
 * addresses as links, and renderInline escapes the rest and adds strong, emphasis and line-break
 * tags. Each pass hands only the text between its matches down to the next. So macro output is
 * never escaped or re-marked, and text inside a link gets no strong or emphasis tags.
 */
package com.atlassian.fisheye.plugin.web.helpers;

import com.atlassian.crucible.wikirenderer.CrucibleRenderContext;
import com.atlassian.crucible.wikirenderer.macro.ChangesetLinkMacro;
import com.atlassian.renderer.RenderContext;
import com.atlassian.renderer.v2.RenderMode;
import com.atlassian.renderer.v2.components.HtmlEscaper;
import com.atlassian.renderer.v2.macro.BaseMacro;
import com.atlassian.renderer.v2.macro.MacroException;
import com.evbevex.fisheye.logging.Logs;
import org.springframework.stereotype.Component;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renders the wiki markup of comments and descriptions as HTML: paragraphs split on blank lines,
 * line breaks, *strong* and _emphasis_, links to web addresses, and the macros it knows
 * ({@code {cs:id=...|rep=...}} for a changeset link). Everything else is escaped.
 */
@Component
public class WikiRenderer
{
    /**
     * Matches {name} or {name:params}; group 1 is the name, group 2 the text up to the first
     * closing brace, or null when there is no colon.
     */
    private static final Pattern MACRO = Pattern.compile("\\{(\\w+)(?::([^}]*))?\\}");
    private static final Pattern LINK = Pattern.compile("\\b(https?|ftp)://[^\\s<>\"']*[^\\s<>\"'.,;:!?)]");
    /**
     * The starred text must start and end with a non-space, stay on one line and hold no star, and
     * the stars must not touch a word character, so a*b*c and 2 * 3 * 4 stay as they are.
     */
    private static final Pattern STRONG = Pattern.compile("(?<![\\w*])\\*(\\S(?:[^*\\n]*\\S)?)\\*(?![\\w*])");
    /**
     * The same rules with underscores, so snake_case_names get no emphasis.
     */
    private static final Pattern EMPHASIS = Pattern.compile("(?<![\\w_])_(\\S(?:[^_\\n]*\\S)?)_(?![\\w_])");

    /**
     * Keyed by the macro name exactly as written in the markup, so lookups are case-sensitive.
     */
    private final Map<String, BaseMacro> macros = new HashMap<String, BaseMacro>();

    public WikiRenderer()
    {
        macros.put(ChangesetLinkMacro.NAME, new ChangesetLinkMacro(true));
    }

    /**
     * Gets a context ready for {@link #render}: wiki text is rendered in full.
     */
    public RenderContext setupRenderContextProperties(RenderContext context)
    {
        // render reads preserveEntities from this mode when it escapes text.
        context.setRenderMode(RenderMode.ALL);
        return context;
    }

    /**
     * @return the markup as HTML, or null for null markup
     */
    public String render(String markup, RenderContext context)
    {
        if (markup == null)
        {
            return null;
        }
        final boolean preserveEntities = context.getRenderMode().preserveEntities();
        final StringBuilder html = new StringBuilder();
        // CRLF is folded first so Windows line ends split too; a line of only spaces or tabs
        // counts as blank, so "a\n  \nb" gives two paragraphs.
        for (String para : markup.replace("\r\n", "\n").split("\n\\s*\n"))
        {
            if (para.trim().length() == 0)
            {
                continue;
            }
            html.append("<p>").append(renderParagraph(para.trim(), context, preserveEntities)).append("</p>");
        }
        return html.toString();
    }

    private String renderParagraph(String text, RenderContext context, boolean preserveEntities)
    {
        final StringBuilder out = new StringBuilder();
        final Matcher m = MACRO.matcher(text);
        int last = 0;
        while (m.find())
        {
            final BaseMacro macro = macros.get(m.group(1));
            // An unknown name is left in place: last does not move, so the macro text is escaped
            // as plain text with the next segment.
            if (macro == null)
            {
                continue;
            }
            // The text before the macro is rendered now, because the macro's own output is
            // appended raw.
            out.append(renderText(text.substring(last, m.start()), preserveEntities));
            try
            {
                final Map<String, String> params = parseParameters(m.group(2));
                // a changeset link that names no repository points at the review's default one
                if (context instanceof CrucibleRenderContext && !params.containsKey(ChangesetLinkMacro.REPOSITORY)
                        && ((CrucibleRenderContext) context).getDefaultRepository() != null)
                {
                    params.put(ChangesetLinkMacro.REPOSITORY, ((CrucibleRenderContext) context).getDefaultRepository());
                }
                // The macro gets no body, and its HTML goes in unescaped.
                out.append(macro.execute(params, null, context));
            }
            catch (MacroException e)
            {
                Logs.APP_LOG.debug("Wiki macro failed: " + e.getMessage());
                // Shows the escaped message, then the macro text as written, escaped.
                out.append("<span class=\"error\">").append(HtmlEscaper.escapeAll(e.getMessage(), false))
                        .append("</span> ").append(HtmlEscaper.escapeAll(m.group(), false));
            }
            last = m.end();
        }
        out.append(renderText(text.substring(last), preserveEntities));
        return out.toString();
    }

    /** Escapes plain text, then marks up links, strong and emphasised words and line breaks. */
    private String renderText(String text, boolean preserveEntities)
    {
        final StringBuilder out = new StringBuilder();
        final Matcher m = LINK.matcher(text);
        int last = 0;
        while (m.find())
        {
            out.append(renderInline(text.substring(last, m.start()), preserveEntities));
            // The raw address is escaped once and used for both the href and the visible text.
            final String url = HtmlEscaper.escapeAll(m.group(), false);
            out.append("<a href=\"").append(url).append("\">").append(url).append("</a>");
            last = m.end();
        }
        out.append(renderInline(text.substring(last), preserveEntities));
        return out.toString();
    }

    private String renderInline(String text, boolean preserveEntities)
    {
        // Escaping comes first, so the tags added below are not escaped, and the patterns run on
        // the escaped text.
        String s = HtmlEscaper.escapeAll(text, preserveEntities);
        s = STRONG.matcher(s).replaceAll("<strong>$1</strong>");
        s = EMPHASIS.matcher(s).replaceAll("<em>$1</em>");
        // Single newlines inside a paragraph become line breaks, with the newline kept after the
        // tag.
        return s.replace("\n", "<br/>\n");
    }

    /** Parses {@code a=1|b=2}; a first part without '=' is kept under "0". */
    private static Map<String, String> parseParameters(String params)
    {
        final Map<String, String> result = new LinkedHashMap<String, String>();
        if (params == null)
        {
            return result;
        }
        // Every part is counted, so a bare part gets its position as key: "123|rep=foo|x" gives
        // 0=123, rep=foo and 2=x.
        int i = 0;
        for (String part : params.split("\\|"))
        {
            final int eq = part.indexOf('=');
            if (eq < 0)
            {
                result.put(String.valueOf(i), part);
            }
            else
            {
                // Only the first '=' splits, and only the key is trimmed, so "a = b=c" gives key a
                // with value " b=c"; a repeated key keeps its first position but its last value.
                result.put(part.substring(0, eq).trim(), part.substring(eq + 1));
            }
            i++;
        }
        return result;
    }
}
