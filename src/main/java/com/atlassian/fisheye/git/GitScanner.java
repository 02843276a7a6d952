package com.atlassian.fisheye.git;

import com.atlassian.fecru.util.EggTimer;
import com.atlassian.fisheye.RuntimeWrappedException;
import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.Visitor;
import com.atlassian.fisheye.db.PersistentStringSet;
import com.atlassian.fisheye.dvcs.DvcsScanner;
import com.atlassian.fisheye.dvcs.client.BaseLineOutputHandler;
import com.atlassian.fisheye.dvcs.client.DvcsChangeParser;
import com.atlassian.fisheye.dvcs.db.DvcsRevInfo;
import com.atlassian.fisheye.dvcs.db.DvcsRevInfoDAO;
import com.atlassian.fisheye.dvcs.db.DvcsSchema;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessException;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessRuntimeException;
import com.atlassian.fisheye.dvcs.handler.LineArrayOutputHandler;
import com.atlassian.fisheye.dvcs.handler.StatusProcessHandler;
import com.atlassian.fisheye.git.client.GitAction;
import com.atlassian.fisheye.git.client.GitChangeParser;
import com.atlassian.fisheye.git.client.GitChangePath;
import com.atlassian.fisheye.git.client.GitCommandBuilder;
import com.atlassian.fisheye.git.client.GitCommitDetails;
import com.atlassian.fisheye.git.client.GitContext;
import com.atlassian.fisheye.git.client.GitDiffInfo;
import com.atlassian.fisheye.git.client.GitDiffOutputHandler;
import com.atlassian.fisheye.git.db.GitChangeSet;
import com.atlassian.fisheye.git.db.GitChangeSetDAO;
import com.atlassian.fisheye.git.db.GitRevInfo;
import com.atlassian.fisheye.git.db.GitRevInfoDAO;
import com.atlassian.fisheye.git.db.GitStringTables;
import com.atlassian.fisheye.manifest.CommonManifest;
import com.atlassian.fisheye.manifest.CommonManifestDAO;
import com.atlassian.fisheye.manifest.ManifestEntry;
import com.atlassian.fisheye.manifest.ManifestProcessor;
import com.atlassian.fisheye.manifest.ManifestUpgrader;
import com.atlassian.fugue.Option;
import com.atlassian.utils.process.BaseInputHandler;
import com.atlassian.utils.process.BaseOutputHandler;
import com.atlassian.utils.process.CopyOutputHandler;
import com.atlassian.utils.process.InputHandler;
import com.atlassian.utils.process.OutputHandler;
import com.atlassian.utils.process.ProcessException;
import com.atlassian.utils.process.StringOutputHandler;
import com.evbevex.fisheye.FishEyeSysProps;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.config.IndexingConfig;
import com.evbevex.fisheye.config1.RenameOptions;
import com.evbevex.fisheye.io.IOHelper;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.BranchState;
import com.evbevex.fisheye.rep.CommonProperties;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.Tag;
import com.evbevex.fisheye.rep.Version;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.util.EmailUtil;
import com.evbevex.fisheye.util.FileUtils;
import com.evbevex.fisheye.util.Timer;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * A scanner for a git repository.
 */
public class GitScanner extends DvcsScanner<GitRevInfo,GitChangeSet,GitCache, GitStringTables>
{
    private static final Logger log = Logs.loggerFor(GitScanner.class);

    public static final Version GIT_161 = new Version( "1.6.1" );

    /**
     * Ten minutes in milliseconds: 10 × 1000 × 60 = 600000.
     */
    private static final long MAX_TAG_PROCESSING_TIME = 10 * 1000 * 60;

    /**
     * Regex pattern used to match information about blobs.
     * Examples:
     * "fb7b99de513b6bb17b5d1d279fd5cdcb0c40b7d7 blob 855"
     */
    private static final Pattern BLOBINFO_PATTERN = Pattern.compile("([0-9a-fA-F]{40}) blob ([0-9]+)");

    /**
     * Regex pattern used to match information about tags.
     * Examples:
     * "753738bd6f5f25b1259513f7571ef88c5d2d0fd0       refs/tags/my-first-tag"
     * "ce2b16ea40b36f6508cc27631a1928b591ca11cf       refs/tags/some_tag^{}"
     */
    private static final Pattern TAGINFO_PATTERN = Pattern.compile("([0-9a-fA-F]{40})\\srefs/tags/(.*?)(\\^\\{\\})?");

    /**
     * Regex pattern used to match information about files in a tree in a tag.
     * Examples:
     * 100644 blob d5f6b167b653f4405dc9e8a4bfc855a6d0799e7b  src/java/com/sample/Test.java"
     */
    public static final Pattern TREEINFO_PATTERN = Pattern.compile("([0-9]+) blob ([0-9a-fA-F]{40})\t(.*)");

    private static final double COPYMOVE_SIMILARITY_THRESHOLD = 0.7;

    public static final Pattern LSREMOTE_PATTERN = Pattern.compile("([0-9a-fA-F]{40})\trefs/heads/(.*)");

    /**
     * Number of branches post-processed by a single process invocation.
     */
    public static final int POST_PROCESS_BRANCH_CHUNK_SIZE = 50;

    private GitContext context;
    private GitChangeParser changeParser;
    private GitDiffOutputHandler diffParser;

    // rev info data
    private GitRevInfoDAO fileRevDAO;
    private GitChangeSetDAO csDAO;

    private String[] renameOption;

    /**
     * Maximum number of changesets per branch that are queued for immediate reindexing; the rest are
     * reindexed lazily.
     */
    public static final int EAGER_COMMIT_REINDEX_LIMIT = 100;

    @VisibleForTesting
    protected Set<String> commitsToReindex;
    @VisibleForTesting
    protected Set<String> commitsToReindexNow;

    private String mailMapHash;

    private ManifestProcessor manifestProcessor;
    private ManifestUpgrader upgrader;

    public GitScanner(GitRepositoryEngine engine)
    {
        super( engine );
        this.context = engine.getContext();
    }

    private void createDiffParser()
    {
        diffParser = new GitDiffOutputHandler( getStatus(), getEncoding(), getDiffTextCache() )
        {
            @Override
            protected void processDiffInfo( GitDiffInfo diffInfo )
            {
                // Diffs whose destination is outside the watched path are dropped.
                if ( !getContext().isPathInRepo( diffInfo.getToPath() ) )
                {
                    return;
                }
                getCommitDetails().addDiffInfo( diffInfo );
            }
        };

        // Rename modes 1 to 4 map to git options for no detection, copies, renames, or a harder
        // copy search; any other value turns detection off.
        switch ( context.getScmConfig().getRenameMode().intValue() )
        {
            case 1:
                renameOption = new String[]{ "--no-renames" };
                break;
            case 2:
                renameOption = new String[]{ "-C" };
                break;
            case 3:
                renameOption = new String[]{ "-M" };
                break;
            case 4:
                renameOption = new String[]{ "-C", "--find-copies-harder" };
                break;
            default:
                renameOption = new String[]{ "--no-renames" };
                break;
        }
    }

    /**
     * Try a fetch from the remote repository.
     * Returns true if the fetch added new change sets to to the repository, or if there
     * is new metadata to be indexed/container such as new commits on branches.
     * Note that a fetch with no new data, including no new commits, will return false.
     *
     * @return true if there are new changesets was added to the local repository
     * @throws ConfigException
     */
    @Override
    protected boolean fetchLatest() throws ConfigException
    {
        status.throwOnStopRequested();

        StatusProcessHandler handler = new StatusProcessHandler( getRepoName(), getEncoding(), getStatus() );
        try
        {
            Set<Branch> oldBranches = context.getBranchesInLocalRepo();
            Set<Tag> oldTags = getTagsInRepo();
            Set<String> remoteHeads = getRemoteHeads();

            // An empty list of remote heads means either an empty remote or a bad listing, handled
            // separately below.
            if( remoteHeads.isEmpty() )
            {
                if( oldBranches.isEmpty() )
                {
                    // An empty repository is reported as updated only once, on the first pass, so
                    // that it is committed as indexed.
                    if( getCache().isInitialIndexingComplete() )
                    {
                        return false;
                    }
                    else
                    {
                        // first slurp, will commit an empty repository
                        getCache().setInitialIndexingComplete( true );
                        return true;
                    }
                }
                else
                {
                    // Really trust this? It's an easy way to commit to an empty, broken repository. Unlikely..
                    log.warn( "Empty remote heads list returned, which makes no sense. Skipping this fetch." );
                    // A remote that lists no heads while local branches exist is not trusted, so
                    // local branches are kept.
                    return false;
                }
            }

            Set<String> localBranchNames = ImmutableSet.copyOf( Iterables.transform( oldBranches, Branch.TO_NAME ) );

            Set<String> removedBranches = Sets.difference( localBranchNames, remoteHeads );

            // if the removed branches list contains the main branch name we have to switch to another branch
            String mainBranchName = getContext().getMainBranchName();
            // The local HEAD must point at a branch that still exists, so when the main branch
            // vanished a new one is chosen before branches are deleted.
            if( mainBranchName != null && removedBranches.contains( mainBranchName ) )
            {
                getContext().refreshMainBranchNameIfStale( true );

                // reload main branch name
                mainBranchName = getContext().getMainBranchName();
                if( mainBranchName != null )
                {
                    // Force main branch name to be set
                    GitCommandBuilder command = new GitCommandBuilder( "symbolic-ref",
                                                                       "HEAD", "refs/heads/" + mainBranchName );
                    getContext().executeCommand( command, handler );
                }
            }

            for( String branch : removedBranches )
            {
                removeLocalBranch( branch );
            }

            boolean updateOccured = false;
            if (!removedBranches.isEmpty()) {
                updateOccured = updateRemovedBranches( remoteHeads );
            }

            fetchRemoteHeads( handler );
            // Tags are pruned after the fetch, and a removed tag counts as an update.
            updateOccured |= fetchAndPruneTags();

            // Handles un-committed situations that may have changed but are a net wash.
            if ( updateOccured )
            {
                // The cache is committed here because branch and tag removals change it without
                // adding commits.
                getCache().commit();
            }

            // Only adjust updateOccured flag after cache commit, as further operations
            // won't change it anyway.
            if( !updateOccured )
            {
                // update occurred if any of the tips were updated locally
                Set<Branch> newBranches = context.getBranchesInLocalRepo();
                if( !newBranches.equals( oldBranches ) )
                {
                    updateOccured = true;
                }
            }
            if( !updateOccured )
            {
                // did any tags change?
                Set<Tag> newTags = getTagsInRepo();
                if ( !newTags.equals(oldTags) )
                {
                    updateOccured = true;
                }
            }

            return updateOccured;
        }
        catch( ProcessException e )
        {
            String message = obfuscate( "Unable to fetch from remote repository: " + getContext()
                    .getScmConfig().getRemoteLocation()
                                        + ( !Strings.isNullOrEmpty( handler.getError() ) ? "\n - " + handler.getError() : "" )
                                        + ( !Strings.isNullOrEmpty( handler.getStdOut() ) ? "\n - " + handler.getStdOut() : "" ) );
            getStatus().setEngineError( message );
            throw new ConfigException( message, e );
        }
        catch( DvcsProcessException | DbException e )
        {
            throw new ConfigException( e );
        }
    }

