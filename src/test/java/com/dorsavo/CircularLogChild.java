package com.dorsavo;

/**
 * Run in its own JVM by CircularLogTest, so that dorsavo.use.circular.log is set before the
 * engine's classes load: works on a file, then prints the stall log.
 */
public class CircularLogChild {
    public static void main(String[] args) throws Exception {
        DorsaVo db = DorsaVo.create(args[0], false);
        Cu cu = Cu.alloc();
        for (int i = 0; i < 2000; i++)
            db.insert(cu.clear().append("row").append((long) i));
        db.commit();
        // This insert is never committed, so the rollback has work to undo before the log is
        // dumped.
        db.insert(cu.clear().append("later"));
        db.rollBack();
        db.internalErrorLog.dump(System.out, true);
        db.close();
    }
}
