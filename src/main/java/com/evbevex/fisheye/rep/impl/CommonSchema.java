/*
 * Defines, as interface constants, the numeric ids of the shared entity classes and attributes
 * kept in the fisheye item space. Each entity class is created against the one SCHEMA built when
 * the interface initialises, and no two entity classes here share a number. Nested interfaces
 * group the attributes of one entity and point back to it through ENTITY. RevInfoIndexes pairs
 * RevInfo attributes with the entity classes named as their indexes. The other files use these
 * constants as the first part of item keys, as CommonUtilDAO does with E_INDEXING_PROPS and
 * DefaultLicenseEnforcer with E_AUTHOR_TO_REVID.
 */
package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.dorsavo.SimpleIndex;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.Schema;

/**
 * This contains the definitions of the fisheye data
 * BUT ONLY THOSE THAT ARE CLEARLY SHARED.
 */
public interface CommonSchema {
    /**
     * EntityClass Schema.
     */
    Schema SCHEMA = new Schema(Cu.alloc());

    /**
     * Deprecated but still declared, so id 250 stays taken directly below the review classes 251
     * to 254.
     */
    @Deprecated
    EntityClass E_REVID_TO_REVIEW = new EntityClass(250, SCHEMA);
    /**
     * Deprecated attribute whose id 611 fills the gap between the BucketDataInfo attributes 610
     * and 612.
     */
    @Deprecated
    Attribute A_DEPRECATED_BUCKET_LAST_BRANCH_ID_INDEXED = new Attribute(611, SCHEMA);
    /**
     * Hex and decimal literals share one numbering, so 0x0b to 0x12 below are 11 to 18 and follow
     * straight on from this 10; writing a decimal 11 elsewhere would reuse E_PATHS's id.
     */
    EntityClass E_COMMENTS = new EntityClass(10, SCHEMA);
    EntityClass E_PATHS = new EntityClass(0x0b, SCHEMA);
    EntityClass E_TAGS = new EntityClass(0x0d, SCHEMA);
    EntityClass E_PROPKEYS = new EntityClass(0x0e, SCHEMA);
    EntityClass E_LCFILENAMES = new EntityClass(0x0f, SCHEMA);
    EntityClass E_SUFFIXPATHS = new EntityClass(0x10, SCHEMA);
    EntityClass E_CHANGESET_IDS = new EntityClass(0x11, SCHEMA);
    EntityClass E_BRANCH_NAMES = new EntityClass(0x12, SCHEMA);

    /**
     * 0x1e, 0x1f and 0x20 are 30, 31 and 32.
     */
    EntityClass E_DIFFHUNKS = new EntityClass(0x1e, SCHEMA);
    /**
     * Obsolete only by name; it still holds id 31 between the diff hunk and blame span classes.
     */
    EntityClass E_BLAMEDONE_OBSOLETE = new EntityClass(0x1f, SCHEMA);
    EntityClass E_BLAMESPANS = new EntityClass(0x20, SCHEMA);

    /**
     * 0x28 is 40, the id ManifestInfo.ENTITY refers to.
     */
    EntityClass E_MANIFEST = new EntityClass(0x28, SCHEMA);

    /**
     * REVID (RepKey) => RevisionInfo
     */
    EntityClass E_REVINFO = new EntityClass(100, SCHEMA);
    /**
     * PathID => {revID}
     */
    EntityClass E_PATH_ID_TO_REVID = new EntityClass(101, SCHEMA);

    /**
     * author => {revid}
     */
    EntityClass E_AUTHOR_TO_REVID = new EntityClass(102, SCHEMA);

    /**
     * Date => {revid}
     */
    EntityClass E_DATE_TO_REVID = new EntityClass(103, SCHEMA);
    /**
     * comment_id => revid
     */
    EntityClass E_COMMENT_ID_TO_REVID = new EntityClass(104, SCHEMA);

    /**
     * Ids 100 to 112 form the revision group; 108 is not assigned in this interface.
     */
    EntityClass E_MOD_ON_BRANCH_TO_REVID = new EntityClass(105, SCHEMA);
    EntityClass E_REVKEY_TO_REVID = new EntityClass(                106, SCHEMA);
    EntityClass E_ANCESTORLINK_TO_REVID = new EntityClass(          107, SCHEMA);

    /**
     * FILENAME ID => {RevisionID}
     */
    EntityClass E_LCFILENAMEID_TO_REVID = new EntityClass(109, SCHEMA);

