/*
 * Keeps every watch in a map keyed by id, filled from the file on the first call that needs it,
 * and rewrites the whole file after each add, update or delete. The public methods that touch the
 * map are synchronized on the instance, so the map, the next id and the loaded flag change under
 * one lock. Users are compared by their names after USERNAME_NORMALIZATION. stop only sets a flag
 * that isStopped reports.
 */
package com.evbevex.fisheye.web;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.user.UserManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * Users' watches, kept in "watches.txt" in the instance's var folder: one a line, as id, user,
 * repository, path and wayback spec separated by tabs.
 */
@Component("watchManager")
public class DefaultWatchManager implements WatchManager {
    private static final String FILE_NAME = "watches.txt";

    @Resource
    private UserManager userManager;

    /**
     * Insertion order means the file is written in the order watches were read and added, and
     * getWatch returns the first match in that order.
     */
    private final Map<Long, Watch> watches = new LinkedHashMap<Long, Watch>();
    /**
     * One above the highest id read; for ids 3 and 7 in the file it becomes 8.
     */
    private long nextId = 1;
    /**
     * Set before reading, so a read that fails is not retried; the watches read before the failure
     * stay.
     */
    private boolean loaded;
    /**
     * Volatile because stop and isStopped are not synchronized.
     */
    private volatile boolean stopped;

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * A null spec matches only watches stored with no spec or an empty one.
     */
    public Watch getWatch(String username, String repname, Path path) {
        return getWatch(username, repname, path, null);
    }

    public synchronized Watch getWatch(String username, String repname, Path path, WaybackSpec ws) {
        load();
        for (Watch w : watches.values()) {
            if (matches(w, username, repname, path, ws)) {
                return w;
            }
        }
        return null;
    }

    public synchronized Watch getWatch(long watchId) {
        load();
        return watches.get(watchId);
    }

    public synchronized List<Watch> getWatchesForUser(String username) throws DbException {
        load();
        final List<Watch> found = new ArrayList<Watch>();
        final String user = UserManager.USERNAME_NORMALIZATION.apply(username);
        for (Watch w : watches.values()) {
            if (UserManager.USERNAME_NORMALIZATION.apply(w.getUser().getUsername()).equals(user)) {
                found.add(w);
            }
        }
        return found;
    }

    public synchronized List<Watch> getWatchesForRep(String repname) throws DbException {
        load();
        final List<Watch> found = new ArrayList<Watch>();
        for (Watch w : watches.values()) {
            if (w.getRepname().equals(repname)) {
                found.add(w);
            }
        }
        return found;
    }

    public Watch addWatch(String username, String repname, Path path) throws DbException {
        return addWatch(username, repname, path, null);
    }

    /**
     * The getWatch call also loads the file, so nextId already counts the stored ids before a new
     * one is issued; a duplicate request returns the stored watch without writing.
     */
    public synchronized Watch addWatch(String username, String repname, Path path, WaybackSpec ws) {
        final Watch existing = getWatch(username, repname, path, ws);
        if (existing != null) {
            return existing;
        }
        final FecruUser user = userManager.getUser(username);
        if (user == null) {
            throw new IllegalArgumentException("No user " + username);
        }
        final Watch w = new Watch(nextId++, user, repname, path, ws);
        watches.put(w.getId(), w);
        save();
        return w;
    }

    public synchronized void updateWatch(Watch w) {
        load();
        watches.put(w.getId(), w);
        save();
    }

    public synchronized boolean deleteWatch(long id) {
        load();
        if (watches.remove(id) == null) {
            return false;
        }
        save();
        return true;
    }

    /**
     * Java locks are reentrant, so calling the synchronized getWatch and deleteWatch here does not
     * block.
     */
    public synchronized boolean deleteWatch(String username, String repname, Path path, WaybackSpec ws) {
        final Watch w = getWatch(username, repname, path, ws);
        return w != null && deleteWatch(w.getId());
    }

    /**
     * An absent or empty stored spec matches an absent or empty requested one; any other stored
     * spec must equal the requested one.
     */
    private static boolean matches(Watch w, String username, String repname, Path path, WaybackSpec ws) {
        final WaybackSpec spec = w.getWaybackSpec();
        return UserManager.USERNAME_NORMALIZATION.apply(w.getUser().getUsername()).equals(UserManager.USERNAME_NORMALIZATION.apply(username))
                && w.getRepname().equals(repname) && w.getPath().equals(path)
                && (spec == null || spec.isEmpty() ? ws == null || ws.isEmpty() : spec.equals(ws));
    }

    private File file() {
        return new File(AppConfig.getVarDir(), FILE_NAME);
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        final File f = file();
        if (!f.isFile()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                // The limit -1 keeps trailing empty fields, so "1\tbob\trep\t/src\t" splits into
                // five parts with an empty spec instead of four and is not skipped.
                final String[] parts = line.split("\t", -1);
                if (parts.length < 5) {
                    continue;
                }
                // A non-numeric id throws NumberFormatException, caught below, which ends the read
                // and leaves the lines after it unread.
                final long id = Long.parseLong(parts[0]);
                final FecruUser user = userManager.getUser(parts[1]);
                // Lines for unknown users are dropped, and the next save leaves them out of the
                // file.
                if (user == null) {
                    continue;
                }
                final WaybackSpec ws = parts[4].isEmpty() ? null : WaybackSpec.fromCommandString(parts[4]);
                watches.put(id, new Watch(id, user, parts[2], new Path(parts[3]), ws));
                nextId = Math.max(nextId, id + 1);
            }
        } catch (IOException | RuntimeException e) {
            Logs.APP_LOG.error("Unable to read the watches from " + f, e);
        }
    }

    /**
     * A write failure is only logged; the change stays in the map.
     */
    private void save() {
        final StringBuilder out = new StringBuilder();
        for (Watch w : watches.values()) {
            final WaybackSpec ws = w.getWaybackSpec();
            out.append(w.getId()).append('\t').append(w.getUser().getUsername()).append('\t').append(w.getRepname())
                    .append('\t').append(w.getPath().getPath()).append('\t')
                    .append(ws == null || ws.isEmpty() ? "" : ws.toCommandString()).append('\n');
        }
        try {
            Files.write(file().toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logs.APP_LOG.error("Unable to write the watches to " + file(), e);
        }
    }
}
