/*
 * Provides a non-reentrant lock with one condition, backed either by an AbstractQueuedSynchronizer
 * or by a plain Java monitor, plus a do-nothing variant and two timing programs. create picks the
 * backing from the caller's flag and a probe run once at class load. Each lock gets a sequential
 * id that also serves as its string form. await must be called while the lock is held: it releases
 * the lock, waits for a signal, then takes the lock back before returning.
 */
package com.dorsavo;

import com.dorsavo.examples.PerformanceTimer;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.AbstractQueuedSynchronizer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Lock abstraction. Uses an AbstractQueuedSynchronizer when
 * java.util.concurrent is available, otherwise plain monitor synchronization.
 */
abstract class AbstractLock {
    /**
     * Evaluated once at class initialization and then read by every create call.
     */
    private static final boolean reentrantAvailable = probeReentrantLock();

    /**
     * Any Throwable, such as a NoClassDefFoundError where java.util.concurrent.locks cannot load,
     * counts as unavailable.
     */
    static final boolean probeReentrantLock() {
        try {
            new ReentrantLock();
            return true;
        }
        catch (Throwable e) {
            return false;
        }
    }

    /**
     * A true flag always yields the monitor lock; a false flag yields the synchronizer lock only
     * when the probe succeeded.
     */
    static AbstractLock create(boolean compatibilityModeOnly) {
        if (compatibilityModeOnly) {
            return new AbstractLock.SynchronizedLock();
        }
        else if (reentrantAvailable) {
            return new AbstractLock.AbstractQueuedSynchronizerLock();
        }
        else {
            return new AbstractLock.SynchronizedLock();
        }
    }

    public AbstractLock() {
    }

    abstract void lock();

    abstract void unlock();

    /**
     * Try acquiring lock.
     * 
     * @return true if acquired; otherwise false
     */
    abstract boolean tryLock();

    /**
     * The lock must be locked.
     */
    abstract void await();

    abstract void signal();

    abstract boolean isHeld();

    static private int idCounter = 0;

    int id;
    {
        // The instance initializer runs before constructor bodies, so the first lock gets id 0,
        // the next 1, and so on.
        id = idCounter++;
    }

    @Override
    public String toString() {
        return Integer.toString(getId());
    }

    public int getId() {
        return id;
    }

    /**
     * Although it extends TestableLock, it overrides all six operations, so none of the no-op
     * behaviour is inherited.
     */
    private static class SynchronizedLock extends AbstractLock.TestableLock {
        // state == 0 ? free : -1 = exclusively locked.
        // @GuardedBy this
        private volatile int state;
        private volatile int waiters;
        Thread owner;

        SynchronizedLock() {
        }

        @Override
        public final synchronized void lock() {
            // The loop rechecks state after every wakeup because notifyAll wakes all waiters and
            // only one can take the lock. An interrupt is swallowed and waiting continues.
            while (state != 0)
                try {
                    wait();
                }
                catch (InterruptedException e) {
                }
            state = -1;
            owner = Thread.currentThread();
        }

        @Override
        public final synchronized void unlock() {
            // Unlocking a lock that is already free throws IllegalMonitorStateException.
            if (state != -1)
                throw new IllegalMonitorStateException();
            state = 0;
            owner = null;
            if (waiters > 0) // omit for performance?
                notifyAll();
            else
                notify();
        }

        @Override
        public final synchronized boolean tryLock() {
            if (state == 0) {
                state = -1;
                owner = Thread.currentThread();
                return true;
            }
            else
                return false;
        }

        @Override
        public final synchronized void await() {
            if (state == 0)
                throw new IllegalMonitorStateException();
            // Saves -1, frees the lock and wakes blocked threads so one can enter lock while this
            // thread waits for signal's notifyAll.
            int savedState = state;
            state = 0;
            notifyAll();
            try {
                wait();
            }
            catch (InterruptedException e) {
            }
            // After waking, another thread may hold the lock. The loop waits until state is 0
            // before restoring the saved -1.
            while (state != 0)
                try {// Wait for exclusive use by this thread (after the wait).
                    wait();
                }
                catch (InterruptedException e) {
                }
            state = savedState;
        }

