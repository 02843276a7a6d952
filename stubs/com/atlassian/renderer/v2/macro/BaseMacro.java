// Stand-in for the platform's wiki renderer (com.atlassian.renderer): the base of a wiki macro.
package com.atlassian.renderer.v2.macro;

import com.atlassian.renderer.RenderContext;
import com.atlassian.renderer.v2.RenderMode;

import java.util.Map;

/**
 * A macro named in wiki text, such as {@code {cs:id=1|rep=r}}; the renderer calls
 * {@link #execute} with its parameters and body and puts the result in the page.
 */
public abstract class BaseMacro
{
    /** Whether the output sits inside a paragraph rather than forming a block. */
    public abstract boolean isInline();

    public abstract boolean hasBody();

    /** How the body is rendered before it is handed to {@link #execute}. */
    public abstract RenderMode getBodyRenderMode();

    public abstract String execute(Map parameters, String body, RenderContext renderContext) throws MacroException;
}
