/*
 * Translates a search clause tree into a Query3 revision query by visiting each clause and storing
 * the result in one shared query field. Callers make a clause accept this visitor and then read
 * getQuery(). Compound clauses (boolean, not) recurse through the same visitor and take each
 * child's result from that field before overwriting it. Leaf clauses map to term, range, regex or
 * glob lookups on CommonSchema indexes, or to Lucene join queries over per-repository or
 * cross-repository indexes. The repository name and case sensitivity are captured from the engine
 * at construction.
 */
package com.evbevex.fisheye.search;

import com.atlassian.fecru.search.index.model.ContentDocInfo;
import com.atlassian.fecru.search.index.model.DiffDocInfo;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.crossrepo.ChangesetQueryBuilder;
import com.evbevex.fisheye.dorsavo.query3.AndQuery3;
import com.evbevex.fisheye.dorsavo.query3.AntGlobQuery3;
import com.evbevex.fisheye.dorsavo.query3.AnyLongRangeQuery3;
import com.evbevex.fisheye.dorsavo.query3.BooleanQuery3;
import com.evbevex.fisheye.dorsavo.query3.CrossRepoLuceneJoinQuery3;
import com.evbevex.fisheye.dorsavo.query3.NotQuery3;
import com.evbevex.fisheye.dorsavo.query3.OrQuery3;
import com.evbevex.fisheye.dorsavo.query3.PerRepoLuceneJoinQuery3;
import com.evbevex.fisheye.dorsavo.query3.Query3;
import com.evbevex.fisheye.dorsavo.query3.RegexQuery3;
import com.evbevex.fisheye.dorsavo.query3.TermLookupQuery3;
import com.evbevex.fisheye.dorsavo.query3.TermQuery3;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.impl.CommonQuery3Helper;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.search.query.AbstractTermClause;
import com.evbevex.fisheye.search.query.AddedLineClause;
import com.evbevex.fisheye.search.query.AuthorsClause;
import com.evbevex.fisheye.search.query.BoolClause;
import com.evbevex.fisheye.search.query.Clause;
import com.evbevex.fisheye.search.query.CommentClause;
import com.evbevex.fisheye.search.query.CommentExactMatchClause;
import com.evbevex.fisheye.search.query.CommentRegexClause;
import com.evbevex.fisheye.search.query.ContentClause;
import com.evbevex.fisheye.search.query.CsidExactMatchClause;
import com.evbevex.fisheye.search.query.DateRangeClause;
import com.evbevex.fisheye.search.query.HeadClause;
import com.evbevex.fisheye.search.query.NotClause;
import com.evbevex.fisheye.search.query.OnBranchClause;
import com.evbevex.fisheye.search.query.P4FixesClause;
import com.evbevex.fisheye.search.query.P4FixesRegexClause;
import com.evbevex.fisheye.search.query.PathClause;
import com.evbevex.fisheye.search.query.Query3Clause;
import com.evbevex.fisheye.search.query.RemovedLineClause;
import com.evbevex.fisheye.search.query.ReviewClause;
import com.evbevex.fisheye.search.query.TaggedExactClause;
import com.evbevex.fisheye.search.query.TaggedRangeClause;
import com.evbevex.fisheye.util.AntGlob;
import com.google.re2j.Pattern;
import com.dorsavo.Cu;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.search.Query;

/**
 * Query Builder constructs a {@link com.evbevex.fisheye.dorsavo.query3.Query3} from a nested clauses tree, it
 * performs the following roles:
 *
 * <ul> <li> It converts any Clause into the appropriate set of predicates   </ul>
 */
public class QueryBuilder implements ClauseVisitor
{

    /**
     * Repository name, used only to scope the cross-repository changeset search built for comment
     * clauses.
     */
    private final String repository;
    /**
     * Output slot shared by all visit methods: each one overwrites it, and compound visits read it
     * back right after visiting a child, so it holds the most recently built subquery.
     */
    private       Query3 query;
    private final Analyzer analyzer;

    /**
     * Starts from the revision cache's setting and can be overridden through the setter; in this
     * class it only affects the directory-prefix and exact-path lookups in visitPathClause.
     */
    private boolean caseSensitive;

