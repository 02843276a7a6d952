/*
 * Reads every persistent login record from the key-value store and turns each into a
 * DB0LoginCookie. findLoginCookies walks all keys under the login entity class with one cursor and
 * hands each key to readLoginCookie. readLoginCookie decodes the fields straight out of the key.
 * The cursor is disposed on both the normal and the failing path.
 */
package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.fisheye.config.DB0EAV;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.DbException;
import com.google.common.collect.Lists;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.List;

@Deprecated
public class LoginEAV
{
    /**
     * Entity class whose keys hold the login records; it is the only prefix scanned.
     */
    private static final EntityClass LOGIN_TABLE = DB0EAV.PERSISTENT_LOGIN;
    private final DorsaVoHandle dbh;

    public LoginEAV(DorsaVoHandle dbh)
    {
        this.dbh = dbh;
    }

    /**
     * Reads all persistent login cookies.
     *
     * @return a List of the stored DB0LoginCookie's
     * @throws com.evbevex.fisheye.rep.DbException
     *          if reading fails
     */
    @SuppressWarnings({"unchecked"})
    public List<DB0LoginCookie> findLoginCookies() throws DbException
    {
        Cu cu;
        // The cursor starts as just the entity-class prefix, and the loop below moves it to each
        // stored key in turn.
        cu = Cu.alloc().append(LOGIN_TABLE);
        try
        {
            // Prefix length passed to every next call; it is taken before the loop, while the
            // cursor holds only the entity class.
            int pos = cu.length();
            ItemSpace is = dbh.get();
            List<DB0LoginCookie> loginCookies = Lists.newArrayList();
            // readLoginCookie reads the key through the same cursor, so each cookie must be
            // decoded before next moves the cursor on.
            while (is.next(cu, pos))
            {
                final DB0LoginCookie loginCookie = readLoginCookie(cu);
                loginCookies.add(loginCookie);
            }
            return loginCookies;

        }
        catch (IOException e)
        {
            // Store I/O failures reach callers only as DbException.
            throw new DbException(e);
        }
        finally
        {
            cu.dispose();
        }
    }

    /**
     * Fields are read in a fixed sequence: username, loginId, type, rnd, create date,
     * recursive-url flag, then an optional url. Each skip call moves past the field just read, so
     * this order must match the stored key layout exactly.
     */
    private static DB0LoginCookie readLoginCookie(Cu cu)
    {
        int pos = cu.skipEntityClass(0);
        DB0LoginCookie loginCookie = new DB0LoginCookie();

        final String username = cu.stringAt(pos);
        pos = cu.skipString(pos);
        loginCookie.setUsername(username);

        final long loginId = cu.longAt(pos);
        pos = cu.skipLong(pos);
        loginCookie.setLoginId(loginId);

        // The type is stored as a long and narrowed to int by the cast.
        final int type = (int) cu.longAt(pos);
        pos = cu.skipLong(pos);
        loginCookie.setType(type);

        final String rnd = cu.stringAt(pos);
        pos = cu.skipString(pos);
        loginCookie.setRnd(rnd);

        final long date = cu.longAt(pos);
        pos = cu.skipLong(pos);
        loginCookie.setCreateDate(date);

        final boolean recursiveUrl = cu.booleanAt(pos);
        pos = cu.skipBoolean(pos);
        loginCookie.setRecursiveUrl(recursiveUrl);

        // the url is optional and only present when a string follows
        String url = null;
        // When this test fails, the cookie's url is never set and keeps whatever default
        // DB0LoginCookie gives it.
        if (cu.typeAt(pos) == 2)
        {
            url = cu.stringAt(pos);
            loginCookie.setUrl(url);
        }

        return loginCookie;
    }

}
