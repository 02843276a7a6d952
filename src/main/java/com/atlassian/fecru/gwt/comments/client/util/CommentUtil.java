package com.atlassian.fecru.gwt.comments.client.util;

/**
 * Helpers for the comment links in page URLs.
 */
public class CommentUtil
{
    /**
     * The comment id named by a hash such as "#c123" (or "c123"), or null when the hash names none.
     */
    public static Integer getCommentIdFromHash(String hash)
    {
        if (hash == null)
        {
            return null;
        }
        String token = hash.startsWith("#") ? hash.substring(1) : hash;
        // Needs a 'c' and at least one more character: "#c", "" and "x12" all give null.
        if (token.length() < 2 || token.charAt(0) != 'c')
        {
            return null;
        }
        try
        {
            // Negative ids such as "c-5" parse; "c12a" and ids past the int range give null.
            return Integer.valueOf(token.substring(1));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /**
     * The hash token of a comment's link.
     */
    public static String getCommentHashToken(int commentId)
    {
        return "c" + commentId;
    }
}