    /**
     * Reads the analyzer, case sensitivity and name from the engine once, so later changes to the
     * engine are not seen by this builder.
     */
    public QueryBuilder(RepositoryEngine engine)
    {
        this.analyzer = engine.getCfg().getMasterAnalyzer();
        this.caseSensitive = engine.getRevisionCache().isCaseSensitive();
        this.repository = engine.getName();
    }

    public void setCaseSensitive(boolean caseSensitive)
    {
        this.caseSensitive = caseSensitive;
    }

    public Query3 getQuery()
    {
        return query;
    }

    protected Analyzer getAnalyzer()
    {
        return analyzer;
    }

    protected void setQuery(Query3 query)
    {
        this.query = query;
    }

    @Override
    public void visitTermClause(AbstractTermClause termClause)
    {
        setQuery(termClause.asQuery3());
    }

    @Override
    public void visitBoolClause(BoolClause boolClause) throws DbException, IOException
    {
        // Zero subclauses yields an OrQuery3 with no members, and one subclause is visited
        // directly so no single-member wrapper is built. Only two or more produce an And or Or
        // depending on isRequired().
        int numClauses = boolClause.getNumSubClases();
        if ( numClauses == 0 )
        {
            query = new OrQuery3();
        }
        else if ( numClauses == 1 )
        {
            final Clause c = boolClause.getSubClauses().next();
            c.accept(this);
        }
        else
        {
            final BooleanQuery3 bq = boolClause.isRequired() ? new AndQuery3() : new OrQuery3();
            for ( Iterator i = boolClause.getSubClauses(); i.hasNext(); )
            {
                final Clause c = (Clause)i.next();
                // Clearing the slot before each child means subq holds only what that child's
                // visit set, never a sibling's leftover result.
                query = null;
                c.accept(this);
                final Query3 subq = query;
                bq.addClause(subq);
            }
            // The combined query replaces the last child's result, so the parent sees one query
            // for the whole boolean clause.
            query = bq;
        }
    }

    @Override
    public void visitAuthorsClause(AuthorsClause authorsClause)
    {
        // Any listed author matches, so the author terms are combined with OR.
        final OrQuery3 aq = new OrQuery3();
        for ( Iterator<String> i = authorsClause.getAuthors(); i.hasNext(); )
        {
            final String author = i.next();
            // Names are lowercased with a fixed locale so the index key does not depend on the JVM
            // default locale. For example, "Alice" always becomes "alice".
            String au = author.toLowerCase(Locale.US);
            TermQuery3 t = new TermQuery3(CommonSchema.E_AUTHOR_TO_REVID, au, null);
            aq.addClause(t);
        }
        setQuery(aq);
    }

    @Override
    public void visitCommentClause(CommentClause commentClause)
    {
        // Comment text is matched through a Lucene join on the cross-repository metadata index,
        // restricted to changeset documents of this repository.
        crossRepoClause(
                ChangesetQueryBuilder.newBuilder(repository)
                        .changesetsOnly()
                        .withComment(commentClause.getMatch())
                        .build()
        );
    }

    @Override
    public void visitDateClause(DateRangeClause dateClause)
    {
        final Long minDate = dateClause.getMinDate();
        final Long maxDate = dateClause.getMaxDate();

        // A missing bound becomes the extreme long value, so the range is open on that side. For
        // example, a null minDate and a maxDate of 1000 give the range Long.MIN_VALUE to 1000,
        // with each end's inclusiveness taken from the clause.
        long from = minDate == null ? Long.MIN_VALUE : minDate;
        long to = maxDate == null ? Long.MAX_VALUE : maxDate;

        setQuery(new AnyLongRangeQuery3(
                CommonSchema.E_DATE_TO_REVID,
                from, dateClause.isMinInclusive(),
                to, dateClause.isMaxInclusive()));
    }

    @Override
    public void visitQuery3Clause(final Query3Clause clause)
    {
        setQuery(clause.getQuery());
    }

    @Override
    public void visitHeadClause(HeadClause headClause) throws IOException
    {
        final String branch = headClause.getBranch();
        // A named branch looks up heads on that branch. Without a name, the lookup goes to the
        // heads-in-any-branch index, keyed by a freshly allocated Cu instead of a branch string.
        if ( branch != null )
        {
            setQuery(new TermQuery3(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID, branch, null));
        }
        else
        {
            setQuery(new TermQuery3(CommonSchema.E_HEAD_IN_ANY_BRANCH_REVIDS, Cu.alloc(), null));
        }
    }

