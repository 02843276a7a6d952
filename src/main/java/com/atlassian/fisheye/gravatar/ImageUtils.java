package com.atlassian.fisheye.gravatar;

import com.atlassian.core.util.ImageInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers for avatars.
 */
public class ImageUtils {
    private ImageUtils() {
    }

    /**
     * @return the format and content type of the image in the file
     * @throws IOException when the file holds no image of a known format
     */
    public static ImageInfo getImageInfo(File file) throws IOException {
        // The stream is closed even when ImageInfo fails to recognise the content.
        try (InputStream in = new FileInputStream(file)) {
            return new ImageInfo(in);
        }
    }

    /**
     * @return the largest square at the centre of the image (the image itself when it is square)
     * @throws IllegalStateException when there is no image (the file could not be read as one)
     */
    public static BufferedImage crop(BufferedImage image) {
        // A missing image is reported as a corrupt file rather than failing later with a
        // NullPointerException.
        if (image == null) {
            throw new IllegalStateException("Image file is corrupt");
        }
        int w = image.getWidth();
        int h = image.getHeight();
        if (w == h) {
            return image;
        }
        int size = Math.min(w, h);
        // The crop is centred. For 300 x 200: size 200, offset (50, 0). getSubimage shares its
        // pixels with the original image.
        return image.getSubimage((w - size) / 2, (h - size) / 2, size, size);
    }
}