        @Override
        public final synchronized void signal() {
            notifyAll();
        }

        @Override
        public boolean isHeld() {
            // Not synchronized; it relies on state being volatile.
            return state == -1;
        }
    }

    static class AbstractQueuedSynchronizerLock extends AbstractLock {

        /**
         * State -1 is locked exclusively, 0 is unlocked, above 0 counts shared
         * holders. Not reentrant.
         */
        private static class Sync extends AbstractQueuedSynchronizer {
            private Sync() {
            }

            @Override
            protected boolean tryAcquire(int i) {
                // The CAS from 0 to -1 admits a single exclusive holder and fails while shared
                // holders keep the state above 0.
                return compareAndSetState(0, -1); // locked exclusively
            }

            @Override
            protected boolean tryRelease(int i) {
                setState(0); // unlocked by zero
                return true;
            }

            @Override
            protected int tryAcquireShared(int i) {
                int s = getState();
                // Returns 0 on success and -1 when the CAS loses a race; AQS treats the negative
                // result as failure and queues the caller.
                return compareAndSetState(s, s + 1) ? 0 : -1;
            }

            @Override
            protected boolean tryReleaseShared(int i) {
                int s = getState();
                // Decrements only a positive count.
                if (s > 0)
                    return compareAndSetState(s, s - 1);
                return false;
            }

            @Override
            protected boolean isHeldExclusively() {
                return getState() == -1;
            }
        }

        Sync sync = new Sync();
        /**
         * The condition is bound to sync, so signal throws IllegalMonitorStateException unless
         * isHeldExclusively is true.
         */
        AbstractQueuedSynchronizer.ConditionObject condition = sync.new ConditionObject();

        AbstractQueuedSynchronizerLock() {
        }

        @Override
        public void lock() {
            // The argument is ignored by every Sync method.
            sync.acquire(0);
        }

        @Override
        public void unlock() {
            sync.release(0);
        }

        @Override
        public boolean tryLock() {
            // Calls tryAcquire directly, bypassing the AQS queue, so it can succeed ahead of
            // queued threads.
            return sync.tryAcquire(0);
        }

        @Override
        public void await() {
            try {
                // An interrupt is swallowed; AQS reacquires the lock before throwing, so the
                // caller still holds it on return.
                condition.await();
            }
            catch (InterruptedException e) {
            }
        }

        @Override
        public void signal() {
            // signalAll moves every waiter back to compete for the lock.
            condition.signalAll();
        }

        @Override
        public boolean isHeld() {
            return sync.isHeldExclusively();
        }
    }

    /**
     * No-op lock.
     */
    static class TestableLock extends AbstractLock {
        public TestableLock() {
        }

        @Override
        public void lock() {
        }

        @Override
        public boolean tryLock() {
            // Never acquires, so callers always see failure.
            return false;
        }

        @Override
        public void unlock() {
        }

        @Override
        public void await() {
        }

        @Override
        public void signal() {
        }

        @Override
        public boolean isHeld() {
            return false;
        }
    }

    /**
     * Time incrementAndGet() operations.
     */
    public static class TestAtomicInteger {
        /**
         * @param arg
         *            ignored
         */
        public static void main(String[] arg) {
            final AtomicInteger a = new AtomicInteger();
            final PerformanceTimer t = new PerformanceTimer();
            for (int i = 0; i < 50000000L; i++)
                a.incrementAndGet();
            // Passes the same 50,000,000 iteration count that the loop ran.
            t.print("atomic int", 50000000L);
        }
    }

    /**
     * Time CellPosition construction.
     */
    public static class TestConstructItemPointer {
        /**
         * A volatile field forces each new object to be stored, so the construction is not
         * optimized away.
         */
        static volatile CellPosition cellPosition = null;

        /**
         * @param arg
         *            ignored
         */
        public static void main(String[] arg) {
            final PerformanceTimer t = new PerformanceTimer();
            for (int i = 0; i < 1000000000L; i++)
                cellPosition = new CellPosition();
            t.print("construct ip", 1000000000L);
        }
    }

}
