// Stand-in for the platform's core utilities (com.atlassian.core.util.thumbnail): reads images
// and scales them to thumbnails with Java 2D.
package com.atlassian.core.util.thumbnail;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Makes thumbnails for one image type; PNG keeps the transparency of an image that has it, JPG does not.
 */
public class Thumber
{
    private final Thumbnail.MimeType mimeType;

    public Thumber(Thumbnail.MimeType mimeType)
    {
        this.mimeType = mimeType;
    }

    /**
     * Reads an image and closes the stream.
     *
     * @throws IOException when the stream holds no readable image
     */
    public Image getImage(InputStream in) throws IOException
    {
        try
        {
            final BufferedImage image = ImageIO.read(in);
            if (image == null)
            {
                throw new IOException("Not an image of a known format");
            }
            return image;
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Scales the image to exactly the given size.
     */
    public BufferedImage scaleImage(Image image, ThumbnailDimension dimension)
    {
        final boolean alpha = !(image instanceof BufferedImage) || ((BufferedImage) image).getColorModel().hasAlpha();
        final int type = mimeType == Thumbnail.MimeType.PNG && alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        final BufferedImage scaled = new BufferedImage(dimension.getWidth(), dimension.getHeight(), type);
        final Graphics2D g = scaled.createGraphics();
        try
        {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.drawImage(image, 0, 0, dimension.getWidth(), dimension.getHeight(), null);
        }
        finally
        {
            g.dispose();
        }
        return scaled;
    }
}
