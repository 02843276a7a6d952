package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.LogItem;
import com.evbevex.crucible.model.Review;

import java.util.List;

/**
 * The history of reviews, in the current Hibernate session.
 */
public class LogItemManager {

    public void addLogItem(LogItem item) {
        HibernateUtil.currentSession().save(item);
    }

    /**
     * @return the review's history, oldest first
     */
    public List<LogItem> getLogItems(Review review) {
        return HibernateUtil.typedList(HibernateUtil.currentSession()
                .createQuery("from LogItem l where l.review = :review order by l.createDateTime, l.id")
                .setEntity("review", review));
    }
}
