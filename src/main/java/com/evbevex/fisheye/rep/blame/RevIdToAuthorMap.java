package com.evbevex.fisheye.rep.blame;

/**
 * Gives the author of a file revision by its database id.
 */
public interface RevIdToAuthorMap {

    /**
     * @return the author, or null if the revision is not known
     */
    String getAuthor(int revId);
}
