/*
 * Renders an inline wiki macro that turns a repository name and a changeset id into either an HTML
 * link to that changeset or plain escaped text, depending on the flag given at construction. The
 * macro takes no body, and execute validates the parameters, picks the visible text and builds the
 * markup.
 */
package com.atlassian.crucible.wikirenderer.macro;

import com.atlassian.fisheye.web.NavBuilder;
import com.atlassian.renderer.RenderContext;
import com.atlassian.renderer.v2.RenderMode;
import com.atlassian.renderer.v2.components.HtmlEscaper;
import com.atlassian.renderer.v2.macro.BaseMacro;
import com.atlassian.renderer.v2.macro.MacroException;
import com.evbevex.fisheye.util.StringUtil;
import com.google.common.base.Strings;

import java.util.Map;

import org.owasp.encoder.Encode;

public class ChangesetLinkMacro extends BaseMacro
{
    public static final String ID = "id";
    public static final String REPOSITORY = "rep";
    public static final String NAME = "cs";
    public static final String LINK_TITLE = "title";

    /**
     * Fixed per instance: true emits an anchor with hidden inputs carrying the id and repository,
     * and false emits only the escaped text.
     */
    private final boolean renderLink;

    public ChangesetLinkMacro(boolean useLink)
    {
        this.renderLink = useLink;
    }

    @Override
    public boolean isInline()
    {
        return true;
    }

    @Override
    public boolean hasBody()
    {
        return false;
    }

    @Override
    public RenderMode getBodyRenderMode()
    {
        return RenderMode.NO_RENDER;
    }

    public String execute(Map parameters, String body, RenderContext renderContext)
            throws MacroException
    {
        final String id = StringUtil.trim((String) parameters.get(ID));
        final String repName = StringUtil.trim((String) parameters.get(REPOSITORY));
        final String linkTitle = StringUtil.trim((String) parameters.get(LINK_TITLE));
        // Both id and rep are required after trimming, and a null or empty value aborts rendering
        // with a MacroException that names the cs macro.
        if (Strings.isNullOrEmpty(id) || Strings.isNullOrEmpty(repName))
        {
            throw new MacroException("Invalid arguments to " + NAME + " macro");
        }

        // The title is optional, so with id "1234" and no title the visible text is "1234".
        String linkText = !Strings.isNullOrEmpty(linkTitle) ? linkTitle : id;

        String result;
        if (renderLink)
        {
            final String uri = NavBuilder.changesetAbs(null, repName, id);
            // The link text is HTML-escaped using the render mode's entity-preservation setting.
            // The id and repository are encoded for attribute context because they sit inside
            // quoted value attributes.
            result = String.format("<span class='cslinkspan'><a href='%s'>%s<input type='hidden' value=\"%s\" class='csid'><input type='hidden' value=\"%s\" class='repname'></a></span>",
                uri, HtmlEscaper.escapeAll(linkText, renderContext.getRenderMode().preserveEntities()), Encode.forHtmlAttribute(id), Encode.forHtmlAttribute(repName));
        }
        else
        {
            result = HtmlEscaper.escapeAll(linkText, renderContext.getRenderMode().preserveEntities());
        }
        return result;
    }
}
