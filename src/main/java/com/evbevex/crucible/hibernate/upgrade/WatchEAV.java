/*
 * Reads watch records from the key-value store. It defines the attribute numbers of the watch
 * entity and two inversions, user-to-watch and repository-to-watch, each with its inverse.
 * getRepoNames scans the repository index and collects the distinct names. getWatchesForRep walks
 * the inverse repository inversion to get the watch ids for one repository and loads each one
 * through load. load reads one entity's attributes through EavEntityCu. Each method disposes its
 * cursors in finally and wraps IOException in DbException.
 */
package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.DB0EAV;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.google.common.base.Strings;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.Inversion;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class WatchEAV {
	public static final EntityClass ENTITY = DB0EAV.WATCH;

	/**
	 * Attribute numbers for the watch entity fields that load reads; IDX_USER and IDX_REP below
	 * are the attributes the two inversions use.
	 */
	public static final Attribute A_USER = new Attribute(10);
	public static final Attribute A_REP = new Attribute(11);
	public static final Attribute A_PATH = new Attribute(12);
	public static final Attribute A_CONSTRAINT = new Attribute(13);
	public static final Attribute A_LASTCHECKED = new Attribute(14);
	public static final Attribute A_LASTREVISION_PATH = new Attribute(16);
	public static final Attribute A_LASTREVISION_REV = new Attribute(17);
	public static final Attribute A_CSN_LASTREVISION = new Attribute(18);

	public static final Attribute IDX_USER = new Attribute(100);
	public static final Attribute IDX_REP = new Attribute(101);
	
	/**
	 * Links the A_USER attribute of watch entities with the INDEX_USER_TO_WATCH index under
	 * IDX_USER; the rep inversion below does the same for A_REP.
	 */
	public static final Inversion INV_USER = new Inversion(DB0EAV.SCHEMA, ENTITY, A_USER, DB0EAV.INDEX_USER_TO_WATCH, IDX_USER);
	public static final Inversion INV_USER_SECONDARY = INV_USER.getInverseInversion();

	public static final Inversion INV_REP = new Inversion(DB0EAV.SCHEMA, ENTITY, A_REP, DB0EAV.INDEX_REP_TO_WATCH, IDX_REP);
  /**
   * getWatchesForRep walks this inverse inversion to go from a repository name to watch ids.
   */
  public static final Inversion INV_REP_SECONDARY = INV_REP.getInverseInversion();

	private final DorsaVoHandle dbh;

	public WatchEAV(DorsaVoHandle dbh) {
		this.dbh = dbh;
	}
	
	/**
	 * Returns the set of repository names that have any watches on them.
	 *
	 * @return the non-empty repository names found in the watch index.
	 *         (Not to be confused with whether the Repository still exists.)
	 * @throws DbException if Db fails for some reason.
	 */
	public Set<String> getRepoNames() throws DbException {
		Cu cu = Cu.alloc();
		try {
			Set<String> repoNames = new HashSet<String>();
			cu.append(DB0EAV.INDEX_REP_TO_WATCH);
			// The repository name sits right after the index prefix, so pl is both the next prefix
			// length and the offset the name is read from.
			int pl = cu.length();
			ItemSpace is = dbh.get();
			while (is.next(cu, pl)) {
				final String repoName = cu.stringAt(pl);
				// Null or empty names are left out, so the result never contains them.
				if (!Strings.isNullOrEmpty(repoName)) {
					repoNames.add(repoName);
				}
				// skip the remaining entries for this repository name
				cu.setLength(cu.skipString(pl));
				// Cutting the cursor back to the end of the name and appending infinity makes the
				// next call jump past every remaining entry for that name. Each repository is then
				// visited once instead of once per watch.
				cu.appendInfinity();
			}
			return repoNames;
		} catch (IOException e) {
			throw new DbException(e);
		} finally {
			cu.dispose();
		}
	}

  /**
   * The two cursors allocated here are disposed before returning.
   */
  public List<DB0Watch> getWatchesForRep(String rep) throws DbException {
    Cu val = Cu.alloc();
    Cu cu = Cu.alloc();
    final List<DB0Watch> watches = new ArrayList<DB0Watch>();
    // The cursor holds only the repository name, which the inversion uses as its lookup key.
    cu.append(rep);

    try {
      while (INV_REP_SECONDARY.next(dbh.get(), cu, val)) {
        // The watch id is the first long in each matched value.
        final long watchId = val.longAt(0);
        final DB0Watch watch = load(watchId);
        // Index entries whose watch entity no longer exists make load return null and are skipped.
        if (watch != null) {
          watches.add(watch);
        }
      }
      return watches;
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      val.dispose();
      cu.dispose();
    }

  }

  public DB0Watch load(Long watchId) throws DbException {
		Cu cu = Cu.alloc();
		try {
			cu.append(watchId);
			EavEntityCu ecu = new EavEntityCu(dbh.get(), ENTITY, cu);
			// Returns null rather than throwing when no entity has this id.
			if (!ecu.exists()) return null;
            DB0Watch watch = new DB0Watch();
            watch.setId(watchId);
			watch.setUsername(ecu.getString(A_USER, null));
			watch.setRep(ecu.getString(A_REP,null));
			watch.setPath(ecu.getString(A_PATH,null));
			// Missing fields fall back to defaults: an empty constraint string, lastChecked 0, and
			// a cache serial of 1 further down.
			watch.setConstraintAsCommandString(ecu.getString(A_CONSTRAINT,""));
			watch.setLastChecked(ecu.getLong(A_LASTCHECKED,0L));
			final String lastRevPath = ecu.getString(A_LASTREVISION_PATH, null);
			// The last revision is set only when its path is stored; its rev part may still be
			// null.
			if (lastRevPath != null) {
				final String rev = ecu.getString(A_LASTREVISION_REV, null);
				final RevInfoKey rik = new RevInfoKey(new Path(lastRevPath), rev);
				watch.setLastRevisionSent(rik);
			}
			watch.setCacheSerialOfLastRevisionSent(ecu.getLong(A_CSN_LASTREVISION,1L));
			return watch;
		}
		catch (IOException ioe) {
			throw new DbException(ioe);
		} finally {
			cu.dispose();
		}
	}
}
