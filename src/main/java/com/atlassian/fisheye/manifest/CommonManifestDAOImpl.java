/*
 * Stores and reads per-commit manifests in a key-ordered item space, where each key starts with
 * the manifest entity tag and the commit's numeric id, then an attribute tag (type, depth, parent
 * or paths) and its value, all packed into the key itself. Commit and path strings are turned into
 * numeric ids through the shared string tables, where -1 means not found. Creating a manifest
 * first wipes every record under the commit prefix, then writes the type record (plus depth and
 * parent for deltas) and returns a manifest object built around this DAO, which it calls back for
 * entries. Methods that touch the store build a Cu key, scan or write with it, dispose it in
 * finally where they own it, and rethrow IOException as DbException.
 */
package com.atlassian.fisheye.manifest;

import com.atlassian.fisheye.Visitor;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.InfDbIterable;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;

public class CommonManifestDAOImpl implements CommonManifestDAO, InternalManifestDAO {

    /**
     * Handle whose get() supplies the ItemSpace; it is fetched afresh on every call rather than
     * held.
     */
    private final DorsaVoHandle dbh;
    /**
     * Maps commit ids and paths to numeric ids and back; the ids stored in manifest keys come from
     * here.
     */
    private final CommonStringTables stringTables;

    public CommonManifestDAOImpl(DorsaVoHandle dbh, CommonStringTables stringTables) {
        this.dbh = dbh;
        this.stringTables = stringTables;
    }

    /**
     * Loads the manifest for the given commit id.
     *
     * @param commitId commit Id
     * @return loaded manifest
     */
    @Override
    public CommonManifest load(String commitId) {
        // An unknown commit string fails loudly here, whereas loadManifest on a known id with no
        // records just returns null.
        long commitDbId = stringTables.changeSetIdDB.find(commitId);
        if (commitDbId == -1) {
            throw new DbException("Unable to find commit id for " + commitId);
        }
        return loadManifest(commitDbId);
    }

