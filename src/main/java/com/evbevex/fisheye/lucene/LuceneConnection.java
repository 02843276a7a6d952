package com.evbevex.fisheye.lucene;

import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.google.common.base.Function;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * A set of Lucene indexes kept side by side under one folder, one sub-folder per index named by
 * its {@link IndexConfig}. Writers are opened per index and shared; each write is committed
 * before {@link #withWriter} returns, so searchers opened afterwards see it.
 */
public class LuceneConnection<T extends Enum<T> & LuceneConnection.IndexConfig> {
    private static final Logger log = Logs.loggerFor(LuceneConnection.class);

    public static final Version VERSION = Version.LUCENE_36;

    /** One index of a connection. */
    public interface IndexConfig {
        /** Name of the index's folder under the connection's folder. */
        String getDirName();
    }

    /** Work done with a writer of one index. */
    public interface WriterAction<R> {
        R perform(IndexWriter writer) throws IOException, DbException;
    }

    /** Work done with searchers over several indexes at once. */
    public interface IndexSearcherActionN<T> {
        void perform(Map<T, IndexSearcher> searchers) throws DbException;
    }

    private final File baseDir;
    private final Class<T> indexType;
    private final Analyzer analyzer;
    private final Map<T, Directory> directories;
    private final Map<T, IndexWriter> writers;
    /** One lock per index for its writes; Lucene forbids holding the writer's own monitor. */
    private final Map<T, Object> writeLocks;

    public LuceneConnection(File baseDir, Class<T> indexType, Analyzer analyzer) {
        this.baseDir = baseDir;
        this.indexType = indexType;
        this.analyzer = analyzer;
        // EnumMaps keyed by the index type; writeLocks is filled up front so withWriter never
        // finds a null lock for a constant of the type.
        this.directories = new EnumMap<T, Directory>(indexType);
        this.writers = new EnumMap<T, IndexWriter>(indexType);
        this.writeLocks = new EnumMap<T, Object>(indexType);
        for (T index : indexType.getEnumConstants()) {
            writeLocks.put(index, new Object());
        }
    }

    public File getBaseDir() {
        return baseDir;
    }

    public File getIndexDir(T index) {
        return new File(baseDir, index.getDirName());
    }

    public Analyzer getAnalyzer() {
        return analyzer;
    }

    private synchronized Directory getDirectory(T index) throws IOException {
        Directory dir = directories.get(index);
        if (dir == null) {
            File f = getIndexDir(index);
            // A missing folder is created; failure surfaces as an IOException, which withWriter
            // turns into DbException.
            if (!f.isDirectory() && !f.mkdirs()) {
                throw new IOException("Could not create index folder " + f);
            }
            dir = FSDirectory.open(f);
            directories.put(index, dir);
        }
        return dir;
    }

    private synchronized IndexWriter getWriter(T index) throws IOException {
        IndexWriter writer = writers.get(index);
        if (writer == null) {
            IndexWriterConfig config = new IndexWriterConfig(VERSION, analyzer);
            // CREATE_OR_APPEND keeps an existing index and creates one in an empty folder.
            config.setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
            writer = new IndexWriter(getDirectory(index), config);
            writers.put(index, writer);
        }
        return writer;
    }

    /**
     * Runs the action with the index's writer and commits what it wrote.
     */
    public <R> R withWriter(T index, WriterAction<R> action) throws DbException {
        try {
            // The writer is fetched under the connection's monitor, then used under the index's
            // own lock, so writes to different indexes run in parallel.
            IndexWriter writer = getWriter(index);
            synchronized (writeLocks.get(index)) {
                // Action and commit share the lock, so a commit never includes half of another
                // action's writes.
                R result = action.perform(writer);
                writer.commit();
                return result;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * For actions that throw no checked exceptions.
     */
    public <R> R withWriter(T index, final Function<IndexWriter, R> action) throws DbException {
        return withWriter(index, new WriterAction<R>() {
            public R perform(IndexWriter writer) {
                return action.apply(writer);
            }
        });
    }

    /**
     * Opens a searcher on each of the given indexes, runs the action with them and closes them
     * again. An index that was never written is created empty first.
     */
    public void withIndexSearchers(EnumSet<T> indexes, IndexSearcherActionN<T> action) throws DbException {
        Map<T, IndexSearcher> searchers = new EnumMap<T, IndexSearcher>(indexType);
        try {
            for (T index : indexes) {
                Directory dir = getDirectory(index);
                // IndexReader.open fails on a folder with no commit, so an empty action is run to
                // make withWriter commit an empty index.
                if (!IndexReader.indexExists(dir)) {
                    withWriter(index, new WriterAction<Void>() {
                        public Void perform(IndexWriter writer) {
                            return null;
                        }
                    });
                }
                // A fresh reader per call, so it sees every commit made before it opened.
                searchers.put(index, new IndexSearcher(IndexReader.open(dir)));
            }
            action.perform(searchers);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            // Closes only the readers already opened, so a failure partway through still releases
            // them; close failures are logged, not thrown.
            for (IndexSearcher searcher : searchers.values()) {
                try {
                    searcher.getIndexReader().close();
                } catch (IOException e) {
                    log.warn("Could not close index reader", e);
                }
            }
        }
    }

    /**
     * Closes the writers and folders of this connection.
     */
    public synchronized void close() {
        // Writers close before the folders they write to. Clearing the maps lets later calls
        // reopen both lazily.
        for (IndexWriter writer : writers.values()) {
            try {
                writer.close();
            } catch (IOException e) {
                log.warn("Could not close index writer", e);
            }
        }
        writers.clear();
        for (Directory dir : directories.values()) {
            try {
                dir.close();
            } catch (IOException e) {
                log.warn("Could not close index folder", e);
            }
        }
        directories.clear();
    }
}
