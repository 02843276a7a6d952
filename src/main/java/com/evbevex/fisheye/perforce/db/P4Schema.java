/*
 * Declares the entity classes that begin every key this package's DAO writes, grouped by number:
 * indexes from 1000, entity records from 1100 and per-revision attributes from 1200.
 */
package com.evbevex.fisheye.perforce.db;

import com.dorsavo.EntityClass;

public class P4Schema {

    /**
     * Each number is a key prefix in stored data, so renumbering one orphans existing entries.
     */
    public static final EntityClass I_CHANGESETID_REVID = new EntityClass(1000);
    public static final EntityClass I_PATHID_CHANGESETID = new EntityClass(1001);
    public static final EntityClass I_PATHID_FILEREV_REVID = new EntityClass(1002);
    public static final EntityClass I_REVID_TO_PATHID = new EntityClass(1003);

    public static final EntityClass I_REVID_TO_JOBID = new EntityClass(1004);
    public static final EntityClass I_JOBID_TO_REVID = new EntityClass(1005);

    /**
     * Entries keyed by tag, job or branch id rather than by revid.
     */
    public static final EntityClass E_TAG_TIME = new EntityClass(1100);
    public static final EntityClass E_NAMES = new EntityClass(1101);
    public static final EntityClass E_JOBS = new EntityClass(1102);
    public static final EntityClass E_JOB_FIELDS = new EntityClass(1103);
    public static final EntityClass E_JOB_STRINGS = new EntityClass(1104);
    public static final EntityClass E_BRANCH_NAMES = new EntityClass(1105);
    public static final EntityClass E_BRANCH_TIMES = new EntityClass(1106);
    public static final EntityClass E_BRANCH_SPECS = new EntityClass(1107);

    /**
     * Per-revision values read by load with defaults when absent.
     */
    public static final EntityClass A_FILESIZE = new EntityClass(1200);
    public static final EntityClass A_FILEREV = new EntityClass(1201);
    public static final EntityClass A_UNICODE = new EntityClass(1202);
    public static final EntityClass A_P4FILETYPE = new EntityClass(1203);
    public static final EntityClass A_PURGED = new EntityClass(1204);

}
