package com.atlassian.fisheye.quartz;

import com.evbevex.fisheye.logging.Logs;

import java.util.Properties;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The server's job scheduler: one in-memory Quartz scheduler, made with the Spring context and
 * started once the server runs, so that no job fires while the server is still starting.
 */
public class QuartzManager {
    private final Scheduler scheduler;

    public QuartzManager() throws SchedulerException {
        final Properties props = new Properties();
        props.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "FisheyeScheduler");
        // Stops Quartz checking online for a newer version.
        props.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
        props.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
        // At most four jobs run at once; any others wait for a free thread.
        props.setProperty("org.quartz.threadPool.threadCount", "4");
        // Daemon threads do not hold the JVM open when the scheduler is not shut down.
        props.setProperty("org.quartz.threadPool.makeThreadsDaemons", "true");
        // Jobs are kept only in memory, so they must be scheduled again after every restart.
        props.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
        scheduler = new StdSchedulerFactory(props).getScheduler();
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public void start() throws SchedulerException {
        scheduler.start();
        Logs.APP_LOG.debug("Scheduler started");
    }

    /** Stops the scheduler without waiting for running jobs. */
    public void shutdown() throws SchedulerException {
        if (!scheduler.isShutdown()) {
            scheduler.shutdown(false);
        }
    }
}
