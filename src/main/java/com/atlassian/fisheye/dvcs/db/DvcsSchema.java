package com.atlassian.fisheye.dvcs.db;

import com.dorsavo.Attribute;
import com.dorsavo.EntityClass;

public interface DvcsSchema
{
    /**
     * The deprecated ids stay declared so that their numbers are not given to new entities.
     */
    @Deprecated
    static final EntityClass DEPRECATED_E_COMMIT_SHA1 = new EntityClass(1100);

    @Deprecated
    static final EntityClass DEPRECATED_E_BRANCH_HEADS = new EntityClass(1101);

    @Deprecated
    static final EntityClass DEPRECATED_E_BRANCH_NAMES = new EntityClass(1102);

    @Deprecated
    static final EntityClass DEPRECATED_E_COMMIT_PARENTS = new EntityClass(1103);

    @Deprecated
    static final EntityClass DEPRECATED_E_TAG_NAMES = new EntityClass(1106);

    @Deprecated
    static final EntityClass DEPRECATED_E_TAG_HEADS = new EntityClass(1107);

    @Deprecated
    static final EntityClass DEPRECATED_E_BRANCH_TAIL = new EntityClass(1108);

    @Deprecated
    static final EntityClass DEPRECATED_I_BRANCH_TAIL = new EntityClass(1109);

    @Deprecated
    static final EntityClass DEPRECATED_E_BRANCH = new EntityClass(1113);

    @Deprecated
    static final EntityClass DEPRECATED_E_COMMIT_CHILDREN = new EntityClass(1115);

    @Deprecated
    static final EntityClass DEPRECATED_I_REVID_COMMITNUM = new EntityClass(1007);

    /**
     * All ids in this schema must stay unique and fixed, since they are key prefixes in data that
     * is already stored.
     */
    static final EntityClass I_PATHID_COMMIT = new EntityClass(1000);

    //Reverse index
    static final EntityClass I_REVID_DESTHASH = new EntityClass(1001);
    static final EntityClass I_REVID_SRCHASH = new EntityClass(1002);
    static final EntityClass I_DESTHASH_REVID = new EntityClass(1003);

    static final EntityClass I_REVID_PATHID = new EntityClass(1004);
    static final EntityClass I_BRANCH_PATHID_COMMIT = new EntityClass(1005);
    static final EntityClass I_REVID_DESTMODE = new EntityClass(1006);

    /**
     * The public entities below are shared across packages and keep ids in the 1104 to 1119 range.
     */
    public static final EntityClass E_CONTENT_SHA1 = new EntityClass(1104);
    public static final EntityClass E_COMMITS = new EntityClass(1105);
    public static final EntityClass E_BRANCH_TAIL = new EntityClass(1110);
    public static final EntityClass I_BRANCH_TAIL = new EntityClass(1111);
    public static final EntityClass E_MERGE_COMMIT = new EntityClass(1112);

    // Hg specific Branch names sub branches off
    public static final EntityClass E_SUB_BRANCH = new EntityClass(1114);

    /**
     * The presence in this entity means we adjusted the commit date for this revision.
     */
    static final EntityClass E_DATE_ADJUSTED = new EntityClass(1116);

    /**
     * new file revisions
     */
    public static final EntityClass E_CHANGESET_ADDED = new EntityClass(1117);

    /**
     * updated file revisions
     */
    public static final EntityClass E_CHANGESET_UPDATED = new EntityClass(1118);

    public static final EntityClass E_PRIORITY_CHANGESET_UPDATED = new EntityClass(1119);

    /**
     * These aliases expose the shared entities under a Git-specific name; they are the same
     * objects, not new ids.
     */
    interface Git
    {
        EntityClass I_REVID_DESTHASH = DvcsSchema.I_REVID_DESTHASH;
        EntityClass I_REVID_SRCHASH = DvcsSchema.I_REVID_SRCHASH;
        EntityClass I_DESTHASH_REVID = DvcsSchema.I_DESTHASH_REVID;
        EntityClass E_CONTENT_SHA1 = DvcsSchema.E_CONTENT_SHA1;
        EntityClass I_REVID_DESTMODE = DvcsSchema.I_REVID_DESTMODE;
        /**
         * This attribute id only has to be unique within its own scope.
         */
        Attribute A_EMAIL = new Attribute(1000);
    }

    /**
     * These aliases expose the shared entities under a Mercurial-specific name; they are the same
     * objects, not new ids.
     */
    interface Hg
    {
        @Deprecated
        EntityClass DEPRECATED_I_REVID_COMMITNUM = DvcsSchema.DEPRECATED_I_REVID_COMMITNUM;

        EntityClass E_BRANCH_TAIL = DvcsSchema.E_BRANCH_TAIL;
        EntityClass I_BRANCH_TAIL = DvcsSchema.I_BRANCH_TAIL;
        EntityClass E_MERGE_COMMIT = DvcsSchema.E_MERGE_COMMIT;
        EntityClass E_DATE_ADJUSTED = DvcsSchema.E_DATE_ADJUSTED;

        interface HgChangeSetInfo
        {
            /**
             * The ids here are 1100 or above, following the subclass attribute rule in
             * DvcsChangeSetInfo.
             */
            @Deprecated
            Attribute DEPRECATED_A_COMMIT_NUM = new Attribute(1101);

            public static final Attribute A_SUB_BRANCH = new Attribute(1102);

            /**
             * Holds the adjustment made to the date recorded for a revision.
             */
            public static final Attribute A_DATE_ADJUSTED = new Attribute(1103);
        }
    }

    interface DvcsChangeSetInfo
    {
        @Deprecated
        Attribute DEPRECATED_A_PARENTS = new Attribute(1001);

        @Deprecated
        Attribute DEPRECATED_A_TAGS = new Attribute(1002);

        /**
         * We use subclass constants for attributes that are specific to the VCS type.
         * Subclasses must not use attribute ids below this point.
         */
        static final long SUBCLASS_ATTR_START = 1100;
    }

    /**
     * The attribute ids of this entity are numbered separately from the changeset attributes,
     * starting at 1.
     */
    interface SubBranchInfo
    {
        public static final EntityClass ENTITY = DvcsSchema.E_SUB_BRANCH;
        /**
         * Revid of the parent commit of this sub branch
         */
        public static final Attribute A_PARENT_ID = new Attribute(1);
        /**
         * Revid of the commit that merges this sub branch
         */
        public static final Attribute A_MERGE_ID = new Attribute(2);
        /**
         * Revid of the last commit on this sub branch
         */
        public static final Attribute A_LAST_ON_BRANCH_ID = new Attribute(3);
        /**
         * the subbranch which this one branches from
         */
        public static final Attribute A_PARENT_SUBBRANCH_ID = new Attribute(4);
        /**
         * long[]
         * subbranches that branch from this one
         */
        public static final Attribute A_CHILD_SUBBRANCH_IDS = new Attribute(5);
    }
}
