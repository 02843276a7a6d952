/*
 * Reads and writes legacy user records and per-user profile settings, stored as
 * entity-attribute-value entries keyed by entity class and then username. Single-user methods
 * append the username to a cursor and wrap it in EavEntityCu to read or update typed attributes,
 * committing through the handle after writes. Listing methods instead scan every key under the
 * entity prefix, read the username just after that prefix, and then step the cursor on to the next
 * user. Email lookups go through an inversion that maps addresses to usernames, and update keeps
 * that inversion current. Every method disposes of the cursors it allocates in a finally block and
 * rethrows IOException as DbException.
 */
package com.evbevex.crucible.hibernate.upgrade.user;

import com.evbevex.crucible.hibernate.upgrade.LegacyUserProfileManager;
import com.evbevex.fisheye.config.DB0EAV;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.user.FEUser;
import com.evbevex.fisheye.util.StringUtil;
import com.google.common.base.Strings;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.Inversion;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

@Deprecated
public final class FEUserEAV {
  /**
   * Entity class that starts every user key. Each scan appends only this value, so the username
   * string always begins at the resulting cursor length.
   */
  public static final EntityClass ENTITY = DB0EAV.FEUSER;

  /** FEUser: user's email address (String) */
  public static final Attribute A_EMAIL = new Attribute(10);
  /** FEUser: user's password, in hash form (String) */
  public static final Attribute A_PASSWORDHASH = new Attribute(11);
  /** FEUser: (int) authentication type */
  public static final Attribute A_AUTHTYPE = new Attribute(12);

  public static final Attribute A_TIMEZONE = new Attribute(13);
  public static final Attribute A_TABWIDTH = new Attribute(14);
  public static final Attribute A_COOKIEPREFS = new Attribute(15);
  public static final Attribute A_WATCHMODE = new Attribute(16);
  public static final Attribute A_EMAILFORMAT = new Attribute(17);
  /**
   * Holds a comma-separated list of email:username pairs, which parseMapping turns into a map.
   * Only listAllMappings reads it and only deleteAuthorMappings clears it.
   */
  public static final Attribute A_AUTHORMAPPING = new Attribute(18);
  public static final Attribute A_CHANGESETSPERPAGE = new Attribute(19);
  public static final Attribute A_MAXFILESPERCHANGESET = new Attribute(20);
  /** FEUser: user display name */
  public static final Attribute A_DISPLAYNAME = new Attribute(21);

  /**
   * FEUser: CRU enabled.
   */
  public static final Attribute A_CRU_ENABLED = new Attribute(22);

  /** FEUser: password reset stuff */
  public static final Attribute A_PASSWORDRESET_SRND = new Attribute(23);
  /** FEUser: password reset stuff */
  public static final Attribute A_PASSWORDRESET_TIMESTAMP = new Attribute(24);


  public static final Attribute A_IDECONNECTORPORT = new Attribute(25);
  public static final Attribute A_ENABLEIDE = new Attribute(26);

  public static final Attribute A_CONTEXT = new Attribute(27);

  public static final Attribute A_UPLOAD_TYPE = new Attribute( 28 );
  public static final Attribute A_UPLOAD_METHOD = new Attribute( 29 );
  public static final Attribute A_UPLOAD_CHARSET = new Attribute( 30 );

  public static final Attribute A_AUTO_MARK_FILES = new Attribute( 31 );

  /**
   * FEUser: group membership
   */
  public static final Attribute A_GROUP = new Attribute(40);
  /**
   * FEUser: failed login attempts.
   */
  public static final Attribute A_FAILEDLOGINCOUNT = new Attribute(50);

  /**
   * Supplies the item space through get() and commits pending writes. Each write method commits
   * once, after all of its attribute updates.
   */
  private final DorsaVoHandle dbh;

  /////////////
  // Indexes this class queries by.

  /**
   * Email.
   */
  public static final Attribute IDX_EMAIL = new Attribute(100);

  /**
   * This is an inversion on email address.  The first part of the value
   * is the email address (as a string).  After that is the username.  This provides easy
   * lookup of usernames based on email address.
   */
  public static final Inversion INV_EMAIL =
      new Inversion(DB0EAV.SCHEMA, ENTITY, A_EMAIL, DB0EAV.INDEX_EMAIL_TO_FEUSER, IDX_EMAIL);

  /**
   * Secondary direction (rather than primary) so that we can look up a username by email
   */
  public static final Inversion INV_EMAIL_SECONDARY = INV_EMAIL.getInverseInversion();