    private void fetchRemoteHeads( StatusProcessHandler handler ) throws ProcessException
    {
        GitCommandBuilder command = new GitCommandBuilder( "fetch", getRemoteLocationWithCredentials(),
                                                           "+refs/*:refs/*" );

        getContext().executeCommand( command, handler );
    }

    /**
     * This does the equivalent of <code>git ls-remote --heads</code>, listing branch heads in the remote repository.
     * @return Set of branch heads fetched from the remote repository.
     * @throws DvcsProcessException If git fails to list of branch heads.
     */
    private Set<String> getRemoteHeads() throws DvcsProcessException
    {
        GitCommandBuilder command = new GitCommandBuilder( "ls-remote", "--heads", getRemoteLocationWithCredentials() );

        final Set<String> remoteHeads = new HashSet<String>();

        getContext().executeCommand( command, new BaseLineOutputHandler( getEncoding() )
        {
            @Override
            protected void processLine( final int lineNum, final String line )
            {
                final Matcher matcher = LSREMOTE_PATTERN.matcher( line );
                if( matcher.matches() )
                {
                    final String remoteRef = matcher.group( 2 );
                    remoteHeads.add( remoteRef );
                }
            }
        }
        );
        return remoteHeads;
    }

    /**
     * Using the result of `git ls-remote --heads`, where we fetched only active head revisions, we
     * can compute the list of branches we know about that are not present anymore and mark them as
     * removed. The index will be updated accordingly and a cross-repository reindexing pass will be
     * run on any removed branch.
     *
     * @param remoteHeads branch names listed by <code>git ls-remote --heads</code>
     * @return true if any branch is found to be removed
     */
    private boolean updateRemovedBranches( Set<String> remoteHeads )
    {
        final Set<Branch> indexBranches = getCache().getBranches();

        final Set<Branch> branchesRemovedFromCache = Sets.newHashSet();

        for( Branch indexBranch : indexBranches )
        {
            // Branches already removed are skipped, so each removal is stored and cross-indexed
            // only once.
            if( !remoteHeads.contains( indexBranch.getName() )
                && indexBranch.getState() != BranchState.REMOVED )
            {
                // There's nothing in the interface that warns us of change.. It's either fully active or removed at the FishEye level of abstraction
                Branch updatedBranch = prepareBranchToBeStored( indexBranch, null );
                getCache().getBranchDAO().store( updatedBranch, true );

                branchesRemovedFromCache.add( updatedBranch );
            }
        }

        if( !branchesRemovedFromCache.isEmpty() )
        {
            // Run a reindex pass for all impacted revisions from any other repository
            getBranchCrossRepoIndexer().indexBranches( branchesRemovedFromCache, getCache(), getStatus() );

            return true;
        }

        return false;
    }

    private void removeLocalBranch( String branch ) throws ConfigException
    {
        StatusProcessHandler handler = new StatusProcessHandler( getRepoName(), getEncoding(), getStatus() );

        try
        {
            GitCommandBuilder command = new GitCommandBuilder( "branch", "-D", branch );

            getContext().executeCommand( command, handler );
        }
        catch( ProcessException e )
        {
            // A failure deleting a local branch is only logged and the fetch goes on.
            log.error( "Error removing local branch: " + handler.getError(), e );
        }
    }

    /**
     * Perform a git clone of the URL specified by remote_repo,
     * initializing the cache if required.
     *
     * @throws com.evbevex.fisheye.config.ConfigException if the specified URL does not exist or is unavailable
     *                                                   for any reason
     */
    @Override
    protected void performClone( File cloneLocation ) throws ConfigException
    {
        StatusProcessHandler handler = new StatusProcessHandler( getRepoName(), getEncoding(), getStatus() );

        try
        {
            GitCommandBuilder command = new GitCommandBuilder( "clone", "--bare" );
            // Pass the "-v" flag if the git client supports it
            if ( context.getGitVersion().compareTo( GitScanner.GIT_161 ) >= 0 )
            {
                command.append( "-v" );
            }
            command.append( getRemoteLocationWithCredentials() );
            command.append( getContext().getRepoLocation().getName() );

            getContext().executeCommand( command, handler, cloneLocation.getParentFile() );

            // Disabling pruning keeps unreachable objects, which may still be referenced by
            // indexed revisions after history is rewritten.
            getContext().updateLocalCloneConfig( "gc.pruneExpire", "never" );

            getContext().storeCloneDetails();
        }
        catch( ProcessException|DvcsProcessException e )
        {
            // A failed clone deletes the partly created directory so the next attempt starts
            // empty.
            FileUtils.deleteTree( cloneLocation );
            String message = obfuscate( "Unable to clone remote repository: " + getContext().getScmConfig().getRemoteLocation()
                                        + ( !Strings.isNullOrEmpty( handler.getError() ) ? "\n - " + handler.getError() : "" )
                                        + ( !Strings.isNullOrEmpty( handler.getStdOut() ) ? "\n - " + handler.getStdOut() : "" ) );
            getStatus().setEngineError( message );
            throw new ConfigException( message, e );
        }

        // Make sure there's commit heads to scan
        try
        {
            if ( getBranchesToSlurp().isEmpty() )
            {
                log.warn( "Repository " + getRepoName() + " has no heads. Possibly empty repository" );
            }
            else
            {
                updateMailMap( cloneLocation );
            }
        }
        catch( DvcsProcessException e )
        {
            throw new ConfigException( e );
        }
    }

    @Override
    protected boolean processRevisions() throws DbException, RepositoryClientException{
        getContext().refreshMainBranchNameIfStale( false );
        return super.processRevisions();
    }

    private void updateMailMap( File cloneLocation )
    {
        String errorMessage = "Could not create .mailmap file for git repository '" + getRepoName() + "'. Committers will not be mapped.";

        final File mailMap = new File( cloneLocation, ".mailmap");

        OutputStream out = null;

        GitCommandBuilder  command = new GitCommandBuilder( "ls-tree", "HEAD", "--", ".mailmap" );

        try
        {
            final StringOutputHandler outputHandler = new StringOutputHandler( getEncodingName() );

            getContext().executeCommand( command, outputHandler );

            String mailMapHash = outputHandler.getOutput();

            // The ls-tree line, which holds the blob hash, is compared with the one last seen, so
            // .mailmap is only rewritten when it changed; an empty result means HEAD has no
            // .mailmap and the old file is left in place.
            if( StringUtils.isEmpty( mailMapHash ) || mailMapHash.equals( this.mailMapHash ) )
            {
                // Nothing to update
                return;
            }

            // The .mailmap changed, write out the new content
            this.mailMapHash = mailMapHash;

            command = new GitCommandBuilder( "show", "HEAD:.mailmap" );

            if( mailMap.exists() )
            {
                IOHelper.deleteFile( mailMap );
            }

            IOHelper.createNewFile( mailMap );

            out = new BufferedOutputStream( new FileOutputStream( mailMap ) );

            getContext().executeCommand( command, new CopyOutputHandler( out ) );
        }
        catch( DvcsProcessException e )
        {
            log.warn( errorMessage, e );
        }
        catch( IOException e )
        {
            log.warn( errorMessage, e );
        }
        finally
        {
            IOUtils.closeQuietly( out );
        }
    }

    /**
     * Removes local tags that are no longer present in the remote repository.
     *
     * @return true if any tags were removed.
     */
    private boolean fetchAndPruneTags() throws DvcsProcessException, DbException
    {
        boolean updateOccurred = false;
        final Set<String> remoteTags = new HashSet<String>();

        context.executeCommand( new GitCommandBuilder( "ls-remote", "--tags", getRemoteLocationWithCredentials() ),
            new BaseLineOutputHandler( getEncoding() )
            {
                @Override
                protected void processLine( int lineNum, String line )
                {
                    final Matcher matcher = TAGINFO_PATTERN.matcher( line );
                    if ( matcher.matches() )
                    {
                        final String tag = matcher.group(2);
                        remoteTags.add( tag );
                    }
                }
            }
        );

        // now remove local tags that aren't in the remote list
        for( Tag tag : getTagsInRepo() )
        {
            if ( !remoteTags.contains( tag.getName() ) )
            {
                getCache().removeTag( tag );

                // Remove the tag file
                context.executeCommand( new GitCommandBuilder("tag", "-d", tag.getName()), new StringOutputHandler() );
                updateOccurred = true;
            }
        }

        return updateOccurred;
    }

    private Set<Tag> getTagsInRepo() throws DvcsProcessException
    {
        final Map<String, Tag> tags = new HashMap<String, Tag>();
        try
        {
            BaseLineOutputHandler outputHandler = new BaseLineOutputHandler( getEncoding() )
            {
                @Override
                protected void processLine( int lineNum, String line )
                {
                    final Matcher matcher = TAGINFO_PATTERN.matcher( line );
                    if( matcher.matches() )
                    {
                        // With "-d", a tag appears twice, as the tag object and as the peeled
                        // commit after "^{}"; the later line replaces the earlier one, so the tag
                        // should end up with its commit.
                        tags.put( matcher.group( 2 ), new Tag( matcher.group( 2 ), matcher.group( 1 ) ) );
                    }
                }
            };
            context.executeCommand( new GitCommandBuilder( "show-ref", "-d", "--tags" ), outputHandler );
        }
        catch( DvcsProcessException e )
        {
            // Exit code 1 means the repository has no tags, which gives an empty set instead of an
            // error.
            if ( !e.isExitCode( 1 ) ) // 'no tags in the repository is fine
            {
                throw e;
            }
        }
        return ImmutableSet.copyOf( tags.values() );
    }