    EntityClass E_ISADDED_TO_REVID = new EntityClass(               110, SCHEMA);
    EntityClass E_ISDELETED_TO_REVID = new EntityClass(             111, SCHEMA);
    /**
     * Obsolete only by name; id 112 remains occupied.
     */
    EntityClass E_ISTRUNKLIKE_TO_REVID_OBSOLETE = new EntityClass(  112, SCHEMA);

    ///////////////////////////////////////////////////////////
    // Derived indexes
    EntityClass E_PARENTPATHS_TO_REVID = new EntityClass( 120, SCHEMA);
    EntityClass E_FULLDIR_TO_REVID = new EntityClass( 121, SCHEMA );
    EntityClass E_TAG_TO_REVID = new EntityClass( 130, SCHEMA);
    /**
     * 139 sits just below the per-branch head class at 140.
     */
    EntityClass E_HEAD_IN_ANY_BRANCH_REVIDS = new EntityClass( 139, SCHEMA);
    EntityClass E_HEAD_IN_BRANCH_TO_REVID = new EntityClass( 140, SCHEMA);
    EntityClass E_BRANCH_WITH_ADDS_TO_REVID = new EntityClass( 141, SCHEMA);
    EntityClass E_BRANCH_WITH_DELETES_TO_REVID = new EntityClass( 142, SCHEMA);
    EntityClass E_UNMOD_ON_BRANCH_TO_REVID = new EntityClass(143, SCHEMA);
    /**
     * PRED => SUCCESSOR => BRANCH_NAME
     */
    EntityClass E_BP_ON_BRANCH_TO_REVID = new EntityClass( 144, SCHEMA);

    /**
     * CSID => revid => path|dir
     */
    EntityClass E_CSID_TO_REVID = new EntityClass(145, SCHEMA);

    /**
     * To be used where we want to find the heads associated with a revision
     */
    EntityClass E_REVID_TO_HEAD_IN_BRANCHES = new EntityClass(146, SCHEMA);

    /**
     * ParentPathID => SubParentID
     */
    EntityClass E_PARENTPATHS_TO_PATHID = new EntityClass(200, SCHEMA);
    /**
     * SUFFIX => {file}
     */
    EntityClass E_SUFFIXPATHS_TO_PATHID = new EntityClass( 201, SCHEMA);

    /**
     * Id 202, the entity ChangeSetInfo attaches its attributes to.
     */
    EntityClass E_CHANGESET = new EntityClass(202, SCHEMA);

    /**
     * Tasks that are run as upgrades that should never run again.
     * Identified by a simple string
     */
    EntityClass E_UPGRADETASKS_COMPLETED = new EntityClass(203, SCHEMA);

    EntityClass E_BRANCH_TO_DEL_REVID = new EntityClass(204, SCHEMA);

    EntityClass E_CHANGESET_PARENTS = new EntityClass(205, SCHEMA);
    EntityClass E_CHANGESET_CHILDREN = new EntityClass(206, SCHEMA);

    EntityClass E_TAG_HEADS = new EntityClass(207, SCHEMA);

    /**
     * changeset_id => branch
     */
    EntityClass E_BRANCH = new EntityClass(208, SCHEMA);

    /**
     * branch_id => changeset_position => ()
     */
    EntityClass E_BRANCH_TO_POSITION = new EntityClass(209, SCHEMA);

    /**
     * Id 210, between the branch-to-position class at 209 and the descendant-position class at
     * 211.
     */
    EntityClass E_POSITION_TO_CHANGESET =  new EntityClass(210, SCHEMA);

    /**
     * branch_id => changeset_position => changeset id - of branches that that are a child or descendant of the key
     */
    EntityClass E_BRANCH_TO_DESCENDANT_CS_POSITION =  new EntityClass(211, SCHEMA);

    /**
     * cs_id => #revs
     *
     * @see #E_CSID_TO_REV_COUNT
     */
    @Deprecated
    EntityClass E_DEPRECATED_CSID_TO_REV_COUNT = new EntityClass(212, SCHEMA);

    /**
     * cs_id => #revs
     */
    EntityClass E_CSID_TO_REV_COUNT = new EntityClass(213, SCHEMA);

    /**
     *     cs indexing state version => cs => ()
     */
    @Deprecated
    EntityClass E_DEPRECATED_INDEXING_STATE_TO_CSID = new EntityClass(220, SCHEMA);

    /**
     *     cs indexing state version => cs => indexing state
     */
    EntityClass E_INDEXING_STATE_TO_CSID = new EntityClass(221, SCHEMA);

