package com.evbevex.fisheye.rep.activity;

import com.atlassian.utils.process.ExternalProcess;
import com.atlassian.utils.process.ProcessMonitor;
import com.evbevex.fisheye.util.UrlUtils;

import java.util.List;

/**
 * Records the commands a repository runs in its list of recent activities, so the admin pages
 * can show what the repository is doing. Passwords in the command lines are hidden.
 */
public class ActivityLogMonitor implements ProcessMonitor {
    private final List<String> activities;
    private final String prefix;

    /**
     * @param prefix put before each entry, or null
     */
    public ActivityLogMonitor(List<String> activities, String prefix) {
        this.activities = activities;
        this.prefix = prefix;
    }

    public void onBeforeStart(ExternalProcess process) {
        StringBuilder sb = new StringBuilder();
        if (prefix != null) {
            sb.append(prefix).append(' ');
        }
        // Every argument is followed by a space, so the trailing one is trimmed before the line is
        // stored.
        for (String arg : process.getCommand()) {
            sb.append(arg).append(' ');
        }
        // The whole joined line, prefix included, goes through UrlUtils before it is added.
        // Entries are only ever appended, in the order processes start.
        activities.add(UrlUtils.obfucscatePasswordsInString(sb.toString().trim()));
    }

    /**
     * Nothing is recorded when a process finishes. The entry added at start stays as it is.
     */
    public void onAfterFinished(ExternalProcess process) {
    }
}