    @Override
    protected boolean processTags() throws DvcsProcessException, DbException
    {
        getStatus().setMessage( "Processing tags" );
        boolean updated = false;
        long startTime = System.currentTimeMillis();

        Set<Tag> tags = getTagsInRepo();

        // if tag slurping takes more than 10 minutes we will pause until the next slurp
        // This is to make sure we do not starve out processing of other scm or linking repositories
        int processedTagsCounter = 0;
        boolean timeout = false;
        for( Tag tag : tags )
        {
            processedTagsCounter++;
            // After a stop request the loop still counts the remaining tags but processes none of
            // them.
            if( !isStopRequested() && processTag( tag ) )
            {
                updated = true;
                // check if we timed out
                if( ( System.currentTimeMillis() - startTime ) > MAX_TAG_PROCESSING_TIME )
                {
                    int numberOfTagsLeft = tags.size() - processedTagsCounter;
                    log.debug( String.format("Processing tags paused, %d tags to process left on next slurp.", numberOfTagsLeft) );
                    // The number of unprocessed tags is saved so the next slurp is forced to run
                    // even without new commits; 300 tags with 120 handled store 180.
                    cache.setScanProperty( CommonProperties.GIT_TAGS_TO_PROCESS.value, numberOfTagsLeft );
                    timeout = true;
                    break;
                }
            }
        }

        if ( timeout )
        {
            getStatus().setMessage( "Paused processing tags" );
        }
        else
        {
            // A full pass resets the saved count to 0 so later slurps no longer force tag work.
            cache.setScanProperty( CommonProperties.GIT_TAGS_TO_PROCESS.value, 0L );
            getStatus().setMessage( "Finished processing tags" );
        }

        return updated;
    }

    private boolean processTag( Tag tag ) throws DbException, DvcsProcessException
    {
        String tagName = tag.getName();
        String taggedCommit = tag.getChangesetId();
        boolean updated = false;
        Tag currentTag = csDAO.getTag(tagName);
        // A tag that points to a different commit is removed from both file revisions and
        // changesets before being applied again.
        if ( currentTag != null && !tag.equals(currentTag) )
        {
            getStatus().setMessage( "Tag has moved. Removing tag " + tagName + " (" + taggedCommit + ")" );
            fileRevDAO.removeTag( tagName );
            csDAO.removeTag( currentTag );
        }

        // A tagged commit not yet indexed, such as one reachable from no branch, is scanned
        // through a temporary stream first.
        if ( !csDAO.exists(taggedCommit) )
        {
            updated = addTagCommits(tag);
        }

        // The tag is applied only when its commit is now indexed and it is new or has moved.
        if ( csDAO.exists(taggedCommit) && !tag.equals(currentTag) )
        {
            getStatus().setMessage( "Adding tag " + tagName + " (" + taggedCommit + ")" );
            applyTag( tag );
            updated = true;
        }
        return updated;
    }

    private boolean addTagCommits( final Tag tag ) throws DvcsProcessException
    {
        // this is a dummy branch to handle the tag, we won't persist it
        String tagStreamName = "./tag/" + tag.getName();
        // The branch is cleared so commits reached only through the tag are stored with no branch.
        getChangeParser().setBranch( null );
        return processCommitStream(tagStreamName, null, tag.getChangesetId(), new Function<List<String>, String>()
        {
            @Override
            public String apply( @Nullable List<String> input )
            {
                return getLastNonBranchCommit();
            }
        });
    }

    private void applyTag( final Tag tag ) throws DbException
    {
        Timer timer = new Timer( "applying tag " + tag );

        try
        {
            CommonManifestDAO manifestDAO = manifestProcessor.getManifestDAO();
            CommonManifest manifest = manifestDAO.load( tag.getChangesetId() );
            // Without a stored manifest for the tagged commit, the tag is applied by listing git's
            // tree instead.
            if ( manifest != null )
            {
                manifest.visitPaths( new Visitor<ManifestEntry>()
                {
                    @Override
                    public void visit( ManifestEntry manifestEntry )
                    {
                        if ( !manifestEntry.isDeleted()  )
                        {
                            RevInfoKey key = manifestEntry.getRevInfoKey();
                            fileRevDAO.addTag( fileRevDAO.getRevId( key ), tag.getName() );
                        }
                    }
                } );
                csDAO.addTag( tag );
            }
            else
            {
                applyTagOnContentTree( tag );
            }
        }
        finally
        {
            timer.end();
        }
    }

    /**
     * This fallback code should only be used to fill in the blanks for tags that were applied before we began
     * storing manifests.
     *
     * @param tag the tag to apply on the content tree
     */
    private void applyTagOnContentTree( final Tag tag )
    {
        Timer timer = new Timer( "applying tag based on content tree " + tag );

        try
        {
            // populate the tag with the tagged tree
            context.executeCommand( new GitCommandBuilder( "ls-tree", "-r", "--full-name", tag.getName() ),
                new BaseLineOutputHandler( getEncoding() )
                {
                    @Override
                    protected void processLine( int lineNum, String line )
                    {
                        if( !isStopRequested() )
                        {
                            final Matcher matcher = TREEINFO_PATTERN.matcher( line );
                            if( matcher.matches() )
                            {
                                String destHash = matcher.group( 2 );
                                Path path = getContext().getLocalPath( matcher.group( 3 ) );

                                if( getContext().isPathInRepo( path ) )
                                {
                                    // search for revinfo by path
                                    GitRevInfo revision = getCache().getFileRevisionAtManifest( path, destHash, tag.getChangesetId(), true );
                                    // A path with no matching indexed revision is skipped and the
                                    // next line continues.
                                    if( revision == null )
                                    {
                                        return;
                                    }
                                    fileRevDAO.getCommonRevInfoDAO().addTagData( revision.getRevID(), tag.getName() );
                                }
                            }
                        }
                    }
                }
            );
            csDAO.addTag( tag );
        }
        catch( DvcsProcessException e )
        {
            log.warn( "Unable to get info for tag " + tag, e );
        }
        finally
        {
            timer.end();
        }
    }

    @Override
    protected void indexScannedChangesets()
    {
        final EggTimer backIndexTimer = new EggTimer( FishEyeSysProps.GIT_SCANNED_CHANGESET_INDEXING_TIMELIMIT_SECONDS,
            TimeUnit.SECONDS );

        super.indexScannedChangesets();

        final Set<String> processedCommits = getCommitsProcessed();
        // Commits scanned in this pass were already indexed by super.indexScannedChangesets, so
        // they are dropped before the eager pass.
        commitsToReindexNow.removeAll( processedCommits );
        indexChangesets( null, commitsToReindexNow );

        // Remove everything that we scanned from the old set
        commitsToReindex.removeAll( processedCommits );
        // Commits just indexed eagerly are removed from the lazy set before it is cleared, so none
        // is indexed twice.
        commitsToReindex.removeAll( commitsToReindexNow );
        commitsToReindexNow.clear();

        // Lazy reindexing runs in batches of 1000 until the time limit, a stop request or an empty
        // set; anything left stays in the persistent set for the next slurp.
        while ( !backIndexTimer.isTimeExpired() && !getStatus().isStopRequested() && !commitsToReindex.isEmpty() )
        {
            List<String> reindexBatch = ImmutableList.copyOf( Iterables.limit( commitsToReindex, 1000 ) );
            indexChangesets( null, reindexBatch );
            commitsToReindex.removeAll( reindexBatch );
        }

        int leftToReindex = commitsToReindex.size();
        // The count left is stored so slurpRepository treats the next poll as having work even
        // without new commits.
        cache.setScanProperty( CommonProperties.GIT_CHANGESETS_TO_REINDEX.value, leftToReindex );
        log.debug( "Exiting indexScannedChangesets with " + leftToReindex + " old changesets to reindex lazily." );
    }

    /**
     * @gotcha If only branchInCache is specified, then we're in a cleanup only context and the branch was removed.
     * @gotcha If only branchInScm is specified, then we're returning a sane wrapped baseline
     * @gotcha If both are specified, well.. Return an in-between, merged branch status
     */
    @Override
    protected Branch prepareBranchToBeStored( Branch branchInCache, Branch branchInScm )
    {
        Branch branchToStore;

        if( branchInScm != null )
        {
            if( branchInCache == null )
            {
                // A newly seen branch starts with no marked changeset
                Branch createdBranch = branchInScm.clone();
                // A new branch has no marker, so its whole ancestry is marked on the next
                // post-processing pass.
                createdBranch.setLatestMarkedChangesetId( Option.none() );
                return createdBranch;
            }

            // Begin from the SCM object to clone the branch
            branchToStore = branchInScm.clone();

            Option<String> lastMarked = branchInCache.getLatestMarkedChangesetId();
            String headInCache = branchInCache.getLatestChangeSetId();

            // Decide which marked head to keep, if any
            if( lastMarked.isEmpty() )
            {
                log.debug("Branch had an unset latestMarked attribute (deleted or never marked), needs remarking the entire ancestry");
                branchToStore.setLatestMarkedChangesetId( Option.<String>none() );
            }
            else if( Objects.equal( lastMarked.get(), headInCache ) )
            {
                log.debug("Branch was fully marked, setting the previous head as the new latest marked head");
                // We were caught up with the head that was in cache
                // So the last marked commit is the one before being updated
                branchToStore.setLatestMarkedChangesetId( Option.some( headInCache ) );
            } else {
                log.debug("Branch wasn't fully marked, keeping previous latest marked head");
                branchToStore.setLatestMarkedChangesetId( lastMarked );
            }
        }
        else if( branchInCache != null )
        {
            Branch removedBranch = branchInCache.clone();
            // Clearing the head makes the branch differ from its marker, so postProcessBranches
            // unmarks its commits.
            removedBranch.setLatestChangeSetId( null );
            removedBranch.setState( BranchState.REMOVED );

            branchToStore = removedBranch;
        }
        else
        {
            throw new IllegalStateException("Both branchInCache and branchInScm not specified in onBranchHeadUpdated");
        }
        return branchToStore;
    }

    @Override
    protected boolean postProcessBranches() throws DvcsProcessException {
        getStatus().setMessage( "Post-processing updated branches" );

        boolean changedCache = false;

        Iterable<Branch> branchesToMark = Iterables.filter( getCache().getBranches(), new Predicate<Branch>()
        {
            @Override
            public boolean apply( Branch branchInCache )
            {
                Option<String> latestMarked = branchInCache.getLatestMarkedChangesetId();
                String branchHead = branchInCache.getLatestChangeSetId();
                // A branch needs marking whenever its marked commit differs from its head, which
                // includes a removed branch whose head is null but whose marker is still set.
                return !Objects.equal( latestMarked.getOrNull(), branchHead );
            }
        });

        // Branches go in chunks of 50, so 120 branches to mark give three calls of 50, 50 and 20.
        for( List<Branch> branchesChunk : Iterables.partition( branchesToMark, POST_PROCESS_BRANCH_CHUNK_SIZE ) )
        {
            log.debug( "Processing branch list chunk with " + branchesChunk.size() + " items." );
            markChangesetsAsBelongingToBranches( branchesChunk );
            changedCache = true;
        }

        getStatus().setMessage( "" );

        return changedCache;
    }