    ///////////////////////////////////////////////////////////
    // REVIEWS
    EntityClass E_REVIEW_TO_REVID = new EntityClass(251, SCHEMA);
    /**
     * Open, closed and draft reviews each get their own class, 252 to 254, after the
     * review-to-revision class at 251.
     */
    EntityClass E_OPENREVIEW_REVIDS = new EntityClass(252, SCHEMA);
    EntityClass E_CLOSEDREVIEW_REVIDS = new EntityClass(253, SCHEMA);
    EntityClass E_DRAFTREVIEW_REVIDS = new EntityClass(254, SCHEMA);

    // ==========================================

    /**
     * property key id => value
     */
    EntityClass E_INDEXING_PROPS = new EntityClass(0x12c, SCHEMA);

    /**
     * Id 500, the entity DirInfo attaches its attributes to.
     */
    EntityClass E_DIRINFO = new EntityClass(500, SCHEMA);
    /**
     * 1000 lies above every entity id declared here, the largest being 606, so ids counted from
     * this start do not clash with this interface.
     */
    long SUBCLASS_ENTITY_START = 1000;

    /////// special to compressed bucket data file
    EntityClass E_BUCKETDATA_INFO = new EntityClass(600, SCHEMA);
    /**
     * Id 606 here is an entity class number, while A_CACHE below uses 606 as an attribute number.
     */
    EntityClass E_BUCKET_DATA_NEW = new EntityClass( 606, SCHEMA);

    /**
     * Unlike the RevInfo-style attributes further down, these are built with SCHEMA and numbered
     * 605 to 607.
     */
    interface BucketDataNew {
        EntityClass ENTITY = E_BUCKET_DATA_NEW;

        Attribute A_DATA = new Attribute(605, SCHEMA);

        Attribute A_CACHE = new Attribute(606, SCHEMA);

        Attribute A_EXTENSIONS = new Attribute( 607, SCHEMA );

    }

    /**
     * Its attributes take 608 to 612 except 611, which the deprecated constant near the top holds.
     */
    interface BucketDataInfo {

        EntityClass ENTITY = E_BUCKETDATA_INFO;

        Attribute A_BUCKET_DB_VERSION = new Attribute( 608, SCHEMA );

        Attribute A_BUCKET_TIMEZONE = new Attribute( 609, SCHEMA);

        Attribute A_BUCKET_LAST_REV_ID_INDEXED = new Attribute( 610, SCHEMA );

        Attribute A_BUCKET_LAST_CHANGESET_ID_INDEXED = new Attribute( 612, SCHEMA );
    }

    ///////////////////////////////////////////////////////////
    // sub interfaces define the key structure and indexes
    interface RevInfo {
        /**
         * RevInfo attributes are built from an id alone, without SCHEMA, and restart at 0x01, so
         * their numbers overlap those in ChangeSetInfo, DirInfo, BranchInfo and ManifestInfo.
         */
        EntityClass ENTITY = E_REVINFO;

        Attribute A_REVKEY = new Attribute(0x01);
        Attribute A_FULLDIR = new Attribute(0x02);
        Attribute A_ANCESTOR_LINK = new Attribute(0x03);
        Attribute A_AUTHOR = new Attribute(0x04);
        Attribute A_DATE = new Attribute(0x05);
        /**
         * The list jumps from 0x05 to 0x07; 0x06 is not assigned in RevInfo.
         */
        Attribute A_COMMENT_ID = new Attribute(0x07);

        Attribute A_BRANCH = new Attribute(0x08);
        Attribute A_LINEDATA = new Attribute(0x09);
        Attribute A_ISTRUNKLIKE = new Attribute( 0x0A);
        Attribute A_FILETYPE = new Attribute( 0x0B);
        Attribute A_PREDECESSOR = new Attribute( 0x0C);
        Attribute A_SUCCESSOR = new Attribute( 0x0D);

        /**
         * 0x14 is 20; 0x0E to 0x13 are not assigned here.
         */
        Attribute A_ISBINARY = new Attribute( 0x14);


        Attribute A_ISADDED = new Attribute( 0x15);
        Attribute A_ISDELETED = new Attribute( 0x16);

        Attribute A_ISMOVED = new Attribute( 0x17);
        Attribute A_ISCOPIED = new Attribute( 0x18);

        /**
         * 0x1e and 0x1f are 30 and 31.
         */
        Attribute A_TAGS = new Attribute( 0x1e);
        Attribute A_BRANCH_POINTS = new Attribute( 0x1f);

        /**
         * 0x23 is 35.
         */
        Attribute A_CSID = new Attribute( 0x23);
        Attribute A_ISMODIFY = new Attribute( 0x24);

        Attribute A_PATHID = new Attribute( 0x25);
        Attribute A_REVIEWIDS = new Attribute( 0x26);

