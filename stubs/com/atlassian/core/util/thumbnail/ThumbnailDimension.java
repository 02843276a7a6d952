// Stand-in for the platform's core utilities (com.atlassian.core.util.thumbnail): the size a
// thumbnail is scaled to.
package com.atlassian.core.util.thumbnail;

public class ThumbnailDimension
{
    private final int width;
    private final int height;

    public ThumbnailDimension(int width, int height)
    {
        if (width <= 0 || height <= 0)
        {
            throw new IllegalArgumentException("Thumbnail size must be positive: " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
