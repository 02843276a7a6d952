package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.fisheye.config.DB0EAV;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.DbException;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Provides access to DB0FEGroup entries
 *
 * @deprecated
 */
@Deprecated
public class FEGroupEAV {

    public static final EntityClass ENTITY = DB0EAV.FEGROUP;

    public static final Attribute A_USER = new Attribute(10L);

    private final DorsaVoHandle dbh;

    public FEGroupEAV(DorsaVoHandle dbh) {
        this.dbh = dbh;
    }

    /**
     * Returns the a list of group names that exist in the system
     * @return the list of groups
     */
    public List<String> listGroupNames() {
        try {
            final Cu cu = Cu.alloc();

            List<String> result = new LinkedList<String>();
            cu.append(ENTITY);
            final int prefixLength = cu.length();
            final ItemSpace is;
            is = dbh.get();

            // next() stays inside the entity prefix, so the loop ends once the FEGROUP entries run
            // out.
            while (is.next(cu, prefixLength)) {
                String group = cu.stringAt(prefixLength);
                result.add(group);
                // skip the remaining entries of this group
                cu.setLength(cu.skipString(prefixLength));
                cu.incrementSuffix(prefixLength);
            }
            return result;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns the list of usernames associated with the given group
     * @param groupName the group name
     * @return the list of users
     */

    public List<String> listUsernamesForGroup(String groupName) {
        try {
            final Cu pk = Cu.alloc();
            pk.append(groupName);
            EavEntityCu eav = new EavEntityCu(dbh.get(), ENTITY, pk);
            // Gives every value stored under the user attribute for this group key.
            return eav.getStrings(A_USER);
        } catch (IOException e) {
            throw new DbException(e);            
        }
    }
}
