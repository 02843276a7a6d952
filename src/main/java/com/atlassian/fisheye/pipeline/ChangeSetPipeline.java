package com.atlassian.fisheye.pipeline;

import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.logging.Logs;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Takes changesets that repositories have scanned through the phases of their indexing, in
 * phase order, on a pool of threads per phase. Within a phase, earlier changesets go first.
 */
public class ChangeSetPipeline {

    private static final long POLL_MILLIS = 500;

    private final Map<PipelinePhase, PhaseProcessor> processors = new EnumMap<PipelinePhase, PhaseProcessor>(PipelinePhase.class);
    private final Map<PipelinePhase, Integer> threadCounts = new EnumMap<PipelinePhase, Integer>(PipelinePhase.class);
    private final Map<PipelinePhase, BlockingQueue<ChangeSetEntry>> queues = new EnumMap<PipelinePhase, BlockingQueue<ChangeSetEntry>>(PipelinePhase.class);
    private final List<Thread> workers = new ArrayList<Thread>();
    private volatile boolean started;

    public ChangeSetPipeline() {
        for (PipelinePhase phase : PipelinePhase.values()) {
            // Entries come out oldest first by timestamp; equal timestamps come out in no set
            // order. 16 is only the initial capacity, as the queue is unbounded.
            queues.put(phase, new PriorityBlockingQueue<ChangeSetEntry>(16, (a, b) -> Long.compare(a.getTimestamp(), b.getTimestamp())));
        }
    }

    /**
     * Sets the processor of a phase and how many threads run it; takes effect at startup.
     */
    public synchronized void registerPhaseProcessor(PipelinePhase phase, PhaseProcessor processor, int threadCount) {
        processors.put(phase, processor);
        // A count of 0 or less still gets one thread, so a registered phase always runs.
        threadCounts.put(phase, Math.max(1, threadCount));
    }

    /**
     * Queues an entry for the first phase.
     */
    public void put(ChangeSetEntry entry) {
        // The queue is unbounded, so adding never blocks. Entries put before startup wait there
        // until it.
        queues.get(PipelinePhase.values()[0]).add(entry);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Starts the threads of every phase that has a processor.
     */
    public synchronized void startup(RepositoryManager repositoryManager) {
        if (started) {
            return;
        }
        started = true;
        for (final PipelinePhase phase : PipelinePhase.values()) {
            final PhaseProcessor processor = processors.get(phase);
            if (processor == null) {
                continue;
            }
            for (int i = 0; i < threadCounts.get(phase); i++) {
                Thread worker = new Thread(() -> work(phase, processor), "ChangeSetPipeline-" + phase + "-" + i);
                // Daemon threads do not keep the JVM alive when shutdown is never called.
                worker.setDaemon(true);
                workers.add(worker);
                worker.start();
            }
        }
    }

    /**
     * Stops the threads; queued entries are dropped, as the repositories scan them again when
     * they start.
     */
    public synchronized void shutdown() {
        // This is cleared first, so a worker busy with an entry leaves its loop after finishing
        // it.
        started = false;
        for (Thread worker : workers) {
            worker.interrupt();
        }
        workers.clear();
        for (BlockingQueue<ChangeSetEntry> queue : queues.values()) {
            queue.clear();
        }
    }

    private void work(PipelinePhase phase, PhaseProcessor processor) {
        BlockingQueue<ChangeSetEntry> queue = queues.get(phase);
        // This is the index of the phase that entries go to after this one. After the last phase,
        // entries leave the pipeline.
        int next = phase.ordinal() + 1;
        while (started) {
            ChangeSetEntry entry;
            try {
                // The poll is timed, so the loop sees started turn false within half a second even
                // without an interrupt.
                entry = queue.poll(POLL_MILLIS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return;
            }
            if (entry == null) {
                continue;
            }
            try {
                // An entry that is not done with this phase, or whose processor throws, is not
                // queued again and leaves the pipeline here.
                if (processor.processChangesetEntry(entry) && next < PipelinePhase.values().length) {
                    queues.get(PipelinePhase.values()[next]).add(entry);
                }
            } catch (Exception e) {
                Logs.APP_LOG.error("Pipeline phase " + phase + " failed for " + entry, e);
            }
        }
    }
}
