package com.evbevex.fisheye.dorsavo;

import com.dorsavo.Cu;
import com.dorsavo.DorsaVo;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;
import com.evbevex.fisheye.logging.Logs;

import java.io.File;
import java.io.IOException;

/**
 * Helpers around the storage engine.
 */
public class DorsaVoUtil {

    /** Logs which edition of the storage engine the program runs on. */
    public static void logLicensingMessage() {
        Logs.APP_LOG.info("Storage engine: DorsaVo " + DorsaVo.getVersion());
    }

    /**
     * Creates an empty DorsaVo file if there is none (or an empty one) at file.
     *
     * @return true if the file was created
     */
    public static boolean createIfNeccessary(File file) throws IOException {
        // A zero-length file counts as missing and is created over.
        if (file.exists() && file.length() > 0)
            return false;
        // Absolute, so a bare file name still has a parent directory.
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs())
            throw new IOException("could not create directory " + dir);
        // Closed at once; callers open the file themselves.
        DorsaVo.create(file.getPath(), true).close();
        return true;
    }

    /** The long stored under table and key, or 0 if there is none. */
    public static long getLong(ItemSpace db, EntityClass table, String key) throws IOException {
        Cu cu = Cu.alloc().append(table).append(key);
        try {
            int pl = cu.length();
            // pl is the key length, so the long sits right after it. A missing key and a stored 0
            // read alike.
            return db.next(cu, pl) ? cu.longAt(pl) : 0L;
        } finally {
            cu.dispose();
        }
    }

    /** Adds one to the long stored under table and key (0 if none) and returns the new value. */
    public static long incrementLong(ItemSpace db, EntityClass table, String key) throws IOException {
        // A missing key counts as 0, so the first call stores and returns 1.
        long value = getLong(db, table, key) + 1;
        Cu cu = Cu.alloc().append(table).append(key);
        try {
            int pl = cu.length();
            cu.append(value);
            db.update(cu, pl);
            return value;
        } finally {
            cu.dispose();
        }
    }
}