    @Override
    public CommonManifest loadManifest(long commitDbId) {
        // Stays null when the commit has no type record or the type is neither FULL nor DELTA.
        CommonManifest manifest = null;

        final Cu key = getManifestCu(commitDbId);

        try {
            ItemSpace db = dbh.get();

            // On success next fills the key with the first stored record that begins with this
            // prefix, so the type value sits right after the prefix.
            key.append(CommonSchema.ManifestInfo.A_TYPE);
            int prefixLength = key.length();
            if (db.next(key, prefixLength)) {
                final ManifestType type = ManifestType.fromInt((int) key.longAt(prefixLength));

                switch (type) {
                    case FULL:
                        manifest = loadFullManifest(commitDbId);
                        break;
                    case DELTA:
                        manifest = loadDeltaManifest(commitDbId);
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(key);
        }

        return manifest;
    }

    /**
     * @return return -1 if there is no parent manifest
     */
    @Override
    public long getManifestParentDbId(long commitDbId) {
        final Cu key = getManifestCu(commitDbId);

        try {
            ItemSpace db = dbh.get();

            // Remembers the entity+commit length so the key can be cut back and reused for the
            // parent attribute.
            int keylength = key.length();
            key.append(CommonSchema.ManifestInfo.A_TYPE);

            int typeKeyLen = key.length();
            long parentCommitDbId = -1;
            if (db.next(key, typeKeyLen)) {
                final ManifestType type = ManifestType.fromInt((int) key.longAt(typeKeyLen));

                // only delta manifests have a parent
                if (type == ManifestType.DELTA) {
                    // Truncating drops the type tag and the value that next wrote into the key
                    // before the parent tag is appended.
                    key.setLength(keylength).append(CommonSchema.ManifestInfo.A_PARENT);

                    int parentKeyLen = key.length();
                    if (!db.next(key, parentKeyLen)) {
                        throw new DbException("Could not get delta manifest parent for commit " + getCommitId(commitDbId));
                    }
                    parentCommitDbId = key.longAt(parentKeyLen);
                }
            }

            // -1 both for full manifests and for commits with no manifest at all.
            return parentCommitDbId;
        } catch (IOException e) {
            throw new DbException(e);
        }  finally {
            Cu.dispose(key);
        }
    }

    /**
     * Reads the depth (0 if absent) and the parent commit id; a delta without a parent is treated
     * as corruption, not as an empty manifest.
     */
    private CommonManifest loadDeltaManifest(long commitDbId) {
        final Cu key = getManifestCu(commitDbId);

        try {
            ItemSpace db = dbh.get();

            int keylength = key.length();
            key.append(CommonSchema.ManifestInfo.A_DEPTH);

            int depth = 0;
            int attrLen = key.length();
            if (db.next(key, attrLen)) {
                depth = (int) key.longAt(attrLen);
            }

            long parentCommitDbId = -1;
            key.setLength(keylength).append(CommonSchema.ManifestInfo.A_PARENT);

            attrLen = key.length();
            if (db.next(key, attrLen)) {
                parentCommitDbId = key.longAt(attrLen);
            }

            if (parentCommitDbId == -1) {
                String commitId = getCommitId(commitDbId);
                throw new DbException("Manifest corrupt as could not find parent manifest for " + commitId);
            }

            // The manifest keeps this DAO so it can look up its own entries and its parent later.
            return new DeltaManifest(this, commitDbId, parentCommitDbId, depth);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(key);
        }
    }

    @Override
    public String getCommitId(long commitDbId) {
        return stringTables.changeSetIdDB.get(commitDbId);
    }

    @Override
    public long getPathId(Path path) {
        // Returns -1 when the path was never registered, matching the checks in addManifestEntry.
        return stringTables.pathDB.find(path.getPath());
    }

    @Override
    public boolean exists(String commit) {
        // Unlike load, an unknown commit only logs a warning and reports false.
        long commitDbId = stringTables.changeSetIdDB.find(commit);
        if (commitDbId == -1) {
            Logs.APP_LOG.warn("Commit does not exist when looking for manifest: " + commit);
            return false;
        }

        final Cu key = getManifestCu(commitDbId);

        try {
            ItemSpace db = dbh.get();

            key.append(CommonSchema.ManifestInfo.A_TYPE);
            int prefixLength = key.length();
            // A manifest counts as existing once its type record is present, regardless of whether
            // it has any path entries.
            return db.next(key, prefixLength);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(key);
        }
    }

    /**
     * @param commitDbId manifest commit
     * @param pathId     path
     * @return manifest entry
     */
    @Override
    public ManifestDbEntry getManifestEntry(long commitDbId, long pathId) {
        final Cu key = getManifestCu(commitDbId);

        try {
            ItemSpace db = dbh.get();

            // Key layout for a path record: entity, commit id, paths tag, path id, then the path's
            // last commit id and the deleted flag.
            key.append(CommonSchema.ManifestInfo.A_PATHS);
            key.append(pathId);
            int prefixLength = key.length();
            if (!db.next(key, prefixLength)) {
                // A path missing from this manifest yields null; for deltas, falling back to the
                // parent is left to the caller.
                return null; // not found
            }

            long pathCommitDbId = key.longAt(prefixLength);

            // skipLong returns the offset just past the stored commit id, where the deleted flag
            // begins.
            int offset = key.skipLong(prefixLength);
            boolean deleted = key.booleanAt(offset);

            return new ManifestDbEntry(pathId, pathCommitDbId, deleted);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(key);
        }
    }

    @Override
    public void addManifestEntry(String commit, ManifestEntry manifestEntry) {
        final RevInfoKey key = manifestEntry.getRevInfoKey();
        // Splits the rev info key into path and revision and goes through the string-based
        // overload, so both must already be registered.
        addManifestEntry(commit, key.getPath(), key.getRev(), manifestEntry.isDeleted());
    }

    @Override
    public void dump(long commitDbId) {
        // Loads and walks the whole manifest only when debug logging is on, so it costs nothing
        // otherwise.
        if (Logs.isDebugMode()) {
            CommonManifest manifest = loadManifest(commitDbId);
            Logs.APP_LOG.debug("Dumping manifest " + manifest);
            manifest.visitPaths(new Visitor<ManifestEntry>() {
                @Override
                public void visit(ManifestEntry manifestEntry) {
                    Logs.APP_LOG.debug("Manifest Path key " + manifestEntry.getRevInfoKey() + " from " + manifestEntry);
                }
            });
            Logs.APP_LOG.debug("-------");
        }
    }

    private CommonManifest loadFullManifest(long commitDbId) {
        return new FullManifest(this, commitDbId);
    }

    @Override
    public InfDbIterable<ManifestDbEntry> getManifestEntryIterable(long commitDbId) {
        final Cu key = getManifestCu(commitDbId);
        // The prefix stops after the paths tag with no path id, so iteration covers every path
        // record of this commit in key order.
        key.append(CommonSchema.ManifestInfo.A_PATHS);

        int keyLength = key.length();
        // The key is handed to the iterable, which uses it as its scan prefix, so it is not
        // disposed here.
        return new InfDbIterable<ManifestDbEntry>(dbh, key, keyLength) {
            @Override
            public ManifestDbEntry getElement(Cu key, int elementOffset) throws IOException, DbException {
                // Each element is parsed as path id, commit id, deleted flag, the same layout
                // getManifestEntry reads.
                long pathId = key.longAt(elementOffset);
                int offset = key.skipLong(elementOffset);
                long commitDbId = key.longAt(offset);
                offset = key.skipLong(offset);
                boolean deleted = key.booleanAt(offset);

                return new ManifestDbEntry(pathId, commitDbId, deleted);
            }
        };
    }

    @Override
    public CommonManifest createFullManifest(String commitId) {
        // add registers the commit string if needed and gives its numeric id.
        long commitDbId = stringTables.changeSetIdDB.add(commitId);
        // Clears any earlier manifest for this commit so re-creating replaces it instead of mixing
        // old and new records.
        deleteManifest(commitDbId);

        final Cu key = getManifestCu(commitDbId);

        try {
            ItemSpace db = dbh.get();

            key.append(CommonSchema.ManifestInfo.A_TYPE)
                    .append(ManifestType.FULL.getValue());

            db.insert(key);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(key);
        }

        return loadFullManifest(commitDbId);
    }

    /**
     * @param commitId       commit of manifest
     * @param parentManifest parent manifest
     * @return delta manifest
     */
    @Override
    public CommonManifest createDeltaManifest(String commitId, CommonManifest parentManifest) {
        // The deleted flag aside, a delta stores only type, depth and parent here; its path
        // entries are added afterwards.
        long commitDbId = stringTables.changeSetIdDB.add(commitId);
        deleteManifest(commitDbId);
        final Cu cu = getManifestCu(commitDbId);

        try {
            ItemSpace db = dbh.get();

            // Each attribute is written by cutting the key back to this length and appending a new
            // tag and value.
            final int cukeylength = cu.length();
            cu.append(CommonSchema.ManifestInfo.A_TYPE)
                    .append(ManifestType.DELTA.getValue());

            db.insert(cu);

            // Depth counts the chain of deltas, e.g. a parent of depth 2 gives this manifest depth
            // 3.
            int depth = parentManifest.getDepth() + 1;

            cu.setLength(cukeylength).append(CommonSchema.ManifestInfo.A_DEPTH)
                    .append(depth);

            db.insert(cu);

            // The parent's commit must already be in the change set table; its id is what
            // loadDeltaManifest and getManifestParentDbId read back.
            long parentCommitDbId = stringTables.changeSetIdDB.find(parentManifest.getCommitId());
            if (parentCommitDbId == -1) {
                throw new DbException("Unable to find commit id for parent commit " + parentManifest.getCommitId());
            }

            cu.setLength(cukeylength).append(CommonSchema.ManifestInfo.A_PARENT)
                    .append(parentCommitDbId);

            db.insert(cu);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
        }

        // Reads back the records just written, so the returned object reflects exactly what is
        // stored.
        return loadDeltaManifest(commitDbId);
    }

    /**
     * Returns a fresh entity+commit prefix; the caller owns it and must Cu.dispose it.
     */
    private Cu getManifestCu(long commitDbId) {
        Cu key = Cu.alloc();
        key.append(CommonSchema.ManifestInfo.ENTITY)
                .append(commitDbId);

        return key;
    }

    @Override
    public void addManifestEntry(String commitId, ManifestDbEntry manifestDbEntry) {
        long commitDbId = stringTables.changeSetIdDB.find(commitId);
        // The manifest's commit must already be registered, normally by createFullManifest or
        // createDeltaManifest.
        if (commitDbId == -1) {
            throw new DbException("Unable to find commit id for " + commitId);
        }

        final Cu cu = getManifestCu(commitDbId);

        try {
            ItemSpace db = dbh.get();

            cu.append(CommonSchema.ManifestInfo.A_PATHS);
            cu.append(manifestDbEntry.getPathId());

            // The prefix passed to update ends at the path id, the same prefix getManifestEntry
            // scans for that path.
            int prefixLength = cu.length();

            cu.append(manifestDbEntry.getCommitDbId());
            cu.append(manifestDbEntry.isDeleted());
            db.update(cu, prefixLength);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
        }
    }

    @Override
    public void addManifestEntry(final String manifestCommitId, final Path path, final String pathLastCommitId, final boolean isDeleted) {
        // A path must record the commit that last touched it, so null is rejected before any
        // lookup.
        if (pathLastCommitId == null) {
            throw new IllegalArgumentException("Adding invalid manifest path for " + path + "@" + manifestCommitId);
        }

        // Uses find, not add, so the path and its last commit must already be in the string
        // tables.
        long pathId = stringTables.pathDB.find(path.getPath());
        if (pathId == -1) {
            throw new DbException("Unable to find path id for " + path);
        }

        long commitDbId = stringTables.changeSetIdDB.find(pathLastCommitId);
        if (commitDbId == -1) {
            throw new DbException("Unable to find commit id for " + pathLastCommitId);
        }

        ManifestDbEntry manifestDbEntry = new ManifestDbEntry(pathId, commitDbId, isDeleted);

        addManifestEntry(manifestCommitId, manifestDbEntry);
    }

    private void deleteManifest(long commitDbId) {
        final Cu key = getManifestCu(commitDbId);

        try {
            ItemSpace db = dbh.get();

            // The prefix is only entity+commit, so the loop removes every record of this manifest:
            // type, depth, parent and all path entries.
            int prefixLength = key.length();

            // Each pass finds the first remaining record with the prefix and deletes it, until
            // none is left.
            while (db.next(key, prefixLength)) {
                db.delete(key);
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(key);
        }
    }

    @Override
    public RevInfoKey fromManifestEntry(ManifestDbEntry manifestDbEntry) {
        // Turns the stored numeric ids back into the path and commit hash used elsewhere.
        final Path path = new Path(stringTables.pathDB.get(manifestDbEntry.getPathId()));
        final String commitHash = getCommitId(manifestDbEntry.getCommitDbId());

        RevInfoKey key = new RevInfoKey(path, commitHash);
        return key;
    }
}
