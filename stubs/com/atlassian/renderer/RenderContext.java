// Stand-in for the platform's wiki renderer (com.atlassian.renderer): the state of one render.
package com.atlassian.renderer;

import com.atlassian.renderer.v2.RenderMode;

/**
 * Carries the render mode; starts as {@link RenderMode#ALL}.
 */
public class RenderContext
{
    private RenderMode renderMode = RenderMode.ALL;

    public RenderMode getRenderMode()
    {
        return renderMode;
    }

    public void setRenderMode(RenderMode renderMode)
    {
        this.renderMode = renderMode;
    }
}
