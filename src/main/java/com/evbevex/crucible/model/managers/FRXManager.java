package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.view.FRXNavList;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds and adds the files of reviews, in the current Hibernate session.
 */
public class FRXManager {
    private static final String PERMA_ID_PREFIX = "CFR-";

    /**
     * @return the file, or null if there is none with that id
     */
    public static FileRevisionExtraInfo getById(Integer id) {
        return id == null ? null : (FileRevisionExtraInfo) HibernateUtil.currentSession().get(FileRevisionExtraInfo.class, id);
    }

    /**
     * @param permaId a file's perma id, e.g. "CFR-12"
     * @return the file, or null if there is none with that perma id
     */
    public static FileRevisionExtraInfo getByPermaId(String permaId) {
        if (permaId == null || !permaId.startsWith(PERMA_ID_PREFIX)) {
            return null;
        }
        try {
            return getById(Integer.valueOf(permaId.substring(PERMA_ID_PREFIX.length())));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Adds a file holding the revision to the review, and stores it.
     */
    public static FileRevisionExtraInfo createAndAddFRX(CrucibleRevision revision, Review review) {
        FileRevisionExtraInfo frx = review.addRevision(revision);
        HibernateUtil.currentSession().save(frx);
        return frx;
    }

    /**
     * @return the file of each row of the navigation tree, in its order; null for a row of a
     * source or directory
     */
    public static List<FileRevisionExtraInfo> filterNodesForFrxs(List<FRXNavList.Node> nodes) {
        List<FileRevisionExtraInfo> frxs = new ArrayList<FileRevisionExtraInfo>();
        for (FRXNavList.Node node : nodes) {
            frxs.add(node.getFrx());
        }
        return frxs;
    }
}
