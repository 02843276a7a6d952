package com.atlassian.fisheye.gravatar;

import com.atlassian.fecru.user.FecruUser;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The users' avatars: uploaded images kept by the server, and generated images for users without
 * one.
 */
public interface AvatarManager {
    /** Stores the uploaded image as the user's avatar, cropped to a square. */
    void saveAvatar(FecruUser user, File src) throws IOException;

    /**
     * Whether an uploaded image is stored for the user.
     */
    boolean hasAvatar(FecruUser user);

    /**
     * The avatar stored under the MD5 of a user name, or a generated image for that hash or for the
     * special tokens "j_doe" and "deleted".
     */
    Avatar getAvatar(String usernameHashOrSpecialToken) throws IOException;

    /**
     * The user's stored avatar, or a generated one when nothing was uploaded.
     */
    Avatar getAvatar(FecruUser user) throws IOException;

    Avatar getGenericAvatar() throws IOException;

    Avatar getDeletedAvatar() throws IOException;

    /**
     * The generated pattern used when there is no user hash to derive one from.
     */
    Avatar getDefaultCharlatar() throws IOException;

    /** The content types an upload may have. */
    List<String> getPermittedContentTypes();

    AvatarTypeInfo getAvatarTypeInformation();

    /** The time the user's avatar was stored, or 0 when there is none. */
    long getAvatarLastModified(FecruUser user);

    /**
     * As above, but keyed by the MD5 of the user name.
     */
    long getAvatarLastModified(String hash);
}
