/*
 * Answers read-only queries about repositories (listing, details, committers, file or directory
 * checks, file extensions, modification times) using handles from the repository manager. Before
 * it touches a repository, it checks access in one of two ways. Single-repository lookups call
 * spiUtils.requireUserHasPermissionToAccess. Committer queries go through doInPermittedRepo, which
 * also requires the repository to be running. Engine work runs either inside withEngine or through
 * acquireEngine, with a Disposer pushed first and popped in a finally block. The last-modified and
 * exists queries do no access check.
 */
package com.atlassian.fisheye.spi.impl;

import com.atlassian.crucible.spi.impl.SPIUtils;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.bucket.BucketGraph;
import com.atlassian.fisheye.spi.data.RepositoryDataFE;
import com.atlassian.fisheye.spi.services.CommitterDataService;
import com.atlassian.fisheye.spi.services.IllegalRepositoryStateException;
import com.atlassian.fisheye.spi.services.RepositoryService;
import com.atlassian.plugin.spring.AvailableToPlugins;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.util.Disposer;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("repositoryServiceFE")
@AvailableToPlugins
public class DefaultRepositoryService implements RepositoryService, CommitterDataService
{
    // Builds the RepositoryDataFE values returned to callers and performs name-based and
    // handle-based access checks.
    private final SPIUtils spiUtils;
    private final UserManager userManager;
    private final EffectiveUserProvider effectiveUserProvider;
    private final RepositoryManager repositoryManager;

    @Autowired
    public DefaultRepositoryService(SPIUtils spiUtils,
                                    UserManager userManager,
                                    EffectiveUserProvider effectiveUserProvider,
                                    RepositoryManager repositoryManager)
    {
        this.spiUtils = spiUtils;
        this.userManager = userManager;
        this.effectiveUserProvider = effectiveUserProvider;
        this.repositoryManager = repositoryManager;
    }

    @Override
    public List<RepositoryDataFE> listRepositories()
    {
        List<RepositoryHandle> reps = repositoryManager.getHandles();
        List<RepositoryDataFE> repositories = new ArrayList<>();
        for (RepositoryHandle rep : reps)
        {
            // A repository is listed only when both the user manager and spiUtils allow it. Others
            // are left out without notice, so the result can be empty but is never null.
            if (isAccessible(rep) && spiUtils.hasPermissionToAccess(rep))
            {
                repositories.add(spiUtils.createRepositoryDataFEFrom(rep));
            }
        }
        return repositories;
    }

    private boolean isAccessible(RepositoryHandle handle)
    {
        return userManager.hasPermissionToAccess(effectiveUserProvider.getEffectivePrincipal(), handle);
    }
    
    @Override
    public RepositoryDataFE getRepositoryInfo(String name)
    {
        // The permission check runs on the name before the handle is looked up, and only then is
        // the handle turned into repository data.
        spiUtils.requireUserHasPermissionToAccess(name);

        RepositoryHandle rep = repositoryManager.getRepository(name);
        RepositoryDataFE repositoryData = spiUtils.createRepositoryDataFEFrom(rep);
        return repositoryData;
    }

    @Override
    public List<String> listCommitters(String repository)
    {
        // Path.ROOT makes this cover committers across the whole repository.
        return listCommitters(repository, Path.ROOT);
    }

    @Override
    public List<String> listCommitters(final String repository, final Path path)
    {
        // The lookup runs only if doInPermittedRepo finds the repository running and accessible;
        // otherwise it throws IllegalStateException.
        return doInPermittedRepo(repository, new Function<RepositoryEngine, List<String>>()
        {
            @Override
            public List<String> apply(RepositoryEngine engine)
            {
                return engine.getRevisionCache().findAuthors(path);
            }
        });
    }

    @Override
    public int countCommitters(final String repository, final Path path)
    {
        return doInPermittedRepo(repository, new Function<RepositoryEngine, Integer>()
        {
            // The counter is a field of the Function because the inner visitor cannot change a
            // local variable. A new Function is made for each call, so counting always starts at
            // zero.
            int count = 0;

            @Override
            public Integer apply(RepositoryEngine engine)
            {
                engine.getRevisionCache().visitAuthors(path, new StoppableVisitor<String>()
                {
                    @Override
                    public boolean visit(String committer)
                    {
                        count++;
                        // Returning true keeps the visit going, so count ends equal to the number
                        // of authors visited; for example, three visits return 3.
                        return true;
                    }
                });
                return count;
            }
        });
    }

