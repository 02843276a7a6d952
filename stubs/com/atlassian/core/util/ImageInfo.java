// Stand-in for the platform's core utilities (com.atlassian.core.util): the format of an image
// file, read from its content through ImageIO.
package com.atlassian.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * The format name (such as "png") and MIME type (such as "image/png") of an image.
 */
public class ImageInfo
{
    private final String formatName;
    private final String mimeType;

    /**
     * Reads just enough of the stream to tell its image format; the caller closes the stream.
     *
     * @throws IOException when the stream holds no image format that ImageIO knows
     */
    public ImageInfo(InputStream in) throws IOException
    {
        final ImageInputStream iis = ImageIO.createImageInputStream(in);
        if (iis == null)
        {
            throw new IOException("Cannot read image");
        }
        try
        {
            final Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
            if (!readers.hasNext())
            {
                throw new IOException("Not an image of a known format");
            }
            final ImageReader reader = readers.next();
            formatName = reader.getFormatName().toLowerCase(java.util.Locale.ENGLISH);
            final String[] mimeTypes = reader.getOriginatingProvider().getMIMETypes();
            mimeType = mimeTypes != null && mimeTypes.length > 0 ? mimeTypes[0] : "image/" + formatName;
            reader.dispose();
        }
        finally
        {
            iis.close();
        }
    }

    public String getFormatName()
    {
        return formatName;
    }

    public String getMimeType()
    {
        return mimeType;
    }
}