    @Override
    public void visitNotClause(NotClause notClause) throws IOException, DbException
    {
        // The delegate's result is left in the shared slot and then immediately wrapped, so the
        // negation covers exactly the query the delegate built.
        notClause.getDelegate().accept(this);
        setQuery(new NotQuery3(getQuery()));
    }

    @Override
    public void visitCommentExactMatchClause(CommentExactMatchClause commentExactMatchClause) throws DbException
    {
        final String match = commentExactMatchClause.getMatch();
        // The comment text is looked up as a whole key in the comments index, and the matching
        // comment ids are mapped to revision ids.
        setQuery(new TermLookupQuery3(CommonSchema.E_COMMENTS, CommonSchema.E_COMMENT_ID_TO_REVID, match, null));
    }

    @Override
    public void visitCommentRegexClause(CommentRegexClause commentRegexClause) throws DbException
    {
        final Pattern match = commentRegexClause.getMatch();
        setQuery(new RegexQuery3(CommonSchema.E_COMMENTS, CommonSchema.E_COMMENT_ID_TO_REVID, match));
    }

    @Override
    public void visitPathClause(PathClause pathClause)
    {
        final String pattern = pathClause.getPattern();
        Query3 q;
        if ( pathClause.isGlob() )
        {
            // A glob with no path separator is matched against file names only. One with a
            // separator is matched against full paths.
            final boolean filename = !AntGlob.containsPathSeperator(pattern);
            if ( filename )
            {
                // Only patterns with explicit wildcards need glob matching over the lowercased
                // file-name index. A plain name such as "Foo.java" goes to the direct file-name
                // lookup.
                if ( AntGlob.containsExplicitWildcards(pattern) )
                {
                    q = new AntGlobQuery3(CommonSchema.E_LCFILENAMES, CommonSchema.E_LCFILENAMEID_TO_REVID, new AntGlob(pattern));
                }
                else
                {
                    q = CommonQuery3Helper.findRevisionsForFilenameQuery3(pattern);
                }
            }
            else
            {
                if ( AntGlob.isExactPrefixMatcher(pattern) )
                {
                    // When AntGlob judges the pattern a pure prefix, its trailing asterisks are
                    // trimmed and the rest is queried as a directory, avoiding a glob scan over
                    // every path.
                    final String prefix = AntGlob.trimTrailingAsterisks(pattern);
                    q = CommonQuery3Helper.findRevisionsUnderDirAndQuery3(new Path(prefix), caseSensitive);
                }
                else
                {
                    q = new AntGlobQuery3(CommonSchema.E_PATHS, CommonSchema.E_PATH_ID_TO_REVID, new AntGlob(pattern));
                }

            }
        }
        else
        {
            // A non-glob pattern is treated as one exact path, honouring the case-sensitivity
            // setting.
            final Path p = new Path(pattern);
            q = CommonQuery3Helper.findRevisionsAtPathQuery3(p, caseSensitive);
        }
        // Inversion wraps whichever query was chosen above, so it applies equally to glob, prefix
        // and exact-path forms.
        if ( pathClause.isInvert() )
        {
            setQuery(new NotQuery3(q));
        }
        else
        {
            setQuery(q);
        }
    }

    @Override
    public void visitOnBranchClause(OnBranchClause onBranchClause)
    {
        AndQuery3 q = new AndQuery3();

        final String branch = onBranchClause.getBranch();
        // Modified-only searches need a modification on the branch. Otherwise a revision that is
        // modified, unmodified or a branch point on the branch qualifies. For example, isModified
        // false with isAdded true gives AND(OR(mod, unmod, branch point), has adds).
        if ( onBranchClause.isModified() )
        {
            q.addClause(new TermQuery3(CommonSchema.E_MOD_ON_BRANCH_TO_REVID, branch, null));
        }
        else
        {
            OrQuery3 bq = new OrQuery3();
            bq.addClause(new TermQuery3(CommonSchema.E_MOD_ON_BRANCH_TO_REVID, branch, null));
            bq.addClause(new TermQuery3(CommonSchema.E_UNMOD_ON_BRANCH_TO_REVID, branch, null));
            bq.addClause(new TermQuery3(CommonSchema.E_BP_ON_BRANCH_TO_REVID, branch, null));
            q.addClause(bq);
        }
        // The added and deleted requirements are ANDed on independently, so setting both demands
        // both.
        if ( onBranchClause.isAdded() )
        {
            q.addClause(new TermQuery3(CommonSchema.E_BRANCH_WITH_ADDS_TO_REVID, branch, null));
        }
        if ( onBranchClause.isDeleted() )
        {
            q.addClause(new TermQuery3(CommonSchema.E_BRANCH_WITH_DELETES_TO_REVID, branch, null));
        }
        setQuery(q);
    }