    @Override
    public boolean isFile(String repository, String path)
    {
        spiUtils.requireUserHasPermissionToAccess(repository);
        RepositoryHandle rep = repositoryManager.getRepository(repository);
        // The Disposer is pushed before acquireEngine and popped in finally, so the push and pop
        // stay balanced even when the engine throws.
        Disposer.pushThreadInstance();
        try
        {
            return rep.acquireEngine().getRevisionCache().isFile(new Path(path));
        }
        catch (RepositoryHandle.StateException e)
        {
            Logs.APP_LOG.error("Exception", e);
            // The StateException is logged and then rethrown as IllegalRepositoryStateException,
            // with the handle's state description added to the message.
            throw new IllegalRepositoryStateException("Repository " + repository + " is in wrong state: " +
                                                      rep.getStateDescription(), e);
        }
        finally
        {
            Disposer.popThreadInstance();
        }
    }

    @Override
    public boolean isDirectory(String repository, String path)
    {
        spiUtils.requireUserHasPermissionToAccess(repository);
        // Here the Disposer is pushed before the handle lookup, unlike isFile; the finally block
        // pops it in either order.
        Disposer.pushThreadInstance();
        RepositoryHandle rep = repositoryManager.getRepository(repository);
        try
        {
            return rep.acquireEngine().getRevisionCache().isDir(new Path(path));
        }
        catch (RepositoryHandle.StateException e)
        {
            Logs.APP_LOG.error("Exception", e);
            throw new IllegalRepositoryStateException("Repository " + repository + " is in wrong state: " +
                                                      rep.getStateDescription(), e);
        }
        finally
        {
            Disposer.popThreadInstance();
        }
    }

    @Override
    public List<String> getAvailableFileExtensions(String repository, String path)
    {
        spiUtils.requireUserHasPermissionToAccess(repository);
        Disposer.pushThreadInstance();
        try
        {
            BucketGraph bucketGraph = repositoryManager.getRepository(repository).acquireEngine().getBucketGraph();
            return bucketGraph.getAvailableExtensions(new Path(path));
        }
        catch (RepositoryHandle.StateException e)
        {
            Logs.APP_LOG.debug("Repository State Exception", e);
            // Unlike isFile and isDirectory, the state failure is logged at debug level and
            // wrapped in a plain RuntimeException.
            throw new RuntimeException(e);
        }
        finally
        {
            Disposer.popThreadInstance();
        }
    }

    @Override
    public long getLastModified(String repository)
    {
        // The repository manager answers directly, with no permission check on the named
        // repository.
        return repositoryManager.getLastModified(repository);
    }

    @Override
    public long getLastModified()
    {
        return repositoryManager.getLastModified();
    }

    @Override
    public boolean exists(String repository)
    {
        // Reports only whether the name resolves to a handle; access rights and running state are
        // not checked.
        return repositoryManager.getRepository(repository) != null;
    }

    @Override
    public boolean isRepositoryAccessible(String repository)
    {
        RepositoryHandle handle = repositoryManager.getRepository(repository);
        // The null test comes first, so an unknown name returns false before isRunning would be
        // called on a null handle.
        return (handle != null) && handle.isRunning() &&
                userManager.hasPermissionToAccess(effectiveUserProvider.getEffectivePrincipal(), handle);
    }

    // Both failure paths end in IllegalStateException: checkState throws it when the repository is
    // not accessible, and a StateException from withEngine is wrapped in it. Callers therefore
    // handle a single exception type.
    private <T> T doInPermittedRepo(String repository, Function<RepositoryEngine, T> action) throws IllegalStateException
    {
        Preconditions.checkState(isRepositoryAccessible(repository), "Repository not accessible " + repository);
        try
        {
            return repositoryManager.getRepository(repository).withEngine(action);
        }
        catch (RepositoryHandle.StateException e)
        {
            throw new IllegalStateException("Repository in incorrect state", e);
        }
    }
}