    /**
     * Mark all the commits belonging to each branch, by commit.
     *
     * If a branch doesn't have a latestMarked setting (it has no modifications on the branch), a full scan through
     * all parents is done to determine all the commits on the branch. Else we properly find new commits on the branch.
     *
     * @param branchesToMark the branches to mark
     */
    private void markChangesetsAsBelongingToBranches(Iterable<Branch> branchesToMark)
    {
        // We accumulate contents while visiting in an immutable builder so that the multimaps are both multimaps
        ImmutableListMultimap.Builder<String, String> csIdsWithAddedBranchesBuilder = ImmutableListMultimap.builder();

        ImmutableListMultimap.Builder<String, String> csIdsWithRemovedBranchesBuilder = ImmutableListMultimap.builder();

        for( Branch branchInCache : branchesToMark )
        {
            String branchName = branchInCache.getName();
            Option<String> latestMarked = branchInCache.getLatestMarkedChangesetId();
            String branchHead = branchInCache.getLatestChangeSetId();

            log.debug("Getting new commits to mark on branch " + branchInCache );
            try
            {
                if( branchHead != null )
                {
                    // This walks from the head back to the last marked commit, collecting commits
                    // newly on the branch; with no marked commit the whole ancestry is visited.
                    context.visitChangesetIds( branchHead, latestMarked, false, new ChangesetsOnBranchCollector( csIdsWithAddedBranchesBuilder, branchName, true ) );
                }

                // All commits may have been reassigned away from this branch, in which case, we post-process all commits that are no longer included from this branch
                if( latestMarked.isDefined() )
                {
                    log.debug("Getting new commits to unmark on branch " + branchInCache );
                    // This walks from the old marked commit back to the current head, collecting
                    // commits that dropped off the branch, as after a force push; with no head the
                    // whole old ancestry is unmarked.
                    context.visitChangesetIds( latestMarked.get(), Option.option( branchHead ), false, new ChangesetsOnBranchCollector( csIdsWithRemovedBranchesBuilder, branchName, false ) );
                }

                // The marker moves to the head only after both walks succeed, so a failed walk
                // leaves the old marker for the fallback.
                branchInCache.setLatestMarkedChangesetId( Option.option( branchHead ) );
                getCache().getBranchDAO().store( branchInCache, false );
            }
            catch( DvcsProcessException e )
            {
                log.warn( String.format( "Failed to list revisions for branch %s (response was %s). Remarking using in-cache traversal.", branchInCache, e.getMessage() ) );
                updateBranchAncestryFallback( branchInCache, latestMarked, branchHead );
            }
        }

        ImmutableListMultimap<String, String> csIdsWithAddedBranches = csIdsWithAddedBranchesBuilder.build();
        ImmutableListMultimap<String, String> csIdsWithRemovedBranches = csIdsWithRemovedBranchesBuilder.build();

        Set<String> addedBranchCsids = csIdsWithAddedBranches.keySet();
        Set<String> removedBranchCsids = csIdsWithRemovedBranches.keySet();

        log.debug( "Done collecting changesets to mark (" + addedBranchCsids.size() + ") and unmark (" + removedBranchCsids.size() + ")" );
        // Each changeset is updated once with all branches it gained and lost, so a chunk of many
        // branches costs one store per changeset rather than one per branch.
        for( String csid : Sets.union( addedBranchCsids, removedBranchCsids ) )
        {
            csDAO.updateChangesetBranches( csid, csIdsWithAddedBranches.get( csid ), csIdsWithRemovedBranches.get( csid ) );
        }

        log.debug( "Done marking changesets" );

        // Commits already queued for eager reindexing are not queued again in the lazy set.
        Iterables.addAll( commitsToReindex, Sets.difference( addedBranchCsids, commitsToReindexNow ) );
        // A commit that gained one branch and lost another is queued only once, through the added
        // set.
        Iterables.addAll( commitsToReindex, Sets.difference( removedBranchCsids, addedBranchCsids ) );

        log.debug( "Done queuing changeset indexing" );
    }

    /**
     * Fallback marking used when listing the branch revisions through git fails; the ancestry is updated using
     * the <code>updateBranchAncestry</code> call to the changeset DAO.
     * @param branchInCache the branch in cache
     * @param latestMarked the commit that is set as latest marked for the branch
     * @param branchHead the head commit as recorded by the branch itself
     */
    private void updateBranchAncestryFallback(final Branch branchInCache, final Option<String> latestMarked, String branchHead)
    {
        List<String> updatedCsIds;
        if ( latestMarked.isEmpty() )
        {
             // There's no marked stuff!
             updatedCsIds = csDAO.updateBranchAncestry( null, branchInCache );
        }
        else
        {
            // Update everything starting from the next most recent to the newly updated
            updatedCsIds = csDAO.updateBranchAncestry( new Branch( branchInCache.getName(), latestMarked.get(), BranchState.ACTIVE ), branchInCache );
        }

        log.debug("Done marking via updateBranchAncestry, marked " + updatedCsIds.size() + " changesets");
        branchInCache.setLatestMarkedChangesetId( Option.option( branchHead ) );
        getCache().getBranchDAO().store( branchInCache, false );

        // Only the first changesets are reindexed eagerly, the rest lazily
        Iterables.addAll( commitsToReindexNow, Iterables.limit( updatedCsIds, EAGER_COMMIT_REINDEX_LIMIT ) );
        Iterables.addAll( commitsToReindex, Iterables.skip( updatedCsIds, EAGER_COMMIT_REINDEX_LIMIT ) );

        log.debug("Done queuing changeset indexing for updateBranchAncestry changesets");
    }

