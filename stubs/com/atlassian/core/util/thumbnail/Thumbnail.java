// Stand-in for the platform's core utilities (com.atlassian.core.util.thumbnail): thumbnail
// image types.
package com.atlassian.core.util.thumbnail;

/**
 * Holds the image types that thumbnails are written in.
 */
public class Thumbnail
{
    /**
     * An image type; {@link #toString()} gives its MIME type.
     */
    public enum MimeType
    {
        JPG("image/jpeg", "jpeg"),
        PNG("image/png", "png");

        private final String name;
        private final String formatName;

        MimeType(String name, String formatName)
        {
            this.name = name;
            this.formatName = formatName;
        }

        /**
         * The ImageIO format name.
         */
        public String getFormatName()
        {
            return formatName;
        }

        @Override
        public String toString()
        {
            return name;
        }
    }
}
