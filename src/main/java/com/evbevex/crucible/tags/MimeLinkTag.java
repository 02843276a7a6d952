/*
 * Writes an HTML anchor for a file download, taking the CSS class, an optional target and whether
 * to show an inline image from the MIME type that the configured raw MIME map gives for the
 * lower-cased file name. The JSP container calls the setters before doTag, and a missing src or
 * fileName yields only an HTML comment.
 */
package com.evbevex.crucible.tags;

import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.web.tags.ExpressionUtil;
import com.google.common.base.Strings;

import java.net.FileNameMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Creates a link to file download where the image is used if it is an image type recognized by AppConfig.rawMimeMap.
 */
public class MimeLinkTag extends SimpleTagSupport {
    private String fileName;
    private String src;
    private String target;

    private String revision;
    /**
     * Defaults to true, so images show inline unless the page sets this false; an image link still
     * keeps the mime-image class and target.
     */
    private boolean embedImages = true;

    public void setFileName(String fname) {
        this.fileName = fname;
    }

    public void setSrc(String value) {
        src = value;
    }

    public void setTarget(String value) {
        target = value;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setEmbedImages(boolean embedImages) {
        this.embedImages = embedImages;
    }

    public void doTag() throws JspException {
        try {
            JspWriter out = getJspContext().getOut();
            if (Strings.isNullOrEmpty(src) || Strings.isNullOrEmpty(fileName)) {
                out.print("<!-- Error: null or empty src or fileName. -->");
                return;
            }

            FileNameMap fnm = AppConfig.getsConfig().getRawMimeMap();
            // Lower-casing lets "LOGO.PNG" match the same entry as "logo.png"; a null result is
            // treated as a non-image.
            final String mime = fnm.getContentTypeFor(fileName.toLowerCase());

            final String escapedSrc = ExpressionUtil.escapeString(src);
            // The target attribute is written only for image types, so a binary link omits it even
            // when set.
            out.print("<a href='" + escapedSrc +
                    "' title='" + ExpressionUtil.escapeString(fileName) +
                    "' class='" + (mime != null && mime.startsWith("image") ? "mime-image" : "mime-binary") + (target != null && mime != null && mime.startsWith("image") ? "' target='" + ExpressionUtil.escapeString(target) : "") +
                    "'>");
            if (mime != null && mime.startsWith("image") && embedImages) {
                out.print("<img src='" + escapedSrc + "' alt='Source Image: " + ExpressionUtil.escapeString(fileName) + "'>");
            } else {
                if (Strings.isNullOrEmpty(revision)) {
                    out.print("Download file");
                } else {
                    out.print("Download revision " + ExpressionUtil.escapeString(revision));
                }
            }
            out.print("</a>");

        } catch (Exception e) {
            // Any failure, including a write error, becomes a JspException carrying only the
            // original message.
            throw new JspException("MimeLinkTag: " + e.getMessage());
        }
    }
}
