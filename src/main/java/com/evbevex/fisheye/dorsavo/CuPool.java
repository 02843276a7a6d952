/*
 * Recycles cursors through a process-wide concurrent queue: alloc takes a pooled cursor or creates
 * one, and free clears a cursor and returns it to the queue.
 */
package com.evbevex.fisheye.dorsavo;

import com.evbevex.fisheye.logging.Logs;
import com.dorsavo.Cu;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CuPool {

    private static final Queue<Cu> pool = new ConcurrentLinkedQueue<Cu>();

    public static Cu alloc() {
        try {
            Cu result = pool.poll();
            return result != null ? result : Cu.alloc();
        } catch (Exception e) {
            throw new RuntimeException("Unable to allocate a databse cursor", e);
        }
    }

    /**
     * Null is ignored. A freed cursor must not be used again, since the next alloc may hand it to
     * another caller.
     */
    public static void free(Cu cu) {
        try {
            if (cu != null) {
                cu.clear();
                pool.add(cu);
            }
        } catch (Exception e) {
            Logs.APP_LOG.warn("Unable to deallocate database cursor");
        }
    }

}