  /**
   * Only stores the handle. No database access happens until a method is called.
   */
  public FEUserEAV(final DorsaVoHandle dbh) {
    this.dbh = dbh;
  }

  /**
   * True when any entry exists for the entity key built from this username; no attributes are
   * read.
   */
  public boolean usernameExists(final String username) throws DbException {
    final Cu cu = Cu.alloc();
    try {
      cu.append(username);
      final EavEntityCu ecu = new EavEntityCu(dbh.get(), ENTITY, cu);
      return ecu.exists();
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * @param email The email address to search for
   * @return the username that has the email address, or NULL if not found
   * @throws DbException if db error
   */
  public String getUsernameForEmail(final String email) throws DbException {
    // val receives the key found by the inversion, and the username is read from its first
    // position; cu holds only the email being searched for.
    final Cu val = Cu.alloc();
    final Cu cu = Cu.alloc();
    cu.append(email);
    try {
      // Looks up through the secondary direction so the search key is the email. When several
      // users share an address, only the first entry found is returned.
      if (!INV_EMAIL_SECONDARY.next(dbh.get(), cu, val)) {
        return null;
      }
      return val.stringAt(0);
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      val.dispose();
      cu.dispose();
    }
  }

  /**
   * Returns null for an unknown user. Attributes that were never stored get defaults: null for the
   * strings, the BUILTIN auth type, false for Crucible access and 0 for the reset timestamp and
   * failed-login count.
   */
  public FEUser load(String username) throws DbException {
    final Cu cu = Cu.alloc();
    try {
      cu.append(username);
      final EavEntityCu ecu = new EavEntityCu(dbh.get(), ENTITY, cu);
      if (!ecu.exists()) {
        return null;
      }
      FEUser user = new FEUser(username);
      user.setEmail(ecu.getString(A_EMAIL, null));
      user.setDisplayName(ecu.getString(A_DISPLAYNAME, null));
      user.setPasswordHash(ecu.getString(A_PASSWORDHASH, null));
      user.setAuthType(LegacyUser.AuthType.fromKey(ecu.getInt(A_AUTHTYPE, LegacyUser.AuthType.BUILTIN.getKey())));
      user.setCrucibleEnabled(ecu.getBoolean(A_CRU_ENABLED, false));
      user.setPasswordResetSRnd(ecu.getString(A_PASSWORDRESET_SRND, null));
      user.setPasswordResetTimeStamp(ecu.getLong(A_PASSWORDRESET_TIMESTAMP, 0));
      user.setFailedLoginAttempts(ecu.getLong(A_FAILEDLOGINCOUNT, 0));
      return user;
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();

    }
  }

  public void update(FEUser user) throws DbException {
    final Cu cu = Cu.alloc();
    try {
      cu.append(user.getUsername());
      final EavEntityCu ecu = new EavEntityCu(dbh.get(), ENTITY, cu);
      // Makes sure the primary key exists before any attribute is written, so update also works as
      // create.
      ecu.createPK();

      // A blank or all-whitespace email is stored as null, so no inversion entry is kept for it
      // and getUsernameForEmail will not find this user by an empty address.
      ecu.updateStringInversion(INV_EMAIL, StringUtils.isBlank(user.getEmail()) ? null : user.getEmail());
      ecu.updateString(A_DISPLAYNAME, user.getDisplayName());
      ecu.updateString(A_PASSWORDHASH, user.getPasswordHash());
      // The Crucible-enabled flag is not written here; it changes only through setCrucibleEnabled
      // or updateInitialCrucibleUsers.
      ecu.updateInt(A_AUTHTYPE, user.getAuthType().getKey());
      ecu.updateString(A_PASSWORDRESET_SRND, user.getPasswordResetSRnd());
      ecu.updateLong(A_PASSWORDRESET_TIMESTAMP, user.getPasswordResetTimeStamp());
      ecu.updateLong(A_FAILEDLOGINCOUNT, user.getFailedLoginAttempts());
      dbh.commit();
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * Returns null for an unknown user. Each missing setting falls back to the matching value of the
   * shared default profile, except cookie preferences, which default to an empty string.
   */
  public LegacyUserProfile loadProfile(String username) throws DbException {
    final Cu cu = Cu.alloc();
    try {
      cu.append(username);
      final EavEntityCu ecu = new EavEntityCu(dbh.get(), ENTITY, cu);
      if (!ecu.exists()) {
        return null;
      }
      LegacyUserProfile profile = new LegacyUserProfile(username);
      profile.setTimezone(ecu.getString(A_TIMEZONE, LegacyUserProfileManager.DEFAULT_PROFILE.getTimezone()));
      profile.setTabwidth(ecu.getInt(A_TABWIDTH, LegacyUserProfileManager.DEFAULT_PROFILE.getTabwidth()));
      profile.setCookiePrefs(ecu.getString(A_COOKIEPREFS, ""));
      profile.setWatchMode(ecu.getInt(A_WATCHMODE, LegacyUserProfileManager.DEFAULT_PROFILE.getWatchMode()));
      profile.setEmailFormat(ecu.getInt(A_EMAILFORMAT, LegacyUserProfileManager.DEFAULT_PROFILE.getEmailFormat()));
      profile.setChangesetsPerPage(ecu.getInt(A_CHANGESETSPERPAGE, LegacyUserProfileManager.DEFAULT_PROFILE.getChangesetsPerPage()));
      profile.setMaxFilesPerChangeset(ecu.getInt(A_MAXFILESPERCHANGESET, LegacyUserProfileManager.DEFAULT_PROFILE.getMaxFilesPerChangeset()));
      profile.setIdeConnectorPort(ecu.getInt(A_IDECONNECTORPORT, LegacyUserProfileManager.DEFAULT_PROFILE.getIdeConnectorPort()));
      profile.setEnableIde(ecu.getBoolean(A_ENABLEIDE, LegacyUserProfileManager.DEFAULT_PROFILE.isEnableIde()));
      profile.setContext(ecu.getInt(A_CONTEXT, LegacyUserProfileManager.DEFAULT_PROFILE.getContext()));
      profile.setUploadType(ecu.getString(A_UPLOAD_TYPE, LegacyUserProfileManager.DEFAULT_PROFILE.getUploadType()));
      profile.setUploadMethod(ecu.getString(A_UPLOAD_METHOD, LegacyUserProfileManager.DEFAULT_PROFILE.getUploadMethod()));
      profile.setUploadCharset(ecu.getString(A_UPLOAD_CHARSET, LegacyUserProfileManager.DEFAULT_PROFILE.getUploadCharset()));
      profile.setAutoMarkFilesRead(ecu.getBoolean(A_AUTO_MARK_FILES, LegacyUserProfileManager.DEFAULT_PROFILE.isAutoMarkFilesRead()));
      return profile;
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  public void updateProfile(LegacyUserProfile profile) throws DbException {
    final Cu cu = Cu.alloc();
    try {
      cu.append(profile.getUsername());
      final EavEntityCu ecu = new EavEntityCu(dbh.get(), ENTITY, cu);
      // Like update, this creates the user key if needed, so saving a profile for an unknown
      // username also creates that user's entry.
      ecu.createPK();
      ecu.updateString(A_TIMEZONE, profile.getTimezone());
      ecu.updateInt(A_TABWIDTH, profile.getTabwidth());
      ecu.updateString(A_COOKIEPREFS, profile.getCookiePrefs());
      ecu.updateInt(A_WATCHMODE, profile.getWatchMode());
      ecu.updateInt(A_EMAILFORMAT, profile.getEmailFormat());
      ecu.updateInt(A_CHANGESETSPERPAGE, profile.getChangesetsPerPage());
      ecu.updateInt(A_MAXFILESPERCHANGESET, profile.getMaxFilesPerChangeset());
      ecu.updateInt(A_IDECONNECTORPORT, profile.getIdeConnectorPort());
      ecu.updateBoolean(A_ENABLEIDE, profile.isEnableIde());
      ecu.updateInt(A_CONTEXT, profile.getContext());
      ecu.updateString(A_UPLOAD_TYPE, profile.getUploadType());
      ecu.updateString(A_UPLOAD_METHOD, profile.getUploadMethod());
      ecu.updateString(A_UPLOAD_CHARSET, profile.getUploadCharset());
      ecu.updateBoolean(A_AUTO_MARK_FILES, profile.isAutoMarkFilesRead());
      dbh.commit();
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  public List<String> listAllUserNames() throws DbException {
    final Cu cu = Cu.alloc();
    try {
      List<String> result = new LinkedList<String>();
      cu.append(ENTITY);
      // pl marks where the username starts inside each key found by the scan.
      final int pl = cu.length();
      final ItemSpace is = dbh.get();
      // next fills cu with the next key that shares the first pl positions and returns false once
      // no such key is left.
      while (is.next(cu, pl)) {
        String uname = cu.stringAt(pl);
        result.add(uname);
        // Cuts the key back to the end of the username and bumps the suffix at pl, so the
        // following next skips this user's remaining attribute keys and lands on the next
        // username.
        cu.setLength(cu.skipString(pl));
        cu.incrementSuffix(pl);
      }
      return result;
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * Users whose mapping attribute is null or empty are left out, so the result has an entry only
   * for users with at least one stored mapping string.
   */
  public Map<String,Map<String,String>> listAllMappings() throws DbException {
    final Cu cu = Cu.alloc();
    final Map<String,Map<String,String>> result = new HashMap<String, Map<String, String>>();
    try {
      cu.append(ENTITY);
      final int pl = cu.length();
      final ItemSpace is = dbh.get();
      while (is.next(cu, pl)) {
        final String uname = cu.stringAt(pl);

        cu.append(A_AUTHORMAPPING);
        final int len = cu.length();
        is.next(cu, len);
        final String mapping = cu.stringAt(len);
        if (!Strings.isNullOrEmpty(mapping)) {
          result.put(uname, parseMapping(mapping));
        }
        cu.setLength(cu.skipString(pl));
        cu.incrementSuffix(pl);
      }
      return result;
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * Splits on commas and then on colons; for example "a@x:ann,b@x:bob" gives {a@x=ann, b@x=bob}. A
   * token without exactly one colon, such as "bad" or "a:b:c", is skipped, and a repeated email
   * keeps its last username.
   */
  private Map<String,String> parseMapping(String mapstring) {
    final Map<String,String> mappings = new HashMap<String,String>();
    final StringTokenizer toks = new StringTokenizer(mapstring,",");
    while (toks.hasMoreTokens()) {
      final String[] mapping = toks.nextToken().split(":");
      if (mapping.length == 2) {
        final String email = mapping[0];
        final String uname = mapping[1];

        mappings.put(email, uname);
      }
    }
    return mappings;
  }

  public int countNumberOfCrucibleUsers() throws DbException {
    final Cu cu = Cu.alloc();
    try {
      int count = 0;
      cu.append(ENTITY);
      final int pl = cu.length();
      final ItemSpace is = dbh.get();
      // Counts a user only when the exact key entity, username, CRU_ENABLED, true exists, so users
      // stored with false or without the attribute are not counted.
      while (is.next(cu, pl)) {

        // Truncating first drops whatever attribute key next landed on, so the probe is built
        // directly after the username.
        cu.setLength(cu.skipString(pl));
        cu.append(A_CRU_ENABLED).append(true);
        if (is.exists(cu)) count++;

        cu.setLength(cu.skipString(pl));
        cu.incrementSuffix(pl);
      }
      return count;
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * Uses the same existence probe as countNumberOfCrucibleUsers, so the size of this list equals
   * that count for the same data.
   */
  public List<String> listAllCrucibleUserNames() throws DbException {
    final Cu cu = Cu.alloc();
    try {
      List<String> result = new LinkedList<String>();
      cu.append(ENTITY);
      final int pl = cu.length();
      final ItemSpace is = dbh.get();
      while (is.next(cu, pl)) {
        String uname = cu.stringAt(pl);

        cu.setLength(cu.skipString(pl));
        cu.append(A_CRU_ENABLED).append(true);
        if (is.exists(cu)) result.add(uname);

        cu.setLength(cu.skipString(pl));
        cu.incrementSuffix(pl);
      }
      return result;
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * Loads each user in full through load, which opens its own cursor, so this costs one record
   * read per username found in the scan.
   */
  public List<FEUser> getAllUsers() throws DbException {
    final Cu cu = Cu.alloc();
    try {
      List<FEUser> result = new LinkedList<FEUser>();
      cu.append(ENTITY);
      final int pl = cu.length();
      final ItemSpace is = dbh.get();
      while (is.next(cu, pl)) {
        String uname = cu.stringAt(pl);
        result.add(load(uname));
        cu.setLength(cu.skipString(pl));
        cu.incrementSuffix(pl);
      }
      return result;
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * Matching ignores case and is a prefix test, tried in order on the username, then the email,
   * then each word of the display name. Each user is added at most once, because the later tests
   * run only when the earlier ones fail.
   */
  public List<FEUser> listUsersWithNamesMatching(String subString) throws DbException {
    subString = StringUtil.toLower(subString);
    final Cu cu = Cu.alloc();
    final Cu attr = Cu.alloc();
    try {
      List<FEUser> result = new LinkedList<FEUser>();
      cu.append(ENTITY);
      final int pl = cu.length();
      final ItemSpace is = dbh.get();
      while (is.next(cu, pl)) {
        String uname = cu.stringAt(pl);
        if (StringUtil.toLower(uname).startsWith(subString)) {
          result.add(load(uname));
          // After a username match the key is still truncated here, so the suffix increment at the
          // end of the loop steps past this user as in the other scans.
          cu.setLength(cu.skipString(pl));
        } else {
          // The cursor is truncated here too, because the attribute lookups below need the bare
          // entity plus username prefix.
          cu.setLength(cu.skipString(pl));

          // attr is a second cursor so that these lookups do not move cu, which must stay on the
          // current username for the step at the end of the loop.
          attr.clear();
          attr.append(cu);
          attr.append(A_EMAIL);
          final int emailLocation = attr.length();

          boolean emailMatches = false;
          // Finds this user's stored email key, if any; the address itself starts at
          // emailLocation.
          if (is.next(attr, attr.length())) {
            String emailAddress = attr.stringAt(emailLocation);
            if (emailAddress != null && StringUtil.toLower(emailAddress).startsWith(subString)) {
              result.add(load(uname));
              emailMatches = true;
            }
          }

          if (!emailMatches) {
            attr.clear();
            attr.append(cu);
            attr.append(A_DISPLAYNAME);
            final int displayNameLocation = attr.length();

            if (is.next(attr, displayNameLocation)) {
              String displayName = attr.stringAt(displayNameLocation);
              if (displayName != null) {
                // Splits on single non-word characters. For example, "Jane Doe-Smith" gives jane,
                // doe and smith, so the search "smi" matches; adjacent separators give empty
                // words, which only an empty search matches.
                String[] words = StringUtil.toLower(displayName).split("\\W");
                for (String word : words) {
                  if (word.startsWith(subString)) {
                    result.add(load(uname));
                    break;
                  }
                }
              }
            }
          }
        }
        // Runs on every path, so each iteration ends with cu cut to the username and its suffix
        // bumped.
        cu.incrementSuffix(pl);
      }
      return result;
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
      attr.dispose();
    }
  }

  /**
   * Does nothing for an unknown user, without creating an entry and without committing.
   */
  public void setCrucibleEnabled(final String username, final boolean enabled) throws DbException {
    final Cu cu = Cu.alloc();
    try {
      cu.append(username);
      final EavEntityCu ecu = new EavEntityCu(dbh.get(), ENTITY, cu);
      if (!ecu.exists()) return;

      ecu.updateBoolean(A_CRU_ENABLED, enabled);
      dbh.commit();
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * Key of a counter in the constants area. A non-zero value marks the initial Crucible enabling
   * as already done.
   */
  public static final String CRU_USER_UPGRADE_ALREADY_PERFORMED = "crucible.user.upgrade.performed";

  /**
   * Runs at most once per database: it returns early when the counter is non-zero and otherwise
   * increments it after the scan. Users are enabled in key order until maxCruUsers is reached;
   * with maxCruUsers 0 nobody is enabled, but the counter is still set.
   */
  public void updateInitialCrucibleUsers(int maxCruUsers) throws DbException {
    final Cu cu = Cu.alloc();
    try {
      final long val = DorsaVoUtil.getLong(dbh.get(), DB0EAV.CONSTANTS, CRU_USER_UPGRADE_ALREADY_PERFORMED);
      if (val != 0) return;

      int enabledUsers = 0;
      cu.append(ENTITY);
      final int pl = cu.length();
      final ItemSpace is = dbh.get();
      // next runs before the limit is checked, so the cursor may move to one more user than is
      // enabled.
      while (is.next(cu, pl) && (enabledUsers < maxCruUsers)) {
        cu.setLength(cu.skipString(pl));
        cu.append(A_CRU_ENABLED).append(true);
        // Inserts the CRU_ENABLED=true key directly rather than through EavEntityCu. The change
        // takes effect at the single commit after the counter update.
        is.insert(cu);
        enabledUsers++;

        cu.setLength(cu.skipString(pl));
        cu.incrementSuffix(pl);
      }
      Logs.APP_LOG.info("Enabled " + enabledUsers + " users as Crucible users.");
      DorsaVoUtil.incrementLong(dbh.get(), DB0EAV.CONSTANTS, CRU_USER_UPGRADE_ALREADY_PERFORMED);
      dbh.commit();
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * Removes every stored author mapping for the user and commits; no existence check is made
   * first.
   */
  public void deleteAuthorMappings(String username) throws DbException {
    final Cu cu = Cu.alloc();
    try {
      cu.append(username);
      final EavEntityCu ecu = new EavEntityCu(dbh.get(), ENTITY, cu);
      ecu.deleteValues(A_AUTHORMAPPING);
      dbh.commit();
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }
}
