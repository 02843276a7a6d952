/*
 * Reads commit notification data for each repository from the DorsaVo item space, keyed by
 * repository name under the COMMIT_NOTIFICATION entity. getCommitNotification builds a key from
 * the name, looks the entry up and copies three long attributes into a DB0CommitNotification,
 * using defaults for missing values. listRepos walks every key under the entity prefix and
 * collects the repository names. Both methods call dispose on the Cu they allocate in a finally
 * block and rethrow IOException as DbException.
 */
package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.fisheye.config.DB0EAV;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.DbException;
import com.google.common.collect.Sets;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.Set;

/**
 * Provides access to DB0CommitNotification entries
 *
 * @deprecated
 */
@Deprecated
public class CommitNotificationEAV {

    public static final EntityClass ENTITY = DB0EAV.COMMIT_NOTIFICATION;

    /**
     * The cache serial number of the last revision of this repo.
     */
    public static final Attribute A_CSN = new Attribute(10L);


    public static final Attribute A_LAST_CHECKED = new Attribute(12L);

    /**
     * The changeset index serial number of this repo.
     */
    public static final Attribute A_CSINDEX_SERIAL = new Attribute(15L);

    private final DorsaVoHandle dbh;

    // ------------ Lifecycle

    public CommitNotificationEAV(final DorsaVoHandle dbh) { this.dbh = dbh; }


    // --------- Public API.

    public DB0CommitNotification getCommitNotification(final String repName) throws DbException {
        final Cu cu;
        cu = Cu.alloc();

        try {
            cu.append(repName);
            final EavEntityCu ecu = new EavEntityCu(dbh.get(), ENTITY, cu);

            // Returns null, not an empty object, when the repository has no entry.
            if (!ecu.exists()) return null;
            final DB0CommitNotification d0cn = new DB0CommitNotification(repName);
            // Defaults when an attribute is absent: 0 for last checked, 1 for the cache serial and
            // -1 for the changeset index serial.
            d0cn.setLastChecked(ecu.getLong(A_LAST_CHECKED, 0L));
            d0cn.setCacheSerialOfLastRevision(ecu.getLong(A_CSN, 1L));
            d0cn.setChangesetIndexSerial(ecu.getLong(A_CSINDEX_SERIAL, -1L));

            return d0cn;
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }

    public Set<String> listRepos() throws DbException {
        final Cu cu;
        cu = Cu.alloc().append(ENTITY);
        try {
            final int prefixLength = cu.length();
            final ItemSpace is = dbh.get();

            // A set is used, so a name met on several keys is returned only once.
            Set<String> repos = Sets.newHashSet();
            while (is.next(cu, prefixLength)) {
                final String rep = cu.stringAt(prefixLength);
                repos.add(rep);
            }
            return repos;
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }
}
