/*
 * Builds queries that find revision ids through the common schema's lookup tables, plus one Lucene
 * query. Most builders start with an AndQuery3 holding one path clause, matched against a
 * directory subtree table, an exact directory table, an exact path table or a lower-cased filename
 * table. They then add a branch, head or tag clause only when that string is neither null nor
 * empty, so an empty value means no extra restriction. Path strings come from
 * Path.getPath(caseSensitive), and a null Path is looked up as the empty string.
 * visitMatchingStringTerms walks the distinct terms of an entity table and reports each term whose
 * own rows intersect a given query.
 */
package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.query3.AndQuery3;
import com.evbevex.fisheye.dorsavo.query3.OrQuery3;
import com.evbevex.fisheye.dorsavo.query3.Query3;
import com.evbevex.fisheye.dorsavo.query3.Query3Params;
import com.evbevex.fisheye.dorsavo.query3.TermLookupQuery3;
import com.evbevex.fisheye.dorsavo.query3.TermQuery3;
import com.evbevex.fisheye.rep.DbException;
import com.google.common.base.Strings;
import com.dorsavo.AndSpace;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.Locale;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;

/**
 * Query3 query generation over the common schema.
 */
public class CommonQuery3Helper {

  /**
   * Lucene form of the subtree query: a single required term on the parentpaths field. Unlike the
   * Query3 builders, it uses getPath() with no case flag.
   */
  public static BooleanQuery findRevisionsUnderDirQuery(Path dir) {
    BooleanQuery query = new BooleanQuery();
    String dirpath = dir == null ? "" : dir.getPath();
    query.add(new TermQuery(new Term("parentpaths", dirpath)), BooleanClause.Occur.MUST);
    return query;
  }

  public static AndQuery3 findRevisionsUnderDirAndQuery3(Path dir, boolean caseSensitive) {
    AndQuery3 query = new AndQuery3();
    String dirpath = dir == null ? "" : dir.getPath(caseSensitive);
    // The path string is resolved through E_PATHS and matched in E_PARENTPATHS_TO_REVID, whereas
    // findRevisionsInDirQuery3 uses E_FULLDIR_TO_REVID.
    query.addClause(new TermLookupQuery3(CommonSchema.E_PATHS, CommonSchema.E_PARENTPATHS_TO_REVID, dirpath, null));
    return query;
  }

  /**
   * With a null or empty branch only the directory clause remains; otherwise a revision must also
   * match at least one of the three branch tables in onBranchQuery3.
   */
  public static AndQuery3 findRevisionsUnderDirAndBranchAndQuery3(Path dir, String branch, boolean caseSensitive) {
    AndQuery3 query = findRevisionsUnderDirAndQuery3(dir, caseSensitive);
    if (!Strings.isNullOrEmpty(branch)) {
      query.addClause(onBranchQuery3(branch));
    }
    return query;
  }

  /**
   * Or query for &lt;explicit changesets&gt;, unmodified paths and branch points.
   */
  private static OrQuery3 onBranchQuery3(String branch) {
    // The three term queries are OR-ed, so listing the revision under the branch name in any one
    // table is enough. Each matches the branch string directly, while tags go through the E_TAGS
    // lookup.
    OrQuery3 onBranch = new OrQuery3();
    onBranch.addClause(new TermQuery3(CommonSchema.E_MOD_ON_BRANCH_TO_REVID, branch, null));
    onBranch.addClause(new TermQuery3(CommonSchema.E_UNMOD_ON_BRANCH_TO_REVID, branch, null));
    onBranch.addClause(new TermQuery3(CommonSchema.E_BP_ON_BRANCH_TO_REVID, branch, null));
    return onBranch;
  }

  public static Query3 branchPointQuery3(String branch) {
    return new TermQuery3(CommonSchema.E_BP_ON_BRANCH_TO_REVID, branch, null);
  }

  public static Query3 atTagQuery3(String tag) {
    return new TermLookupQuery3(CommonSchema.E_TAGS, CommonSchema.E_TAG_TO_REVID, tag, null);
  }

  public static Query3 headOnBranchQuery3(String branch) {
    return new TermQuery3(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID, branch, null);
  }

  public static Query3 headOnAnyBranchQuery3() {
    return new TermQuery3(CommonSchema.E_HEAD_IN_ANY_BRANCH_REVIDS, Cu.alloc(), null);
  }

  /**
   * Starts from the E_FULLDIR_TO_REVID query, not the E_PARENTPATHS_TO_REVID one used by the
   * subtree builders, and adds the head clause only for a non-empty branch; the tag variant below
   * follows the same pattern.
   */
  public static AndQuery3 findHeadRevisionsInDirAndBranchAndQuery3(Path dir, String branch, boolean caseSensitive) {
    AndQuery3 query = findRevisionsInDirQuery3(dir, caseSensitive);
    if (!Strings.isNullOrEmpty(branch)) {
      query.addClause(headOnBranchQuery3(branch));
    }
    return query;
  }

  public static AndQuery3 findRevisionsInDirAndTagAndQuery3(Path dir, String tag, boolean caseSensitive) {
    AndQuery3 query = findRevisionsInDirQuery3(dir, caseSensitive);
    if (!Strings.isNullOrEmpty(tag)) {
      query.addClause(atTagQuery3(tag));
    }
    return query;
  }

