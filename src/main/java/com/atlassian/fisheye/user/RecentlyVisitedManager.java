package com.atlassian.fisheye.user;

import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.user.model.RecentlyVisitedItem;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.user.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * What each signed-in user visited last, per kind of page, newest first and at most
 * {@link #MAX_ITEMS} of a kind. Kept while the server runs.
 */
@Component("recentlyVisitedManager")
public class RecentlyVisitedManager {
    public static final int MAX_ITEMS = 10;

    /**
     * Keyed "TYPE:normalized username", one list per user and kind. Each list is guarded by its
     * own monitor, not by the map.
     */
    private final Map<String, LinkedList<RecentlyVisitedItem>> history = new ConcurrentHashMap<String, LinkedList<RecentlyVisitedItem>>();

    private static String key(RecentlyVisitedItem.Type type, String username) {
        // Usernames that normalize alike share one history.
        return type + ":" + UserManager.USERNAME_NORMALIZATION.apply(username);
    }

    /** Records a visit; a visit to the same thing again moves it to the front. */
    public void addItemToHistory(RecentlyVisitedItem.Type type, FecruUser user, String entityId) {
        // A visit with no user or no entity is not recorded.
        if (user == null || entityId == null) {
            return;
        }
        final String key = key(type, user.getUsername());
        LinkedList<RecentlyVisitedItem> items = history.get(key);
        if (items == null) {
            items = new LinkedList<RecentlyVisitedItem>();
            history.put(key, items);
        }
        // LinkedList is not thread-safe, so every read and every write of a list holds its
        // monitor.
        synchronized (items) {
            // Drops every earlier visit to the same entity, so each entity appears once.
            for (Iterator<RecentlyVisitedItem> i = items.iterator(); i.hasNext(); ) {
                if (i.next().getEntityId().equals(entityId)) {
                    i.remove();
                }
            }
            items.addFirst(new RecentlyVisitedItem(type, entityId, System.currentTimeMillis()));
            // Caps the list at MAX_ITEMS. With 10 items already held, a new visit drops the
            // oldest.
            while (items.size() > MAX_ITEMS) {
                items.removeLast();
            }
        }
    }

    /** The principal's visits of that kind, newest first; none for anonymous users. */
    public List<RecentlyVisitedItem> getHistory(RecentlyVisitedItem.Type type, Principal principal) {
        if (principal == null || Principal.Anonymous.isAnon(principal)) {
            return Collections.emptyList();
        }
        final LinkedList<RecentlyVisitedItem> items = history.get(key(type, principal.getUserName()));
        if (items == null) {
            return Collections.emptyList();
        }
        synchronized (items) {
            // A copy, so callers can iterate it without the lock while visits go on.
            return new ArrayList<RecentlyVisitedItem>(items);
        }
    }
}
