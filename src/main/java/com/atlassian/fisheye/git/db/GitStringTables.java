package com.atlassian.fisheye.git.db;

import com.atlassian.fisheye.dvcs.db.DvcsSchema;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.rep.impl.CommonStringTables;

/**
 * The string tables of a Git repository: the common ones, plus the blob hashes of file contents.
 */
public class GitStringTables extends CommonStringTables {
    public final UniqueStringTable contentHashDB;

    public GitStringTables(DorsaVoHandle dbh) {
        super(dbh);
        // Blob hashes get a table of their own, under the E_CONTENT_SHA1 schema entry.
        contentHashDB = register(DvcsSchema.E_CONTENT_SHA1);
    }
}
