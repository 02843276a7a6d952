// Stand-in for the platform's wiki renderer (com.atlassian.renderer): what a render pass may do.
package com.atlassian.renderer.v2;

/**
 * A set of rendering permissions. Only what the program asks is kept: whether HTML entities
 * already in the text survive escaping.
 */
public final class RenderMode
{
    /** Renders nothing: text is escaped, entities included. */
    public static final RenderMode NO_RENDER = new RenderMode(false);
    /** Renders everything: entities already in the text are kept. */
    public static final RenderMode ALL = new RenderMode(true);

    private final boolean preserveEntities;

    private RenderMode(boolean preserveEntities)
    {
        this.preserveEntities = preserveEntities;
    }

    public boolean preserveEntities()
    {
        return preserveEntities;
    }
}
