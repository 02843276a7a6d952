// Stand-in for the platform's wiki renderer (com.atlassian.renderer): HTML escaping of text.
package com.atlassian.renderer.v2.components;

import java.util.regex.Pattern;

public final class HtmlEscaper
{
    /** A character or numeric entity starting at an '&'. */
    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z][a-zA-Z0-9]*);");

    private HtmlEscaper()
    {
    }

    /**
     * Escapes &amp;, &lt;, &gt;, double and single quotes. With preserveEntities an '&amp;' that
     * begins an entity, such as {@code &amp;copy;}, is left as it is.
     */
    public static String escapeAll(String text, boolean preserveEntities)
    {
        if (text == null)
        {
            return null;
        }
        final StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++)
        {
            final char c = text.charAt(i);
            switch (c)
            {
                case '&':
                    if (preserveEntities && ENTITY.matcher(text).region(i, text.length()).lookingAt())
                    {
                        sb.append(c);
                    }
                    else
                    {
                        sb.append("&amp;");
                    }
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
