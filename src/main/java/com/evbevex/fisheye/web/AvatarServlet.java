package com.evbevex.fisheye.web;

import com.atlassian.fisheye.gravatar.Avatar;
import com.atlassian.fisheye.gravatar.AvatarManager;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.logging.Logs;

import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Avatars at /avatar/&lt;MD5 of the user name, or a token&gt;?s=&lt;size&gt;: the user's uploaded
 * avatar, else the generated one, as a square image of that size in its own format.
 */
public class AvatarServlet extends HttpServlet {
    private static final int DEFAULT_SIZE = 48;

    private static AvatarManager avatars() {
        return SpringContext.getComponent(AvatarManager.class, "avatarManager");
    }

    /** The hash or token the path names, or null for none. */
    private static String hash(HttpServletRequest request) {
        final String path = request.getPathInfo();
        // No path info or a lone "/" gives null; otherwise the leading slash is dropped, so
        // "/ab12" gives "ab12".
        return path == null || path.length() <= 1 ? null : path.substring(1);
    }

    @Override
    protected long getLastModified(HttpServletRequest request) {
        final long modified = avatars().getAvatarLastModified(hash(request));
        // HttpServlet reads a negative value as unknown and then answers without conditional
        // handling. Any value of 0 or less from the manager becomes -1.
        return modified > 0 ? modified : -1;
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        final Avatar avatar = avatars().getAvatar(hash(request));
        final String size = request.getParameter("s");
        response.setContentType(avatar.getContentType());
        // A non-numeric s throws NumberFormatException. ImageIO.write returns false when no writer
        // takes the format name; the content type is already set by then.
        if (!ImageIO.write(avatar.getThumbnail(size == null ? DEFAULT_SIZE : Integer.parseInt(size)), avatar.getFormatName(),
                response.getOutputStream())) {
            Logs.APP_LOG.warn("No " + avatar.getFormatName() + " writer took the avatar " + hash(request));
        }
    }
}
