/*
 * Keeps uploaded user avatars on disk and hands out avatars for users, username hashes or special
 * tokens. Files live under data/avatars in the var directory, in a subdirectory named by the first
 * two characters of the username's MD5 hash, as hash.image. When no stored file exists, getAvatar
 * builds a generated PNG instead: fixed images for the tokens "j_doe" and "deleted", one derived
 * from the hash bytes for a valid MD5 string, or a default one otherwise.
 */
package com.atlassian.fisheye.gravatar;

import com.atlassian.core.util.ImageInfo;
import com.atlassian.core.util.thumbnail.Thumbnail;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.util.MD5;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("avatarManager")
public class DefaultAvatarManager implements AvatarManager
{



    private static final String AVATAR_DIR_NAME = "data/avatars";

    private static final int CHARLATAR_SIZE = 200;

    private static final String MIME_TYPE_GIF = "image/gif";
    

    private static final List<String> PERMITTED_CONTENT_TYPES = ImmutableList.of(Thumbnail.MimeType.JPG.toString(), Thumbnail.MimeType.PNG.toString(), MIME_TYPE_GIF);
    /**
     * Initialised before the constructor body runs; null when the directory cannot be created,
     * which makes saving throw and makes lookups report no avatar.
     */
    private final File avatarDir = initAvatarDir();
    private AvatarTypeInfo avatarTypeInfo;

    @Autowired
    public DefaultAvatarManager(AvatarTypeInfo avatarTypeInfo)
    {
        this.avatarTypeInfo = avatarTypeInfo;
    }

    private File initAvatarDir()
    {
        File dir = new File(AppConfig.getVarDir(), AVATAR_DIR_NAME);
        if (!dir.exists())
        {
            // The result of mkdirs is ignored; the isDirectory check below decides success.
            dir.mkdirs();
        }

        if (!dir.isDirectory())
        {
            Logs.APP_LOG.error("Could not create avatar upload directory: " + dir);
            return null;
        }

        return dir;
    }

    private void ensureInitialised()
    {
        ensureDirectory(avatarDir);
    }

    /**
     * Throws IllegalStateException for null or non-directory paths, so saving stops before any
     * file is written.
     */
    private void ensureDirectory(File dir)
    {
        if (dir == null || !dir.isDirectory())
        {
            throw new IllegalStateException("Avatar upload directory is unavailable");
        }
    }

    private File getAvatarFile(String emailHash)
    {
        return new File(getAvatarDirectory(emailHash), emailHash + ".image");
    }

    private File getAvatarDirectory(String emailHash)
    {
        // Shards by the first two characters, e.g. hash "ab12..." goes to avatars/ab; the hash
        // must have at least two characters.
        return new File(avatarDir, emailHash.substring(0, 2));
    }

    private void createAndEnsureDirectory(File dir)
    {
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        ensureDirectory(dir);
    }

    @Override
    public void saveAvatar(FecruUser user, File src) throws IOException
    {
        // The directory check comes before the user null check, so a missing directory is reported
        // first.
        ensureInitialised();

        if (user == null)
        {
            throw new IllegalArgumentException("user must not be null");
        }

        String hash = MD5.hash(user.getUsername());
        File dir = getAvatarDirectory(hash);
        createAndEnsureDirectory(dir);
        File dest = getAvatarFile(hash);
        // The image is cropped before writing and saved in the source file's own format, found by
        // reading the source file again.
        BufferedImage avatar = ImageIO.read(src);
            
        avatar = ImageUtils.crop(avatar);
        
        ImageInfo avatarInfo = ImageUtils.getImageInfo(src);
        ImageIO.write(avatar, avatarInfo.getFormatName(), dest);
    }

    @Override
    public boolean hasAvatar(FecruUser user)
    {
        if (user == null)
        {
            return false;
        }

        String hash = MD5.hash(user.getUsername());
        return hasAvatar(hash);
    }

    private boolean hasAvatar(String usernameHashOrSpecialToken)
    {
        // The reserved tokens never map to stored files, so they always fall through to the
        // generated images in getAvatar.
        return avatarDir != null && !Strings.isNullOrEmpty(usernameHashOrSpecialToken) && !usernameHashOrSpecialToken.equals("j_doe") && !usernameHashOrSpecialToken.equals("deleted") && getAvatarFile(usernameHashOrSpecialToken).exists();
    }

    @Override
    public Avatar getAvatar(String usernameHashOrSpecialToken) throws IOException
    {
        // Lowercasing with a fixed locale makes lookups case-insensitive, e.g. "AB12..." is looked
        // up as "ab12..." in directory "ab".
        final String hashOrToken = usernameHashOrSpecialToken != null ? usernameHashOrSpecialToken.toLowerCase(Locale.US) : null;

        Avatar avatar;

        if (hasAvatar(hashOrToken))
        {
            avatar = new Avatar(getAvatarFile(hashOrToken));
        }
        else
        {
            // Charlatar time!
            BufferedImage image;
            // The branches are tried in order; null and any string that is not a reserved token or
            // an MD5 pattern get the default image.
            if ("j_doe".equals(hashOrToken))
            {
                image = Charlatar.getJDoe(CHARLATAR_SIZE);
            }
            else if ("deleted".equals(hashOrToken))
            {
                image = Charlatar.getDeleted(CHARLATAR_SIZE);
            }
            else if (hashOrToken != null && MD5.matchesMD5Pattern(hashOrToken))
            {
                byte[] bytes = MD5.hexDecode(hashOrToken);
                image = Charlatar.createAvatar(bytes, CHARLATAR_SIZE);
            }
            else
            {
                image = Charlatar.getDefaultCharlatar(CHARLATAR_SIZE);
            }
            // Generated images are always reported as PNG.
            avatar = new Avatar(image, "image/png", "PNG");
        }

        return avatar;
    }

    @Override
    public Avatar getAvatar(FecruUser user) throws IOException
    {
        String hash = user != null ? MD5.hash(user.getUsername()) : null;
        return getAvatar(hash);
    }

    @Override
    public Avatar getGenericAvatar() throws IOException
    {
        return getAvatar("j_doe");
    }

    @Override
    public Avatar getDeletedAvatar() throws IOException
    {
        return getAvatar("deleted");
    }

    @Override
    public Avatar getDefaultCharlatar() throws IOException
    {
        // The cast selects the String overload; a bare null would be ambiguous with the FecruUser
        // overload.
        return getAvatar((String)null);
    }


    @Override
    public List<String> getPermittedContentTypes()
    {
        // The list is immutable, so it is returned directly.
        return PERMITTED_CONTENT_TYPES;
    }


    @Override
    public AvatarTypeInfo getAvatarTypeInformation()
    {
        return avatarTypeInfo;
    }


    @Override
    public long getAvatarLastModified(FecruUser user)
    {
        String hash = user != null ? MD5.hash(user.getUsername()) : null;
        return getAvatarLastModified(hash);
    }

    @Override
    public long getAvatarLastModified(String hash)
    {
        hash = hash != null ? hash.toLowerCase(Locale.US) : null;

        if (hasAvatar(hash))
        {
            return getAvatarFile(hash).lastModified();
        }
        else
        {
            // 0 means there is no stored file, which is the case for every generated avatar.
            return 0;
        }
    }
}