    @Override
    public void visitTaggedClause(TaggedExactClause taggedExactClause) throws IOException
    {
        TermLookupQuery3 q = new TermLookupQuery3(CommonSchema.E_TAGS, CommonSchema.E_TAG_TO_REVID, taggedExactClause.getTag(), null);
        setQuery(q);
    }

    @Override
    public void visitTaggedRangeClause(TaggedRangeClause trc) throws IOException
    {
        // Each tag bound is added only when present, so a range with just a start tag is
        // open-ended at the end. With neither tag, the AndQuery3 has no members.
        AndQuery3 q = new AndQuery3();
        if ( trc.getStartTag() != null )
        {
            q.addClause(new OpenTagRangeQuery3(trc.getStartTag(), trc.isStartInclusive(), true, false));
        }
        if ( trc.getEndTag() != null )
        {
            q.addClause(new OpenTagRangeQuery3(trc.getEndTag(), trc.isEndInclusive(), false, true));
        }
        setQuery(q);
    }

    @Override
    public void visitContentClause(ContentClause contentClause) throws IOException
    {
        // Content matches run as a join against the per-repository content Lucene index.
        textClause(ContentDocInfo.queryByContentRaw(contentClause.getMatch()), LuceneIndexes.CONTENT);
    }

    @Override
    public void visitCsidExactMatchClause(CsidExactMatchClause csidExactMatchClause) throws IOException
    {
        Query3 q = new TermQuery3(CommonSchema.E_CSID_TO_REVID, csidExactMatchClause.getMatch(), null);
        setQuery(q);
    }

    @Override
    public void visitReviewClause(final ReviewClause reviewClause)
    {
        // Review data exists only when running as Crucible; otherwise the clause yields an
        // EmptyQuery3. The clause's isIn is passed as the inclusive flag and after is fixed to
        // false.
        if (AppConfig.isCrucible())
        {
            setQuery(new ReviewQuery3(
                reviewClause.getPermaid(),
                reviewClause.getMetaStates(),
                reviewClause.isIn(),
                false,
                reviewClause.isBefore())
            );
        }
        else
        {
            setQuery(new EmptyQuery3());
        }
    }

    @Override
    public void visitP4FixesClause(final P4FixesClause p4FixesClause) throws IOException
    {
        // searching for p4fixes is disabled
        setQuery(new EmptyQuery3());
    }

    @Override
    public void visitP4FixesRegexClause(final P4FixesRegexClause p4FixesRegexClause)
    {
        // searching for p4fixes is disabled
        setQuery(new EmptyQuery3());
    }


    /**
     * @param pq to do a lucene join on repository-local lucene doc ids
     */
    private void textClause(final Query pq, final LuceneIndexes requiredIndex)
    {
        // Wraps a raw Lucene query so its per-repository document hits are joined back to revision
        // ids using the given index.
        setQuery(new PerRepoLuceneJoinQuery3(pq, requiredIndex));
    }

    /**
     * @param pq to do a lucene join on cross-repository lucene doc ids
     */
    private void crossRepoClause(final Query pq)
    {
        // Cross-repository joins always use the metadata index here.
        setQuery(new CrossRepoLuceneJoinQuery3(pq, CrossRepLuceneIndexes.METADATA));
    }

    @Override
    public void visitAddedLineClause(AddedLineClause addedLineClause)
    {
        // Added-line and removed-line searches both join against the per-repository diff-text
        // index, differing only in which diff field the query targets.
        textClause(DiffDocInfo.queryByAdded(addedLineClause.getMatch()), LuceneIndexes.DIFFTEXT);
    }

    @Override
    public void visitRemovedLineClause(RemovedLineClause removedLineClause)
    {
        textClause(DiffDocInfo.queryByRemoved(removedLineClause.getMatch()), LuceneIndexes.DIFFTEXT);
    }
}
