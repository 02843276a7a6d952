package com.evbevex.fisheye.svn;

import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.RevidChangeSet;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;
import com.evbevex.fisheye.svn.db.SvnRevInfo;
import com.evbevex.fisheye.svn.db.SvnRevInfoDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Subversion revision as the repository stores it; its id is the revision number. It also
 * keeps the revision's own properties (revprops other than log, author and date) and the
 * changesets its tag copies were made from.
 */
public class SvnChangeSet extends ChangeSetImpl<SvnRevInfo> implements RevidChangeSet {
    /**
     * -1 means the number is not yet known. Proxies made through the no-argument constructor parse
     * it from the string id on first use.
     */
    private long longId = -1;
    private Map<String, String> revProps = new HashMap<String, String>();
    private List<String> tagParents = new ArrayList<String>();

    /**
     * For the lazy proxies the changeset DAO makes.
     */
    protected SvnChangeSet() {
    }

    public SvnChangeSet(long id, SvnChangeSetDAO csDAO, SvnRevInfoDAO fileRevDAO) {
        super(Long.toString(id), csDAO, fileRevDAO);
        this.longId = id;
    }

    public long getLongId() {
        // The parsed value is cached. While the id is null the result stays -1 and parsing is
        // retried on each call.
        if (longId == -1 && getId() != null) {
            longId = Long.parseLong(getId());
        }
        return longId;
    }

    public Map<String, String> getRevProps() {
        return revProps;
    }

    public void setRevProps(Map<String, String> revProps) {
        // Null becomes an empty map so getRevProps never returns null; a non-null map is kept as
        // given.
        this.revProps = revProps == null ? new HashMap<String, String>() : revProps;
    }

    public List<String> getTagParents() {
        return tagParents;
    }

    public void setTagParents(Collection<String> tagParents) {
        // Unlike the revprops, the tag parents are always copied into a new list.
        this.tagParents = tagParents == null ? new ArrayList<String>() : new ArrayList<String>(tagParents);
    }
}
