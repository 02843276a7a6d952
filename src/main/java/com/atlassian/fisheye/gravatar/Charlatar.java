package com.atlassian.fisheye.gravatar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Generated avatars: a mirrored five by five pattern in a colour, both taken from the bytes of a
 * user's hash, and the fixed images for an unknown and a deleted user.
 */
public class Charlatar {
    private static final int CELLS = 5;
    private static final Color BACKGROUND = new Color(0xF0, 0xF0, 0xF0);
    private static final Color GREY = new Color(0x99, 0x99, 0x99);

    private Charlatar() {
    }

    /**
     * @return the pattern for the bytes (at least three): the first three give the colour, the
     *         bits of the rest say which cells are filled
     */
    public static BufferedImage createAvatar(byte[] bytes, int size) {
        // Masking with 0xFF turns the signed bytes into the 0 to 255 range Color needs.
        Color colour = new Color(bytes[0] & 0xFF, bytes[1] & 0xFF, bytes[2] & 0xFF);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(BACKGROUND);
            g.fillRect(0, 0, size, size);
            g.setColor(colour);
            // One cell of the six that fit the width becomes the margin. For size 48: cell 8, the
            // grid spans 40 pixels, margin (48 - 40) / 2 = 4.
            int cell = size / (CELLS + 1);
            int margin = (size - cell * CELLS) / 2;
            int bit = 0;
            // Only the three left columns are read from the bits; each is mirrored onto the right,
            // and the middle column mirrors onto itself, so 15 bits are used.
            for (int x = 0; x < (CELLS + 1) / 2; x++) {
                for (int y = 0; y < CELLS; y++, bit++) {
                    // Bits come from byte 3 on, eight to a byte, wrapping round the bytes after
                    // the colour. With five bytes, bit 9 reads byte 3 + (1 % 2) = 4, bit 1.
                    int b = bytes[3 + (bit / 8) % (bytes.length - 3)] & 0xFF;
                    if ((b & (1 << (bit % 8))) != 0) {
                        g.fillRect(margin + x * cell, margin + y * cell, cell, cell);
                        g.fillRect(margin + (CELLS - 1 - x) * cell, margin + y * cell, cell, cell);
                    }
                }
            }
        } finally {
            // Disposed in finally so the graphics context is released even when drawing throws.
            g.dispose();
        }
        return image;
    }

    /** A grey head and shoulders, for a user that is not known. */
    public static BufferedImage getJDoe(int size) {
        BufferedImage image = blank(size);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(GREY);
            // The shoulder oval runs past the bottom edge (11/20 + 3/4 of the size) and is clipped
            // there. For size 40: head at (12, 5), 16 across; shoulders at (5, 22), 30 across,
            // ending at 52.
            g.fillOval(size * 3 / 10, size / 8, size * 2 / 5, size * 2 / 5);
            g.fillOval(size / 8, size * 11 / 20, size * 3 / 4, size * 3 / 4);
        } finally {
            g.dispose();
        }
        return image;
    }

    /** A grey cross, for a user that has been deleted. */
    public static BufferedImage getDeleted(int size) {
        BufferedImage image = blank(size);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(GREY);
            // The stroke is at least one pixel, since size / 10 is 0 below size 10.
            g.setStroke(new BasicStroke(Math.max(1, size / 10)));
            g.drawLine(size / 4, size / 4, size * 3 / 4, size * 3 / 4);
            g.drawLine(size * 3 / 4, size / 4, size / 4, size * 3 / 4);
        } finally {
            g.dispose();
        }
        return image;
    }

    /** The pattern of no particular user. */
    public static BufferedImage getDefaultCharlatar(int size) {
        // Fixed bytes, so every call gives the same image.
        return createAvatar(new byte[] {(byte) 0x99, (byte) 0x99, (byte) 0x99, (byte) 0x55, (byte) 0xAA}, size);
    }

    private static BufferedImage blank(int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(BACKGROUND);
            g.fillRect(0, 0, size, size);
        } finally {
            g.dispose();
        }
        return image;
    }
}
