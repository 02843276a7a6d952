/*
 * Collects index directories and passes each group to one Optimize run. run() gathers three groups
 * in order: the index folders of each enabled repository under the repositories directory, those
 * under the cache directory's globalfe folder, and, only when isCrucible() returns true, those
 * under its cruidx folder. Each group is found by listing one root for children named idx plus a
 * single digit, and is passed on as absolute paths. Empty groups are skipped without logging.
 * getCacheDir and isCrucible are protected and can be overridden to change the roots or the third
 * group.
 */
package com.evbevex.fisheye.ctl;

import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.logging.Logs;
import com.google.common.io.PatternFilenameFilter;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class OptimizeIndexes implements Runnable {
    /**
     * PatternFilenameFilter matches the whole file name, so "idx3" is taken while "idx12" or
     * "idx3.bak" are not.
     */
    private static final String INDEX_NAME_PATTERN = "idx\\d";
    private static final String CROSS_REPOSITORY_ROOT = "globalfe";
    private static final String CRUCIBLE_ROOT = "cruidx";

    @Override
    public void run() {
        Logs.APP_LOG.info("Optimizing indexes as directed upon last shutdown ... ");

        optimize(" * repository indexes ...", getRepositoryIndexes());
        optimize(" * cross-repository indexes ...", getCrossRepositoryIndexes());
        if (isCrucible()) {
            optimize(" * Crucible index ...", getCrucibleIndex());
        }

        Logs.APP_LOG.info("Done optimising indexes");
    }

    private void optimize(String logEntry, String... indexes) {
        // An empty group, e.g. no enabled repositories or a missing root, logs nothing and starts
        // no Optimize.
        if (indexes.length > 0) {
            Logs.APP_LOG.info(logEntry);
            new Optimize(indexes, true).run();
        }
    }

    private String[] getCrossRepositoryIndexes() {
        File indexRoot = new File(getCacheDir(), CROSS_REPOSITORY_ROOT);
        return getIndexes(indexRoot);
    }

    private String[] getCrucibleIndex() {
        File indexRoot = new File(getCacheDir(), CRUCIBLE_ROOT);
        return getIndexes(indexRoot);
    }

    private String[] getRepositoryIndexes() {
        List<String> indexes = new LinkedList<String>();
        for (RepositoryType repositoryType : AppConfig.getsConfig().getConfig().getRepositoryArray()) {
            // Disabled repositories contribute no indexes, even when their folders exist on disk.
            if (repositoryType.getEnabled()) {
                File indexRoot = new File(AppConfig.getRepositoriesDir(), repositoryType.getName());
                Collections.addAll(indexes, getIndexes(indexRoot));
            }
        }
        return indexes.toArray(new String[indexes.size()]);
    }

    private String[] getIndexes(File indexRoot) {
        File[] files = indexRoot.listFiles(new PatternFilenameFilter(INDEX_NAME_PATTERN));
        // listFiles returns null when the root is not a directory or cannot be read; an empty
        // array lets optimize skip the group.
        if (files == null) {
            return new String[0];
        }
        String[] indexes = new String[files.length];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = files[i].getAbsolutePath();
        }
        return indexes;
    }

    protected File getCacheDir() {
        return AppConfig.getCacheDir();
    }

    protected boolean isCrucible() {
        return AppConfig.isCrucible();
    }
}