  public static AndQuery3 findRevisionsInDirQuery3(Path dir, boolean caseSensitive) {
    AndQuery3 query = new AndQuery3();
    String dirpath = dir == null ? "" : dir.getPath(caseSensitive);
    query.addClause(new TermLookupQuery3(CommonSchema.E_PATHS, CommonSchema.E_FULLDIR_TO_REVID, dirpath, null));
    return query;
  }

  public static AndQuery3 findRevisionsAtPathQuery3(Path path, boolean caseSensitive) {
    AndQuery3 query = new AndQuery3();
    String p = path == null ? "" : path.getPath(caseSensitive);
    query.addClause(new TermLookupQuery3(CommonSchema.E_PATHS, CommonSchema.E_PATH_ID_TO_REVID, p, null));
    return query;
  }

  /**
   * The path variants mirror the directory ones but match E_PATH_ID_TO_REVID, then AND in a head,
   * tag or on-branch clause when that string is non-empty.
   */
  public static AndQuery3 findHeadRevisionsAtPathAndBranchQuery3(Path path, String branch, boolean caseSensitive) {
    AndQuery3 query = findRevisionsAtPathQuery3(path, caseSensitive);
    if (!Strings.isNullOrEmpty(branch)) {
      query.addClause(headOnBranchQuery3(branch));
    }
    return query;
  }

  public static AndQuery3 findRevisionsAtPathAndTagQuery3(Path path, String tag, boolean caseSensitive) {
    AndQuery3 query = findRevisionsAtPathQuery3(path, caseSensitive);
    if (!Strings.isNullOrEmpty(tag)) {
      query.addClause(atTagQuery3(tag));
    }
    return query;
  }

  /**
   * Revisions at the path that are on the branch: explicit changesets, unmodified paths, and branch points.
   */
  public static AndQuery3 findRevisionsAtPathBranchQuery3(Path path, String branch, boolean caseSensitive) {
    AndQuery3 query = findRevisionsAtPathQuery3(path, caseSensitive);
    if (!Strings.isNullOrEmpty(branch)) {
      query.addClause(onBranchQuery3(branch));
    }
    return query;
  }

  /**
   * The filename is lower-cased with Locale.US whatever the repository's case setting, and it is
   * not null-checked the way the Path arguments are, so a null filename throws
   * NullPointerException here.
   */
  public static AndQuery3 findRevisionsForFilenameQuery3(String filename) {
    AndQuery3 query = new AndQuery3();
    query.addClause(new TermLookupQuery3(CommonSchema.E_LCFILENAMES, CommonSchema.E_LCFILENAMEID_TO_REVID, filename.toLowerCase(Locale.US), null));
    return query;
  }

  public static Query3 findDeletedRevisionsQuery3() {
    return new TermQuery3(CommonSchema.E_ISDELETED_TO_REVID, Cu.alloc(), null);
  }

  /**
   * Visitor for key strings. Each unique item in the whole table is presented only once.
   * return false to terminate early.
   */
  public static interface StringVisitor {
    public boolean visit(String value);
  }

  /**
   * Visits each unique term of the entity's table that matches the query.
   *
   * @param db the ItemSpace to visit
   * @param commonStringTables the string tables helper
   * @param q the Query3
   * @param entity the entity class to visit
   * @param v the StringVisitor which is given unique strings from entity. 
   * @throws com.evbevex.fisheye.rep.DbException on database failure
   */
  public static void visitMatchingStringTerms(ItemSpace db, CommonStringTables commonStringTables, Query3 q, EntityClass entity, StringVisitor v) throws DbException {
    try {
      // The constraint space is built once from q and reused for every term in the loop below.
      Query3Params query3Params = new Query3Params(db, commonStringTables);
      ItemSpace constraint = q.asItemSpace(query3Params);
      Cu cu2 = Cu.alloc();
      Cu cu = Cu.alloc();
      cu.append(entity);
      int pl = cu.length();
      // Each pass finds the next key under entity after cu and reads the term at offset pl. It
      // then cuts the key just after that string and appends infinity, so the next call skips
      // every key sharing the term. For example, keys (entity,"a",1), (entity,"a",2),
      // (entity,"b",1) yield "a" and then "b".
      while (db.next(cu, pl)) {
        String term = cu.stringAt(pl);
        int p2 = cu.skipString(pl);
        cu.setLength(p2).appendInfinity();
        // The term's rows are intersected with the constraint; cu2 is cleared so the AndSpace
        // search starts from the beginning, and a single hit is enough to report the term.
        TermQuery3 termq = new TermQuery3(entity, term, null);
        AndSpace termspace = new AndSpace();
        termspace.add(constraint);
        termspace.add(termq.asItemSpace(query3Params));
        cu2.clear();
        if (termspace.next(cu2)) {
          // Terms with no intersection are skipped without calling the visitor; a false return
          // stops the walk at once.
          boolean cont = v.visit(term);
          if (!cont)
            break;
        }
      }
    } catch (IOException e) {
      throw new DbException(e);
    }
  }
}
