/*
 * Defines the contract for managing per-user watches on a repository path. A watch is looked up
 * either by username, repository name and path, optionally narrowed by a WaybackSpec, or by its
 * numeric id. ChangeSetData groups a changeset with its absolute comment URL, a comment-permission
 * flag and the mapped user. The stop and isStopped methods expose the manager's lifecycle.
 */
package com.evbevex.fisheye.web;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;

import java.util.List;

public interface WatchManager {
    public interface ChangeSetData {
        public ChangeSet getCs();

        public String getCommentUrlAbs();

        public boolean getCanComment();

        public FecruUser getMappedUser();
    }

    public void stop();

    public boolean isStopped();


    public Watch getWatch(String username, String repname, Path path);

    public Watch getWatch(String username, String repname, Path path, WaybackSpec ws);

    public Watch getWatch(long watchId);

    public List<Watch> getWatchesForUser(String username) throws DbException;

    public List<Watch> getWatchesForRep(String repname) throws DbException;


    public Watch addWatch(String username, String repname, Path path) throws DbException;

    public Watch addWatch(String username, String repname, Path path, WaybackSpec ws);

    public void updateWatch(Watch w);

    public boolean deleteWatch(long id);

    public boolean deleteWatch(String username, String repname, Path path, WaybackSpec ws);


}
