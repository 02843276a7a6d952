/*
 * Checks that the avatar manager stores an uploaded image for a user, crops it to a square and
 * finds it again by the MD5 hash of the username in either letter case. It also checks that a JPEG
 * keeps its format and can be rescaled, and that a hash with no upload gets a generated image that
 * repeats on every request. Each test builds its own manager and makes its username or hash unique
 * with System.nanoTime(), so no test reuses another's user or hash. The fisheye.inst property must
 * be set before any manager is built, and the class-level setup does that.
 */
package com.atlassian.fisheye.gravatar;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.fisheye.util.MD5;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DefaultAvatarManagerTest {
    /**
     * Runs once before any test. It sets fisheye.inst to a fresh temporary directory only when the
     * property is unset, so a value given on the command line is kept.
     */
    @BeforeClass
    public static void instance() throws Exception {
        if (System.getProperty("fisheye.inst") == null) {
            System.setProperty("fisheye.inst", Files.createTempDirectory("avatars").toString());
        }
    }

    /** A file holding a blank image of that format and size. */
    private static File upload(String format, int width, int height) throws Exception {
        // The suffix carries the format name, so "png" gives a name ending in ".png". deleteOnExit
        // removes the file when the JVM exits.
        File upload = File.createTempFile("upload", "." + format);
        upload.deleteOnExit();
        // A new TYPE_INT_RGB image is all black, so only its size and format matter to the tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, upload);
        return upload;
    }

    @Test
    public void anUploadedImageIsSavedCroppedAndServedByHash() throws Exception {
        DefaultAvatarManager manager = new DefaultAvatarManager(new AvatarTypeInfo());
        FecruUser user = new FecruUser("avatar-user-" + System.nanoTime());
        File upload = upload("png", 60, 40);

        // Before the save, the user has no avatar and the last-modified time reads as 0.
        assertFalse(manager.hasAvatar(user));
        assertEquals(0, manager.getAvatarLastModified(user));
        manager.saveAvatar(user, upload);

        assertTrue(manager.hasAvatar(user));
        // The hash is upper-cased here but passed unchanged further down, so both letter cases
        // must reach the same stored avatar.
        Avatar avatar = manager.getAvatar(MD5.hash(user.getUsername()).toUpperCase());
        assertEquals("image/png", avatar.getContentType());
        BufferedImage image = (BufferedImage) avatar.getImage();
        // The 60x40 upload comes back as 40x40: the square side is the smaller of the two
        // dimensions.
        assertEquals(40, image.getWidth());
        assertEquals(40, image.getHeight());
        assertEquals(48, avatar.getThumbnail(48).getWidth());
        assertTrue(manager.getAvatarLastModified(MD5.hash(user.getUsername())) > 0);
    }

    @Test
    public void anUploadedJpegIsWrittenAtOtherSizes() throws Exception {
        DefaultAvatarManager manager = new DefaultAvatarManager(new AvatarTypeInfo());
        FecruUser user = new FecruUser("jpeg-user-" + System.nanoTime());
        // A 100x60 JPEG is saved, so the stored avatar is cropped from a landscape image.
        File upload = upload("jpeg", 100, 60);
        manager.saveAvatar(user, upload);

        Avatar avatar = manager.getAvatar(MD5.hash(user.getUsername()));
        assertEquals("image/jpeg", avatar.getContentType());
        // ImageIO.write returns false when it has no writer for the format name. This checks that
        // the 32-pixel thumbnail can be encoded in the avatar's own format.
        assertTrue(ImageIO.write(avatar.getThumbnail(32), avatar.getFormatName(), new ByteArrayOutputStream()));
    }

    @Test
    public void withoutAnUploadTheGeneratedImageIsServed() throws Exception {
        DefaultAvatarManager manager = new DefaultAvatarManager(new AvatarTypeInfo());
        // The hash of a fresh name that no user has uploaded an image for.
        String hash = MD5.hash("nobody-" + System.nanoTime());
        Avatar generated = manager.getAvatar(hash);
        assertEquals("image/png", generated.getContentType());
        BufferedImage a = (BufferedImage) generated.getImage();
        BufferedImage b = (BufferedImage) manager.getAvatar(hash).getImage();
        assertEquals(200, a.getWidth());
        // Two requests for the same hash must agree at the centre pixel (100,100) of the 200-pixel
        // image, so the generated image repeats for a given hash.
        assertEquals(a.getRGB(100, 100), b.getRGB(100, 100));
        // the special tokens and a token that is no hash have their own images
        assertFalse(samePixels(a, (BufferedImage) manager.getGenericAvatar().getImage()));
        assertFalse(samePixels((BufferedImage) manager.getGenericAvatar().getImage(), (BufferedImage) manager.getDeletedAvatar().getImage()));
        assertTrue(samePixels((BufferedImage) manager.getDefaultCharlatar().getImage(), (BufferedImage) manager.getAvatar("not-a-hash").getImage()));
    }

    /**
     * Compares every seventh pixel in each direction and reads b at a's coordinates, so b must be
     * at least as large as a. Images that differ only off that grid count as equal.
     */
    private static boolean samePixels(BufferedImage a, BufferedImage b) {
        for (int x = 0; x < a.getWidth(); x += 7) {
            for (int y = 0; y < a.getHeight(); y += 7) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }
}
