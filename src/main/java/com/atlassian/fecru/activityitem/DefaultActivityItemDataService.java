/*
 * Reads the whole review log in one query, newest first and, among entries with the same time, the
 * higher id first. It turns each entry into an ActivityItemData and keeps those the criteria
 * accept. The read runs inside the current session's transaction when one is active, else inside
 * one it begins and commits itself.
 */
package com.atlassian.fecru.activityitem;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.LogItem;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Component;

/**
 * The recorded events of reviews, read from their logs in the review database.
 */
@Component("activityItemDataService")
public class DefaultActivityItemDataService implements ActivityItemDataService {

    public Iterable<ActivityItemData> listIterable(ActivityItemSearchCriteria criteria) {
        // Only a transaction begun here is committed here; one that is already active stays the
        // caller's to end.
        final boolean own = !HibernateUtil.currentSession().getTransaction().isActive();
        if (own) {
            HibernateUtil.beginTransaction();
        }
        try {
            final Query query = HibernateUtil.currentSession().createQuery(
                    "from LogItem l order by l.createDateTime desc, l.id desc");
            final List<ActivityItemData> items = new ArrayList<ActivityItemData>();
            for (LogItem log : HibernateUtil.<LogItem>typedList(query)) {
                // An entry with no user gives a null username.
                final ActivityItemData item = new ActivityItemData(log.getReview().getPermaId(), log.getAction().getKey(),
                        log.getUser() == null ? null : log.getUser().getUsername(), log.getCreateDate(), log.getDetails());
                // Filtering runs in memory after the full read; criteria with a null perma id keep
                // every entry.
                if (criteria.matches(item)) {
                    items.add(item);
                }
            }
            return items;
        } finally {
            if (own) {
                HibernateUtil.commitTransaction();
            }
        }
    }
}