    /**
     * Given a multimap of revision information instances keyed by blob hash, and the size information for those
     * blobs, remove any revision info objects which are for oversized blobs, as decided by the indexing configuration.
     * <p/>
     * Blobs to be removed have their key/value pair removed from the multimap; which is to say,
     * {@code revisionsByHash} is updated in place.
     *
     * @param revisionsByHash A map from object hash to the revinfo keyed by that hash.
     * @param blobInfos   A list of info objects for blobs.  The list is of the following form, for each entry:
     *                    (blob hash), (space), "blob", (space), (on-disk byte count).  For example:
     *                    1a43c5f2f2f744be66f1723fe0dff0d0f723b53 blob 9483
     * @param indexingConfig Set of global indexing config parameters
     */
    protected static void removeOversizedBlobsFromRevisions( Multimap<String, DvcsRevInfo> revisionsByHash,
                                                             List<String> blobInfos, IndexingConfig indexingConfig )
    {
        for( String info : blobInfos )
        {
            final Matcher matcher = BLOBINFO_PATTERN.matcher( info );

            if( matcher.matches() )
            {
                String blobHash = matcher.group( 1 );
                String sizeString = matcher.group( 2 );
                // The pattern limits the size to digits, but a value beyond the range of a long
                // would still fail to parse.
                long size = Long.parseLong( sizeString );

                // Now that we have the size, we can determine if the information is oversized.  This is all governed
                // by the indexing configuration, which we have to query per-revinfo since we might have multiple
                // revinfos access the same hash in the commit.
                Iterator<DvcsRevInfo> dvcsRevInfoIterator = revisionsByHash.get( blobHash ).iterator();
                while ( dvcsRevInfoIterator.hasNext() )
                {
                    DvcsRevInfo revInfo = dvcsRevInfoIterator.next();

                    // The size limit is checked per revision because several paths may share one
                    // blob but fall under different indexing rules.
                    if( !indexingConfig.isOfIndexableSize( revInfo.getPath(), size, revInfo.getDisplayRevision() ) )
                    {
                        dvcsRevInfoIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Indexes the content per BLOB.
     *
     * @param revisions multimap of DvcsRevInfo object keyed off of the revision (blob) hash
     * @throws DvcsProcessException DvcsProcessException get errors during revision (blob) processing.
     */
    @Override
    protected void indexContentBlock ( Multimap<String, DvcsRevInfo> revisions ) throws DvcsProcessException
    {
        if ( revisions.isEmpty() )
        {
            return;
        }
        final Timer timer = new Timer( "Indexing Content Block of " + context.getName() );

        LineArrayOutputHandler linesHandler = new LineArrayOutputHandler( getEncoding() );
        InputHandler inputHandler = new BaseInputHandler()
        {
            public void process( OutputStream input )
            {
                PrintWriter pw = new PrintWriter( new BufferedWriter( new OutputStreamWriter( input, getEncoding() ) ), false );
                for ( String hash : revisions.keySet() )
                {
                    pw.println( hash );
                    // The watchdog is reset for each hash so a large batch is not mistaken for a
                    // stalled process.
                    resetWatchdog();
                }
                pw.close();
            }
        };

        // If the batch size check fails, linesHandler stays empty and no blob is removed as
        // oversized, so every blob is still read in full.
        try
        {
            // Determine size of each blob so the ones that are too big can be discarded per the config management
            context.executeWithInput( new GitCommandBuilder( "cat-file", "--batch-check" ),
                                      linesHandler, inputHandler );
        }
        catch( RuntimeWrappedException e )
        {
            // Catch this, log it, and do the best you can if it happens (if we somehow cannot read sizes from the
            // blobs, we'll just not track file size).
            log.error( "Problem getting content information", e.getCause() );
        }

        // Don't read the contents of oversized files.
        removeOversizedBlobsFromRevisions( revisions, linesHandler.getLines(), context.getConfig() );

        // The size step above has already removed entries for oversized blobs.
        for ( String blobHash : revisions.keySet() )
        {
            // Ignore dead Hash
            if ( blobHash.equals( "0000000000000000000000000000000000000000" ) )
            {
                continue;
            }
            Collection<DvcsRevInfo> revs = revisions.get( blobHash );

            // index the content for each rev with this blob
            for ( final DvcsRevInfo revInfo : revs )
            {
                OutputHandler indexerHandler = new BaseOutputHandler()
                {
                    public void process( InputStream output ) throws ProcessException
                    {
                        try
                        {
                            getRepositoryIndexer().indexContent( revInfo, new InputStreamReader( output, getEncoding() ) );
                        }
                        catch ( InterruptedIOException e )
                        {
                            // do nothing - give up silently

                        }
                        catch ( IOException e )
                        {
                            throw new ProcessException( e );
                        }
                    }
                };

                try
                {
                    context.executeCommand( new GitCommandBuilder( "cat-file", "-p", blobHash ), indexerHandler );
                }
                catch ( DvcsProcessException e )
                {
                    String message = "Unable to get content for " + revInfo.getRevInfoKey() +
                                     ", hash = " + blobHash;
                    log.error (message + ": " + e.getMessage() );
                    log.debug (message, e );
                }
            }
        }

        timer.end();
    }

    @Override
    protected DvcsChangeParser getChangeParser()
    {
        return changeParser;
    }

    @Override
    protected String getRevisionContentKey( DvcsRevInfo revision )
    {
        return ( ( GitRevInfo )revision ).getDestHash();
    }

    protected boolean processGitCommit( final GitCommitDetails commitDetails ) throws DvcsProcessException, DbException, LicensePolicyException
    {
        String commitHash = commitDetails.getCommitHash();

        final Timer timer = new Timer( "Processing commit " + commitHash );
        try
        {
            // if we've already seen this commit then skip it.
            if( csDAO.exists( commitHash ) )
            {
                return false;
            }

            status.setMessage( "Processing commit " + commitHash );

            // Diff info must be gathered before file revisions are processed, because the revision
            // handlers read it from the commit details.
            populateDiffInfo( commitDetails );

            processFileRevisions( commitDetails );

            if ( !processChangeSet( commitDetails ) )
            {
                return false;
            }

            addProcessedCommit( commitDetails.getBranch(), commitHash );
            return true;
        }
        finally
        {
            timer.end();
        }
    }

    protected boolean shouldIndexChangeSet( final GitCommitDetails commitDetails )
            throws DbException
    {
        // Commits without change paths are indexed
        if ( commitDetails.getPaths().isEmpty() )
        {
            return true;
        }

        // Merge commits are always indexed
        if ( commitDetails.getParents().size() > 1 )
        {
            return true;
        }

        // Our path is relevant
        return isAtLeastOnePathInRepo( commitDetails.getPaths() );
    }

    protected boolean isAtLeastOnePathInRepo( final Collection<GitChangePath> paths ) {
        for ( GitChangePath path : paths )
        {
            if( context.isPathInRepo( path.getPath() ) )
            {
                return true;
            }
        }
        return false;
    }

    private boolean processChangeSet( final GitCommitDetails commitDetails ) throws DbException, LicensePolicyException
    {
        if( shouldIndexChangeSet( commitDetails ) )
        {
            final GitChangeSet changeset = new GitChangeSet( commitDetails.getCommitHash(), csDAO, fileRevDAO );
            changeset.setAuthor( commitDetails.getAuthor() + " " + EmailUtil.wrapEmail( commitDetails.getEmail() ) );
            changeset.setComment( getComment( commitDetails ) );
            changeset.setDate( commitDetails.getDate().getTime() );

            changeset.setParents( commitDetails.getParents( ) );
            changeset.setBranch( commitDetails.getBranch() );
            csDAO.store( changeset );

            return true;
        }
        else
        {
            // Commits outside the watched path are not stored as changesets, but the parent graph
            // is still updated so ancestry across them remains connected.
            csDAO.updateParentGraph( commitDetails.getCommitHash(), commitDetails.getParents( ) );
            if ( log.isDebugEnabled() ) {
                log.debug(String.format("[%s]: Ignoring changeset %s; it does not contain any changes in the watched area",
                    getCache().getRepositoryName(), commitDetails.getCommitHash()));
            }
            return false;
        }
    }

    private void processFileRevisions( final GitCommitDetails commitDetails ) throws DbException, LicensePolicyException
    {
        Collection<GitChangePath> paths = commitDetails.getPaths();
        final int nCommitParents = commitDetails.getParents().size();
        for( GitChangePath path : paths )
        {
            if (getStatus().isStopRequested())
            {
                return;
            }
            processChangePath( commitDetails, nCommitParents, path, false );
        }

        // Diff text cached for this commit is discarded once its file revisions are stored.
        diffParser.diffTextCache.clear();
        boolean saveManifest = true;
        // A manifest is only saved when every parent has one, because a child manifest is built
        // from its parents'.
        for ( String parent : commitDetails.getParents() )
        {
            if ( !manifestProcessor.exists( parent ) )
            {
                saveManifest = false;
                break;
            }
        }
        if ( saveManifest )
        {
            // merges get special handling because their diff info is calculated differently
            if ( nCommitParents > 1 )
            {
                // Paths deleted only through the merge are processed here with force set, because
                // the first loop skips merge paths that differ from fewer parents than the commit
                // has.
                manifestProcessor.saveMergeManifest( commitDetails, new ManifestProcessor.MergeDeleteCallback() {
                    @Override
                    public void deleteInMerge( String deletedFromParent, GitChangePath path )
                    {
                        processChangePath( commitDetails, nCommitParents, path, true );
                    }
                } );
            }
            else
            {
                // A root commit has no parent, so the manifest is saved with a null parent.
                final String parentCommit = nCommitParents == 1 ? commitDetails.getParents().get( 0 ) : null;
                manifestProcessor.saveSimpleManifest( commitDetails.getCommitHash(), parentCommit );
            }
        }
    }

    private void processChangePath( GitCommitDetails commitDetails, int nCommitParents, GitChangePath path, boolean force )
    {
        try
        {
            // skip paths which aren't in our area of interest
            if( !context.isPathInRepo( path.getPath() ) )
            {
                return;
            }
            int nFileRevParents = 0;
            if (commitDetails.getDiffInfo( path.getPath() ) != null)
            {
                nFileRevParents = commitDetails.getDiffInfo( path.getPath() ).size();
            }
            // only process the change if forced, if we are not a merge, or if the number
            // of the file parents is not less than the number of changeset parents
            if ( force || nCommitParents == 1 || nCommitParents <= nFileRevParents )
            {
                switch( path.getAction() )
                {
                    case ADD:
                        processAddition( commitDetails, path );
                        break;
                    case COPY:
                        processCopy( commitDetails, path );
                        break;
                    case DELETE:
                        processDeletion( commitDetails, path );
                        break;
                    case MODIFY:
                        processModification( commitDetails, path );
                        break;
                    case RENAME:
                        processRename( commitDetails, path );
                        break;
                    case TYPE:
                        processModification( commitDetails, path );
                        break;
                    default:
                        log.error( "Unhandled change type " + path.getAction() );
                        break;
                }
            }
        }
        catch( Exception e )
        {
            throw new RuntimeException( "Error processing path " + path.toDebugString(), e );
        }
    }

    private void processRename( final GitCommitDetails commitDetails, GitChangePath path ) throws DbException, LicensePolicyException
    {
        processCopyMove( commitDetails, path );
    }

    private void processCopy( final GitCommitDetails commitDetails, GitChangePath path ) throws DbException, LicensePolicyException
    {
        processCopyMove( commitDetails, path );
    }

    public void setMaxManifestDepth( int maxManifestDepth )
    {
        manifestProcessor.setMaxManifestDepth( maxManifestDepth );
    }

    public ManifestProcessor getManifestProcessor()
    {
        return manifestProcessor;
    }

    private class DiffInfoContext
    {
        /**
         * Used as the revision id when a move or delete has no parent revision.
         */
        public static final int NO_PARENT_REVISION = -1;

        // This is a map where the key is a candidate for diffParentInfo and the value is the resolved parent
        // revision id, absent if the file did not exist in that parent.
        private LinkedHashMap<GitDiffInfo,Optional<Integer>> resolvedParents = new LinkedHashMap<GitDiffInfo,Optional<Integer>>();

        // Pick out the diff with the parent that matches the change being processed, defaulting
        // to the first parent if none are present
        public GitDiffInfo diffParentDiffInfo;
        public Optional<Integer> diffParentRevId;
        private AncestorLink ancestorLink;
        private int ancestorLineCount;

        private DiffInfoContext( Collection<GitDiffInfo> diffInfos, GitChangePath changePath ) throws DbException
        {
            // resolvedParents keeps the order of diffInfos because it is a LinkedHashMap, so the
            // default below is the first resolved parent.
            resolveParents( diffInfos );

            // Normally, contract of this function is that diffInfos isn't empty.
            if ( resolvedParents.isEmpty() )
            {
                // There was no diff info, but we may have text we can index (e.g. in the case of a file copy
                // from a file that's not in the repo).  Leave the ancestors empty
                if ( changePath.getSrcPath() != null && !getContext().isPathInRepo( changePath.getSrcPath() )
                     && !context.getScmConfig().getRenameMode().equals( RenameOptions.NONE ) )
                {
                    // This means that the copied object should be compared to nothing when I do
                    // my diff.  There is no diff info here, and I know this because the source path
                    // is outside the repository

                    // However, the destination path needs to be indexed.

                    diffParentDiffInfo = new GitDiffInfo( null, changePath.getPath() );
                    diffParentDiffInfo.setToContentHash( changePath.getDestHash() );
                }
                else{
                    // In this case, I'm going to blanket everything as an addition
                    diffParentDiffInfo = diffInfos.iterator().next();
                }
                diffParentRevId = Optional.absent();

            }
            else
            {
                // get diff info with the same parent, or just use the first diff info
                diffParentDiffInfo = Iterables.find( diffInfos,
                        new Predicate<GitDiffInfo>()
                        {
                            public boolean apply( GitDiffInfo diffInfo )
                            {
                                return resolvedParents.containsKey( diffInfo )
                                       && Objects.equal( diffInfo.getParentChangesetId(), changePath.getParentCsId() );
                            }
                        },

                        resolvedParents.keySet().iterator().next() // default
                );
                diffParentRevId = resolvedParents.get( diffParentDiffInfo );

                // Find all the fully-resolved parent revIDs.  These will be linked-to as "direct ancestors"
                List<Integer> ancestorIds = Lists.transform(
                        Lists.newArrayList(Iterables.filter( resolvedParents.values(), new Predicate<Optional<Integer>>() {
                                        @Override
                                        public boolean apply( Optional<Integer> input )
                                        {
                                            return input.isPresent();
                                        }
                                    }
                            )),

                        // Just get the unsafe value from the Optional, filtering should ensure only present values
                        new Function<Optional<Integer>,Integer>()
                        {
                            public Integer apply(Optional<Integer> input)
                            {
                                return input.get();
                            }
                        }
                );

                // If we have any ancestors
                if ( !ancestorIds.isEmpty() )
                {
                    ancestorLink = new AncestorLink( AncestorLink.Type.DIRECT, ancestorIds );
                }

                // A file absent from the chosen parent counts as having zero lines, so a change
                // adds all its lines.
                ancestorLineCount = diffParentRevId.isPresent()
                        ? fileRevDAO.getLineCount( diffParentRevId.get() )
                        : 0;
            }
        }

        private void resolveParents( Collection<GitDiffInfo> diffInfos ) throws DbException
        {
            // Scan all file parents and collect those that have a revision
            for( GitDiffInfo diffInfo : diffInfos )
            {
                String parentContentHash = diffInfo.getFromContentHash();

                Path parentPath = getContext().getLocalPath( diffInfo.getFromPath() );

                boolean pathInRepo = getContext().isPathInRepo( parentPath );

                // Only parents that are in the repo are considered
                if ( pathInRepo)
                {
                    String diffInfoParentChangesetId = diffInfo.getParentChangesetId();
                    // Diffs without a parent commit cannot be located in the index and are left
                    // unresolved.
                    if (diffInfoParentChangesetId == null ) {
                        log.debug("Diff Information is missing parent changeset id for " + diffInfo.getFromPath());
                        continue;
                    }
                    Collection<String> existingParentCsIds = csDAO.resolveParent( diffInfoParentChangesetId );
                    if ( existingParentCsIds.isEmpty() )
                    {
                        log.warn( "Diff Information is missing parent changeset id for " + diffInfo.getFromPath() +
                            ". Could not resolve parent changeset " + diffInfo.getParentChangesetId() );
                    }
                    else
                    {
                        // A dead parent content hash means the file did not exist in that parent
                        if( "0000000000000000000000000000000000000000".equals(parentContentHash) )
                        {
                            resolvedParents.put( diffInfo, Optional.<Integer>absent() );
                        }
                        else
                        {
                            // When a parent id maps to several indexed changesets, a later match
                            // replaces the earlier one for the same diff.
                            for ( String parentChangesetId : existingParentCsIds )
                            {
                                GitRevInfo parentRev = getCache().getFileRevisionAtManifest( parentPath, parentChangesetId );
                                if ( parentRev != null )
                                {
                                    resolvedParents.put( diffInfo, Optional.of( parentRev.getRevID() ) );
                                }
                                else
                                {
                                    String msg = "Could not find parent file revision in fisheye index: " +
                                        "path " + parentPath + " at commit " + parentChangesetId;
                                    if ( parentContentHash != null )
                                    {
                                        msg += " (content hash " + parentContentHash + ")";
                                    }
                                    msg += ". Out of order scanning going on?";
                                    log.warn(msg);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    private List<GitDiffInfo> constructDiffInfos(GitCommitDetails commitDetails, GitChangePath changePath) throws DbException
    {

        final List<GitDiffInfo> diffs = new ArrayList<GitDiffInfo>();
        // Only a change with a real source hash gets a diff; an addition has none and yields an
        // empty list.
        if ( changePath.getSrcHash() != null && !"0000000000000000000000000000000000000000".equals( changePath.getSrcHash() ) )
        {
            final GitDiffInfo diffInfo = new GitDiffInfo(
                    changePath.getSrcPath(), changePath.getPath() );
            // The synthetic diff has no hunks, so it is marked binary and no line-level diff is
            // attempted.
            diffInfo.setBinary( true );
            diffInfo.setFromContentHash( changePath.getSrcHash() );
            diffInfo.setToContentHash( changePath.getDestHash() );
            if ( changePath.getAction() == GitAction.COPY )
            {
                diffInfo.setCopyFromPath( changePath.getSrcPath() );
                diffInfo.setSimilarityValue( COPYMOVE_SIMILARITY_THRESHOLD );
            }
            else if ( changePath.getAction() == GitAction.RENAME)
            {
                diffInfo.setRenameFromPath( changePath.getSrcPath() );
                diffInfo.setSimilarityValue( COPYMOVE_SIMILARITY_THRESHOLD );
            }

            if ( commitDetails.getParents().size() == 1 )
            {
                diffInfo.setParentChangesetId( commitDetails.getParents().get( 0 ) );
            }
            // For a real merge commit, it's a free for all.
            else if ( commitDetails.getParents().size() > 1 )
            {
                // Use the first parent that has this file
                Path parentPath = context.getLocalPath(changePath.getSrcPath());
                for ( String parentId : commitDetails.getParents() )
                {
                    GitRevInfo revInfo = getCache().getFileRevisionAtManifest( parentPath, parentId );
                    if ( revInfo != null )
                    {
                        diffInfo.setParentChangesetId( parentId );
                        break;
                    }
                }
            }

            diffs.add( diffInfo );
        }
        return diffs;
    }

    private DiffInfoContext getDiffInfoContext( GitCommitDetails commitDetails, GitChangePath changePath ) throws DbException
    {
        DiffInfoContext context = null;
        Collection<GitDiffInfo> diffInfos = commitDetails.getDiffInfo( changePath.getPath() );
        if ( diffInfos == null || diffInfos.isEmpty() )
        {
            diffInfos = constructDiffInfos(commitDetails, changePath);
        }

        if ( diffInfos  != null && !diffInfos.isEmpty() )
        {
            context = new DiffInfoContext( diffInfos, changePath );
        }
        else
        {
            log.error("No Diff Info for path " + changePath + " in commit " + commitDetails.getCommitHash());
        }

        return context;
    }

    private void processAddition( final GitCommitDetails commitDetails, GitChangePath changePath ) throws DbException, LicensePolicyException
    {

        DiffInfoContext context = getDiffInfoContext(commitDetails, changePath);
        if (context != null) {
            GitDiffInfo diffInfo = context.diffParentDiffInfo;

            GitRevInfo revInfo = createRevInfo( commitDetails, changePath, diffInfo, null );
            int linesAdded = diffInfo.getNumAdded();

            revInfo.setAdded( true );
            revInfo.setLineCount( linesAdded );
            revInfo.setLinesAdded( linesAdded );
            revInfo.setLinesRemoved( 0 );
            revInfo.createAdditionHunk();
            revInfo.setSrcHash( "0000000000000000000000000000000000000000" );

            insertNewRevision( revInfo, null );
        }

    }

    /**
     * Handles both copies and moves (renames).
     * @param commitDetails
     * @param changePath
     * @throws DbException
     * @throws LicensePolicyException
     */
    private void processCopyMove( final GitCommitDetails commitDetails, GitChangePath changePath ) throws DbException, LicensePolicyException
    {
        DiffInfoContext context = getDiffInfoContext(commitDetails, changePath);
        if (context != null) {

            GitDiffInfo diffInfo = context.diffParentDiffInfo;

            GitRevInfo revInfo = createRevInfo( commitDetails, changePath, diffInfo, context.ancestorLink );
            AncestorLink ancestorLink = null;

            int srcLineCount = context.ancestorLineCount;
            int linesAdded = diffInfo.getNumAdded();
            int linesRemoved = diffInfo.getNumRemoved();
            // The new line count is derived from the parent: a 40-line source with 5 added and 3
            // removed gives 42.
            int totalLines = srcLineCount + linesAdded - linesRemoved;

            // Below 0.7 similarity, or with no indexed parent revision, the file is stored as a
            // fresh addition with no copy or move link.
            if( diffInfo.getSimilarityValue() < COPYMOVE_SIMILARITY_THRESHOLD ||
                    !context.diffParentRevId.isPresent() )
            {
                // we didn't find a parent to copy from as the given similarity value was not met
                // OR there is no where to move from, so no need to create a link

                revInfo.setAdded( true );
                // In the addition case every line counts as added, so the 42 lines are recorded as
                // all new.
                revInfo.setLineCount( totalLines );
                revInfo.setLinesAdded( totalLines );
                revInfo.setLinesRemoved( 0 );

                // for copies where we have additions with no real parent, set this flag
                revInfo.createAdditionHunk();

                revInfo.setSrcHash( "0000000000000000000000000000000000000000" );

            }
            else
            {
                revInfo.setLineCount( totalLines );
                revInfo.setLinesAdded( linesAdded );
                revInfo.setLinesRemoved( linesRemoved );
                revInfo.setCopy( diffInfo.isCopy() );
                revInfo.setMove( diffInfo.isMove() );
                revInfo.setBinary( fileRevDAO.isBinary( context.diffParentRevId.get() ) );

                // The link reuses the ancestor revisions found by DiffInfoContext and only changes
                // the link type to MOVE or COPY.
                ancestorLink  = new AncestorLink( revInfo.isMove() ? AncestorLink.Type.MOVE : AncestorLink.Type.COPY,
                                                  context.ancestorLink.getRevids() );
            }

            insertNewRevision( revInfo, ancestorLink );

            // for moves deal with the src file
            if( revInfo.isMove() )
            {
                GitChangePath deletePath = new GitChangePath( diffInfo.getFromPath() );
                deletePath.setSrcHash( diffInfo.getFromContentHash() );
                deletePath.setAction( GitAction.DELETE );
                deletePath.setDestHash( "0000000000000000000000000000000000000000" );

                GitRevInfo deleteRevInfo = createRevInfo( commitDetails, deletePath, null, context.ancestorLink );
                deleteRevInfo.setDead( true );
                deleteRevInfo.setLineCount( 0 );
                deleteRevInfo.setLinesAdded( 0 );
                deleteRevInfo.setLinesRemoved( context.ancestorLineCount );
                // With no parent revision the id -1 is passed to the DAO.
                deleteRevInfo.setBinary( fileRevDAO.isBinary( context.diffParentRevId.or( DiffInfoContext.NO_PARENT_REVISION ) ) );

                AncestorLink deleteLink = new AncestorLink( AncestorLink.Type.DIRECT,
                                                   new int[]{ context.diffParentRevId.or( DiffInfoContext.NO_PARENT_REVISION ) } );

                insertNewRevision( deleteRevInfo, deleteLink );
            }
        }
    }

    private void processModification( final GitCommitDetails commitDetails, GitChangePath changePath ) throws DbException, LicensePolicyException
    {
        DiffInfoContext context = getDiffInfoContext( commitDetails, changePath );
        if (context != null) {
            GitRevInfo revInfo = createRevInfo( commitDetails, changePath, context.diffParentDiffInfo, context.ancestorLink );

            revInfo.setModify( true );

            int lineCount = context.ancestorLineCount + context.diffParentDiffInfo.getNumAdded() - context.diffParentDiffInfo.getNumRemoved();
            revInfo.setLineCount( lineCount );
            revInfo.setLinesAdded( context.diffParentDiffInfo.getNumAdded() );
            revInfo.setLinesRemoved( context.diffParentDiffInfo.getNumRemoved() );

            insertNewRevision( revInfo, context.ancestorLink );
        }
    }

    private void processDeletion( final GitCommitDetails commitDetails, GitChangePath changePath ) throws DbException, LicensePolicyException
    {
        DiffInfoContext context = getDiffInfoContext(commitDetails, changePath);
        if (context != null) {
            GitRevInfo revInfo = createRevInfo( commitDetails, changePath, context.diffParentDiffInfo, context.ancestorLink );

            revInfo.setDead( true );
            revInfo.setLineCount( 0 );
            revInfo.setLinesAdded( 0 );
            revInfo.setLinesRemoved( context.ancestorLineCount );

            insertNewRevision( revInfo, context.ancestorLink );
        }
    }

    private void insertNewRevision( GitRevInfo revInfo, AncestorLink ancestorLink ) throws DbException, LicensePolicyException
    {
        createParentDir( revInfo.getPath().getParent() );
        int revid = fileRevDAO.insertNew( revInfo, ancestorLink, getFeatures().isStoreDiffs() );

        if( getFeatures().isStoreDiffs() )
        {
            getRepositoryIndexer()
                    .indexDiffText( revInfo, revid, getDiffTextCache(), getCache().getCommonRevInfoDAO() );
        }

    }

    private String getComment( GitCommitDetails commitDetails )
    {
        if ( commitDetails.getBody() == null )
        {
            return commitDetails.getSubject();
        }
        // The body is joined after a single newline; with a null body only the subject is used.
        return commitDetails.getSubject() + "\n" + commitDetails.getBody();
    }

    private GitRevInfo createRevInfo( GitCommitDetails commitDetails, GitChangePath changePath, GitDiffInfo diffInfo, AncestorLink ancestorLink )
    {
        GitRevInfo revInfo = new GitRevInfo();

        revInfo.setComment( getComment( commitDetails ) );
        revInfo.setAuthor( commitDetails.getAuthor() + " " + EmailUtil.wrapEmail( commitDetails.getEmail() ) );
        revInfo.setEmail( commitDetails.getEmail() );
        revInfo.setDate( commitDetails.getDate().getTime() );
        revInfo.setPath( context.getLocalPath( changePath.getPath() ) );
        revInfo.setRevision( commitDetails.getCommitHash() );
        revInfo.setFileType( 1 );

        // associate with the current branch
        revInfo.addBranch( commitDetails.getBranch() );

        // Mark trunk
        if ( commitDetails.getBranch() != null )
        {
            // A revision is trunk-like only when its branch is the main branch; with no branch the
            // flag is left unset.
            revInfo.setTrunkLike( commitDetails.getBranch().equals( context.getMainBranchName() ) );
        }

        String destHash = changePath.getDestHash();
        String srcHash = changePath.getSrcHash();

        revInfo.setDestHash( destHash );
        revInfo.setDestMode( changePath.getDestMode() );
        revInfo.setSrcHash( srcHash );
        // Identical source and destination hashes mean the content did not change, as in a pure
        // rename or a mode change, so binary and oversize flags come from the first ancestor and
        // no hunks are kept.
        if ( destHash != null && destHash.equals( srcHash ) )
        {
            // If we have the same hash for both source and destination
            // then we have a no change and we can use the information from the ancestor
            if (ancestorLink != null) {
                final GitRevInfo ancestor = getCache().getFileRevision( ancestorLink.getRevids().get(0) );
                revInfo.setBinary( ancestor.isBinary() );
                revInfo.setOversize( ancestor.isOversize() );
                revInfo.setHunks( null );
                revInfo.setTmpDiffAddedFile( null );
                revInfo.setTmpDiffRemovedFile( null );
            }
        }
        else
        {
            if( diffInfo != null )
            {
                revInfo.setHunks( diffInfo.getHunks() );
                revInfo.setTmpDiffAddedFile( diffInfo.getTmpDiffAddedFile() );
                revInfo.setTmpDiffRemovedFile( diffInfo.getTmpDiffRemovedFile() );
                revInfo.setBinary( diffInfo.isBinary() );
            }
            Optional<Integer> revisionSize = getRevisionSize( destHash );

            // Mark revisions larger than the configured maximum as oversize
            if ( revisionSize.isPresent()
                 && revisionSize.get() > getRepositoryConfig().getMaxIndexableSize() )
            {
                revInfo.setOversize( true );
            }
        }

        return revInfo;
    }

    private Optional<Integer> getRevisionSize (String revision )
    {
        // Revision sizes are not looked up
        return Optional.absent();
    }

    /**
     * Gets the details of several commits with a single git invocation, passing the commits on its input.
     *
     * @param currentIndexedHead
     * @param commits the commits to process
     * @return true
     */
    @Override
    protected boolean slurpCommits( final String currentIndexedHead, final List<String> commits ) throws DvcsProcessException, LicensePolicyException
    {
        // Only rewrites the .mailmap file if it changed
        updateMailMap( getContext().getRepoLocation() );

        // "-m" splits merge commits into one diff per parent and "--stdin" takes the commit list
        // from the input handler, so one git process handles the whole batch.
        GitCommandBuilder command = new GitCommandBuilder( "show", "-m", "--no-abbrev", "--raw", "--stdin" );
        command.append(renameOption);
        // The "@@fe_body_end@@" marker ends the free-form body, which may itself contain lines
        // starting with the other prefixes; the change parser depends on this exact layout.
        command.append( "--pretty=format:C:%H%nP:%P%nA:%aN%nE:%aE%nR:%cN%nF:%cE%nD:%at%nS:%s%nB:%b%n@@fe_body_end@@" );
        if ( StringUtils.isNotBlank( context.getPath() ) ) {
            command.append( "--", context.getPath() );
        }

        InputHandler inputHandler = new BaseInputHandler()
        {
            public void process( OutputStream output )
            {
                try (PrintWriter  writer = new PrintWriter( new BufferedWriter(
                        new OutputStreamWriter( output, getEncoding() ) ) ))
                {
                    commits.forEach(line -> {
                        writer.print( line );
                        writer.print( '\n' );
                    } );
                }
            }
        };

        processChanges( command, Optional.of(inputHandler));

        // The last commit of the batch is fetched again on its own when the batch pass did not
        // record it; a commit already processed as part of a later revision needs no second pass.
        String lastCommit = commits.get(commits.size() - 1);
        // last commit might have another rev after it, then it will have been indexed already, no need to do anything.
        if ( !getCommitsProcessed().contains(lastCommit) )
        {
            getSingleCommitDetails( lastCommit );
        }
        return true;
    }

    @Override
    protected DvcsRevInfoDAO<GitRevInfo,GitStringTables> getDvcsRevInfoDAO()
    {
        return fileRevDAO;
    }

    private void  getSingleCommitDetails( String commit ) throws DvcsProcessException, LicensePolicyException
    {
        GitCommandBuilder command = new GitCommandBuilder( "log", "-m", "-1", "--no-abbrev" );
        command.append( commit );
        // This format must stay identical to the one in slurpCommits because both outputs go
        // through the same change parser.
        command.append( "--pretty=format:C:%H%nP:%P%nA:%aN%nE:%aE%nR:%cN%nF:%cE%nD:%at%nS:%s%nB:%b%n@@fe_body_end@@" );
        // The "--" separator is always added so a path named like a ref is never read as a
        // revision.
        command.append( "--" );
        if ( StringUtils.isNotBlank( context.getPath() ) ) {
            command.append( context.getPath() );
        }

        processChanges( command, Optional.<InputHandler>absent() );
    }

    private void processChanges( GitCommandBuilder command, Optional<InputHandler> input ) throws LicensePolicyException, DvcsProcessException
    {
        try
        {
            if( input.isPresent() )
            {
                context.executeWithInput( command, changeParser, input.get() );
            }
            else
            {
                context.executeCommand(command, changeParser );
            }
        }
        catch ( DvcsProcessException e )
        {
            // A licence exception wrapped while parsing is thrown again as itself, so callers can
            // handle it apart from process errors.
            e.rethrowCause( LicensePolicyException.class );
            throw e;
        }
        finally
        {
            // Watchdogs are cleared even on failure because the same parser is reused for every
            // batch.
            changeParser.clearWatchdogs();
        }
    }

    protected void populateDiffInfo( final GitCommitDetails commitDetails ) throws DvcsProcessException, DbException
    {
        // if there are no files in our area of interest then skip this revision
        if( !isAtLeastOnePathInRepo( commitDetails.getPaths() ) )
        {
            return;
        }
        diffParser.setCommitDetails( commitDetails );
        diffParser.addOuterWatchdog( changeParser.getWatchdog() );
        try
        {
            List<String> parents = commitDetails.getParents();
            if( parents.isEmpty() )
            {
                diffParser.setParentChangesetId( null );
                // A root commit has no parent to diff against, so "whatchanged --always" shows its
                // whole content as additions.
                final GitCommandBuilder command = new GitCommandBuilder( "whatchanged", "--always" ).append( renameOption )
                        .append( "--no-abbrev", "--full-index", "-U0", "--pretty=format:" )
                        .append( commitDetails.getCommitHash() );
                context.executeCommand( command, diffParser );
            }
            else
            {
                // A merge is diffed once per parent, and each diff is tagged with its parent so
                // DiffInfoContext can choose among them.
                for( String parent : parents )
                {
                    diffParser.setParentChangesetId( parent );
                    final GitCommandBuilder command = new GitCommandBuilder( "diff" ).append( renameOption )
                            .append( "--no-abbrev", "--full-index", "-U0" )
                            .append( parent + ".." + commitDetails.getCommitHash() );
                    context.executeCommand( command, diffParser );
                }
            }
        }
        finally
        {
            // remove any outer watchdogs we were using to avoid memory leaks
            diffParser.clearWatchdogs();
        }
    }

    @Override
    protected GitContext getContext()
    {
        return context;
    }

    @Override
    protected List<String> getUnseenCommits(final String startCommit, final String endCommit, final String commitStreamName)
            throws DvcsProcessException
    {
        if( log.isDebugEnabled() )
        {
            StringBuilder message = new StringBuilder();
            message.append( "Getting commits " );
            if ( commitStreamName != null )
            {
                message.append( "from " ).append( commitStreamName ).append( " " );
            }
            if ( startCommit != null )
            {
                message.append( "from " ).append( startCommit ).append( " " );
            }
            message.append( "up to " ).append( endCommit );
            log.debug( message.toString() );
            status.setMessage( message.toString() );
        }
        final List<String> result = new ArrayList<>();
        final int blockSize = getContext().getScmConfig().getBlockSize();

        String mainBranch = context.getMainBranchName();
        // Excluding the last indexed head and, for other branches, the main branch keeps the walk
        // to commits not already reachable from them.
        List<String> excludedRefs = Lists.newArrayList( startCommit );
        if ( mainBranch != null && !mainBranch.equals(commitStreamName) )
        {
            excludedRefs.add( mainBranch );
        }

        StoppableVisitor<String> visitor = commit -> {
            // Only commits not yet stored are counted, so the block size limits new commits per
            // pass, not commits walked.
            if ( !getChangeSetDAO().exists(commit) ) {
                if ( result.size() >= blockSize )
                {
                    log.debug( "Fetched up to block size commits: " + blockSize );
                    // Returning false stops the walk once the block is full; the rest come on a
                    // later pass.
                    return false;
                }
                result.add( commit );
            }
            return true;
        };

        try
        {
            getContext().visitChangesetIds( endCommit, excludedRefs, true, visitor );
        }
        catch ( DvcsProcessException e )
        {
            // Retry without any exclusions, listing the entire ancestry of the end commit
            log.info( String.format("Failed to list revisions for branch: %s and last indexed head: %s"
                    + "Listing all commits for this branch without rev exclusions", commitStreamName, startCommit ), e );
            // The retry walks the full ancestry; stored commits are still skipped by the visitor,
            // so the result is the same but slower.
            getContext().visitChangesetIds( endCommit, Collections.emptyList(), true, visitor );
        }

        return result;
    }

    protected void createChangeParser()
    {
        changeParser = new GitChangeParser( getEncoding(), getStatus() )
        {
            @Override
            protected boolean processCommit( final GitCommitDetails commitDetails ) throws DbException
            {
                try
                {
                    List<String> parents = commitDetails.getParents();
                    for (String parent : parents)
                    {
                        // A missing parent is only logged and the commit is still processed; its
                        // file revisions then lack ancestors.
                        if ( csDAO.resolveParent(parent).isEmpty() )
                        {
                            log.warn( "No indexed parents found for commit " + commitDetails.getCommitHash()
                                + ", parent " + parent);
                        }
                    }
                    return processGitCommit( commitDetails );
                }
                catch( DvcsProcessException e )
                {
                    // Checked exceptions are wrapped because processCommit only declares
                    // DbException; processChanges rethrows a wrapped licence exception by its
                    // type.
                    throw new DvcsProcessRuntimeException( e );
                }
                catch ( LicensePolicyException e )
                {
                    throw new DvcsProcessRuntimeException( e );
                }
            }
        };
    }

    @Override
    public void start( GitCache cache ) throws DbException, ConfigException
    {
        super.start( cache );
        // The DAOs and persistent reindex sets are only set up here, so no scanning method may run
        // before start.
        fileRevDAO = cache.getFileRevisionDAO();
        csDAO = cache.getChangeSetDAO();
        manifestProcessor = new ManifestProcessor(status, cache, context, fileRevDAO);
        // Both reindex sets are persistent, so queued commits survive restarts and are picked up
        // by later slurps.
        commitsToReindex = new PersistentStringSet( cache.getInfDb(), DvcsSchema.E_CHANGESET_UPDATED );
        commitsToReindexNow = new PersistentStringSet( cache.getInfDb(), DvcsSchema.E_PRIORITY_CHANGESET_UPDATED );
        // The change parser is created before the diff parser because populateDiffInfo ties the
        // diff parser's watchdog to the change parser's.
        createChangeParser();
        createDiffParser();
    }

    @Override
    public String updateRevisions( String start, String end ) throws RepositoryClientException, DbException
    {
        throw new UnsupportedOperationException( "Git Repositories do not support rescanning presently" );
    }

    @Override
    protected GitChangeSetDAO getChangeSetDAO() {
        return csDAO;
    }

    @Override
    protected void slurpRepository(boolean priorUpdateOccurred) throws DbException, ConfigException, IOException, RepositoryClientException
    {
        // Only do work for a certain time, then keep updating the cursor so that we can rebuild in sync
        long timeLimit = System.currentTimeMillis() + getEngine().getEffectivePollPeriod();

        if( FishEyeSysProps.forceManifestUpgrade && ! cache.hasScanProperty(CommonProperties.GIT_MANIFEST_UPGRADE.value ) )
        {
            // A forced upgrade passes a limit of 0 and runs before the slurp.
            doManifestUpgrade( 0L );
        }

        if (cache.getScanProperty( CommonProperties.GIT_CHANGESETS_TO_REINDEX.value, 0L ) > 0L)
        {
            priorUpdateOccurred = true;
            log.debug(String.format("%d changesets to reindex left from previous slurp", cache.getScanProperty(CommonProperties.GIT_CHANGESETS_TO_REINDEX.value, 0L)));
        }

        // if tags have never been processed, make sure they are processed in this scan
        if ( !cache.hasScanProperty( CommonProperties.GIT_TAGS_TO_PROCESS.value ) )
        {
            cache.setScanProperty( CommonProperties.GIT_TAGS_TO_PROCESS.value, 0L );
            priorUpdateOccurred = true;
        }

        if (cache.getScanProperty( CommonProperties.GIT_TAGS_TO_PROCESS.value, 0L ) > 0L)
        {
            priorUpdateOccurred = true;
            log.info(String.format("%d tags to process left from previous slurp", cache.getScanProperty(CommonProperties.GIT_TAGS_TO_PROCESS.value, 0L)));
        }

        super.slurpRepository( priorUpdateOccurred );

        if( ! cache.hasScanProperty( CommonProperties.GIT_MANIFEST_UPGRADE.value ) )
        {
            doManifestUpgrade(timeLimit);
        }

    }

    private void doManifestUpgrade( long timeLimit ) throws RepositoryClientException
    {
        if( upgrader == null )
        {
            upgrader = new ManifestUpgrader( getRepoName(), cache, status, getChangesetIndexer(), getPathCrossRepoIndexer(),
                                             getPathMatcher(), manifestProcessor, renameOption, context );
        }
        try
        {
            upgrader.doUpgrade( timeLimit );
            // The upgrader is kept between slurps until it records completion, so an interrupted
            // upgrade continues from where it stopped.
            if( cache.hasScanProperty( CommonProperties.GIT_MANIFEST_UPGRADE.value ) )
            {
                upgrader = null;
            }
        }
        catch( DvcsProcessException e )
        {
            throw new RepositoryClientException( e );
        }
    }

    /**
     * Uses the stored manifests when available, otherwise falls back to querying git for the branch head manifest.
     */
    @Override
    protected void updateBranchManifest( Branch from, Branch to ) throws DvcsProcessException
    {
        // With no previous head the branch heads are rebuilt from scratch.
        if( from == null || from.getLatestChangeSetId() == null )
        {
            cache.rebuildHeadsOnBranch( to );
        }
        else if( manifestProcessor.exists( to.getLatestChangeSetId() ) )
        {
            super.updateBranchManifest( from, to );
        }
        else
        {
            oldBranchManifestUpdate( to );
        }
    }

    /**
     * Updates the branch head information from the manifest reported by git, for changesets without a stored manifest.
     */
    private void oldBranchManifestUpdate( Branch to ) throws DvcsProcessException
    {
        // We don't have a manifest at the start so we have to do a full update by querying the engine

        Map<Path, String> newHeadManifest = getContext().getManifestContentHashesForChangeset( to
                .getLatestChangeSetId() );

        // For each currently marked file on the branch, update the branch head with whatev commit hash
        // is now included at manifest time, and strip out the fact that it belonged to the branch at that head

        try
        {
            CommonRevInfoDAO commonDAO = fileRevDAO.getCommonRevInfoDAO();

            for( GitRevInfo rev : fileRevDAO.getRevisionsAtBranchHead( to.getName() ) )
            {
                Path path = rev.getPath();

                String newHeadContentHash = newHeadManifest.get( path );

                if( newHeadContentHash != null )
                {
                    if( !newHeadContentHash.equals( rev.getDestHash() ) )
                    {
                        // Do an update by removing this entry and rebuild
                        commonDAO.deleteBranchHeadInfo( rev.getRevID(), to.getName() );

                        GitRevInfo headRevInfo = getCache().getFileRevisionAtManifest( path, newHeadContentHash,
                                to.getLatestChangeSetId(), true );

                        if( headRevInfo != null )
                        {
                            commonDAO.updateBranchHead( headRevInfo.getRevID(), null, null, to.getName() );
                        }
                        else
                        {
                            log.warn( "Could not resolve contenthash " + newHeadContentHash
                                      + " for " + path + " at commit " + to.getLatestChangeSetId() );
                        }
                    }
                    // Paths handled here are removed so the loop below only adds paths new at this
                    // head.
                    newHeadManifest.remove( path );
                }
                else
                {
                    // Dead revisions are left as they are, keeping their branch head entry, even
                    // when the path is gone from the new manifest.
                    if ( rev.isDead() )
                        // Dead revisions keep their branch head info
                        continue;
                    fileRevDAO.getCommonRevInfoDAO().deleteBranchHeadInfo( rev.getRevID(), to.getName() );
                }
            }

            // Paths not yet marked at the branch head are added; those that cannot be resolved are
            // skipped without a warning.
            for( Map.Entry<Path, String> entry : newHeadManifest.entrySet() )
            {
                GitRevInfo headRevInfo = getCache().getFileRevisionAtManifest( entry.getKey(), entry.getValue(),
                        to.getLatestChangeSetId(), true );

                if( headRevInfo != null )
                {
                    commonDAO.updateBranchHead( headRevInfo.getRevID(), null, null, to.getName() );
                }
            }
        }
        catch( IOException e )
        {
            throw new DbException( e );
        }
    }

    /** Local class used to indirectly report changesets on a branch */
    private class ChangesetsOnBranchCollector implements StoppableVisitor<String>
    {
        private final ImmutableListMultimap.Builder<String, String> csIdsToModifiedBranchNames;
        private final String branchName;
        private final boolean queueEagerReindexing;

        int count = 0;

        public ChangesetsOnBranchCollector(ImmutableListMultimap.Builder<String, String> csIdsToModifiedBranchNames, String branchName, boolean queueEagerReindexing)
        {
            this.csIdsToModifiedBranchNames  = csIdsToModifiedBranchNames;
            this.branchName = branchName;
            this.queueEagerReindexing = queueEagerReindexing;
        }

        @Override
        public boolean visit(String csid)
        {
            // The counter increments on every visit, so only the first 100 commits reached from
            // each head go to the eager set; the rest reach the lazy set through
            // markChangesetsAsBelongingToBranches.
            if ( count++ < EAGER_COMMIT_REINDEX_LIMIT && queueEagerReindexing )
            {
                commitsToReindexNow.add( csid );
            }

            csIdsToModifiedBranchNames.put( csid, branchName );
            return true;
        }
    }
}
