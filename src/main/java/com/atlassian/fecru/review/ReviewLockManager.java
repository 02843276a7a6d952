package com.atlassian.fecru.review;

import com.evbevex.crucible.model.Review;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import org.springframework.stereotype.Component;

/**
 * Lets one thread at a time change a review's content: work on the same review waits for the
 * work before it, work on other reviews runs alongside.
 */
@Component("reviewLockManager")
public class ReviewLockManager {
    private final ConcurrentMap<String, ReentrantLock> locks = new ConcurrentHashMap<String, ReentrantLock>();

    public <T> T withReviewLock(Review review, Supplier<T> work) {
        // Reviews without a perma id are keyed by id, with a prefix to keep those keys apart from
        // perma ids.
        final String key = review.getPermaId() != null ? review.getPermaId() : "id:" + review.getId();
        ReentrantLock lock = locks.get(key);
        if (lock == null) {
            // putIfAbsent and a fresh get, so two threads racing on a new key end up with the same
            // lock.
            locks.putIfAbsent(key, new ReentrantLock());
            lock = locks.get(key);
        }
        // Reentrant, so the same thread may nest work on the same review without blocking itself.
        lock.lock();
        try {
            return work.get();
        } finally {
            lock.unlock();
        }
    }
}
