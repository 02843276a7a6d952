/*
 * Holds an image together with its MIME type and format name, and produces square thumbnails
 * through one shared PNG Thumber. Files are decoded by that Thumber, and their type and format
 * come from ImageUtils.
 */
package com.atlassian.fisheye.gravatar;

import com.atlassian.core.util.ImageInfo;
import com.atlassian.core.util.thumbnail.Thumber;
import com.atlassian.core.util.thumbnail.Thumbnail;
import com.atlassian.core.util.thumbnail.ThumbnailDimension;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Avatar
{

    /**
     * Static and shared by all instances for decoding and scaling.
     */
    private static Thumber thumber = new Thumber(Thumbnail.MimeType.PNG);
    
    private Image image;
    private String contentType;
    private String formatName;

    public Avatar(File sourceFile) throws IOException
    {
        // The file is opened twice: once to decode the image and once to read its type info.
        this(readImage(sourceFile), ImageUtils.getImageInfo(sourceFile));
    }

    private static Image readImage(File sourceFile) throws IOException
    {
        FileInputStream in = new FileInputStream(sourceFile);
        // The finally block closes the stream even when decoding throws.
        try
        {
            return thumber.getImage(in);
        }
        finally
        {
            in.close();
        }
    }

    public Avatar(Image image, ImageInfo imageInfo)
    {
        this(image, imageInfo.getMimeType(), imageInfo.getFormatName());
    }

    public Avatar(Image image, String contentType, String formatName)
    {
        this.image = image;
        this.contentType = contentType;
        this.formatName = formatName;
    }

    public String getContentType()
    {
        return contentType;
    }

    public Image getImage()
    {
        return image;
    }

    public String getFormatName()
    {
        return formatName;
    }

    /**
     * Returns the image itself when it is already a size-by-size BufferedImage; otherwise scales
     * it to a size-by-size square. E.g. a 200x200 image with size 200 is returned as is, and with
     * size 48 it is scaled.
     */
    public BufferedImage getThumbnail(int size)
    {
        if (image instanceof BufferedImage && ((BufferedImage)image).getHeight() == size && ((BufferedImage)image).getWidth() == size)
        {
            return (BufferedImage) image;
        }
        else
        {
            ThumbnailDimension dimension = new ThumbnailDimension(size, size);
            return thumber.scaleImage(image, dimension);
        }

    }


}