        Attribute A_TMP_DIFF_ADDED_FILE = new Attribute( 0x27);
        Attribute A_TMP_DIFF_REMOVED_FILE = new Attribute( 0x28);
        Attribute A_IS_OVERSIZE = new Attribute( 0x29);

        /**
         * 0x2A is 42, the highest RevInfo id here; the reserved start below, 0x3e8, is 1000.
         */
        Attribute A_LINECOUNT_STATE = new Attribute(0x2A);

        /**
         * First attribute id reserved for subinterfaces
         */

        long SUBCLASS_REVATTR_START = 0x3e8;


    }

    /**
     * Attributes run 0x1 to 0xc and leave 1000 upward to SUBCLASS_ATTR_START.
     */
    interface ChangeSetInfo {
        EntityClass ENTITY = E_CHANGESET;

        Attribute A_CSID = new Attribute( 0x1 );
        Attribute A_DATE = new Attribute( 0x2);
        Attribute A_AUTHOR = new Attribute( 0x3);
        Attribute A_COMMENT_ID = new Attribute( 0x4);
        Attribute A_BRANCHES = new Attribute( 0x5 );
        Attribute A_PARENTS = new Attribute( 0x6 );
        Attribute A_TAGS = new Attribute( 0x7 );
        Attribute A_POSITION = new Attribute( 0x8 );
        Attribute A_ON_BRANCH = new Attribute( 0x9 );

        Attribute A_NEXT_COMMITS = new Attribute( 0xa );

        /**** CHANGESET INDEXING  */
        Attribute A_INDEXING_STATE = new Attribute( 0xb );
        /**
         * 0xc is 12, the highest changeset attribute declared.
         */
        Attribute A_INDEXING_STATE_VERSION = new Attribute( 0xc );

        long SUBCLASS_ATTR_START = 1000;

    }

    /**
     * Each SimpleIndex names the RevInfo entity, one of its attributes and the matching entity
     * class declared above, such as A_DATE with E_DATE_TO_REVID.
     */
    interface RevInfoIndexes  {
        SimpleIndex
            I_DATE = new SimpleIndex( RevInfo.ENTITY, RevInfo.A_DATE, E_DATE_TO_REVID ),
            I_COMMENT = new SimpleIndex( RevInfo.ENTITY, RevInfo.A_COMMENT_ID, E_COMMENT_ID_TO_REVID ),
            I_REVKEY = new SimpleIndex( RevInfo.ENTITY, RevInfo.A_REVKEY, E_REVKEY_TO_REVID ),
            I_ANCESTORLINK = new SimpleIndex( RevInfo.ENTITY, RevInfo.A_ANCESTOR_LINK, E_ANCESTORLINK_TO_REVID ),
            I_CSID = new SimpleIndex( RevInfo.ENTITY, RevInfo.A_CSID, E_CSID_TO_REVID );
    }

    /**
     * Ids start at 0x4; 0x1 to 0x3 are not used in DirInfo.
     */
    interface DirInfo {
        // directory table, contains all of the child dirs and file names
	    EntityClass ENTITY = E_DIRINFO;

        Attribute A_SUBTREE_DATERANGE = new Attribute(0x4);
        Attribute A_CHILD_FILES = new Attribute( 0x5);
        Attribute A_CHILD_DIRS = new Attribute( 0x6);

        Attribute A_CHILDPRESERVED_ID = new Attribute(0x7);

        long SUBCLASS_ATTR_START = 1000;
    }

    /**
     * Attached to E_BRANCH, id 208, whose comment keys it by changeset id.
     */
    interface BranchInfo {

        EntityClass ENTITY = E_BRANCH;

        Attribute A_ROOT = new Attribute( 0x1 );
        Attribute A_HEAD = new Attribute( 0x2 );
        Attribute A_STATE = new Attribute( 0x3 );
        /**
         * when the branch was first indexed (min).
         */
        Attribute A_FIRSTINDEXED = new Attribute( 0x4 );
        /**
         *  when the branch was last indexed (max).
         */
        Attribute A_LASTINDEXED  = new Attribute( 0x5 );

        Attribute A_LAST_MARKED_HEAD = new Attribute( 0x6 );
    }

    /**
     * Attached to E_MANIFEST, id 0x28 (40).
     */
    interface ManifestInfo {

        EntityClass ENTITY = E_MANIFEST;

        Attribute A_TYPE = new Attribute( 0x1 );
        Attribute A_PATHS = new Attribute( 0x2 );
        Attribute A_DEPTH = new Attribute( 0x3 );
        Attribute A_PARENT = new Attribute( 0x4 );

    }
};
