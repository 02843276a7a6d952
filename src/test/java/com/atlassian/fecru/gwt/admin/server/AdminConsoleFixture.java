/*
 * Sets up what the admin console tests share: a copy of the shipped config.xml in a temp folder, a
 * Spring context holding the program's repository manager over that config, and a matching close
 * step. It also provides CVS repository engines made from proxies, and user providers whose only
 * answer is whether the user is an administrator. repositories() takes a RootConfig from
 * loadConfig(). close() must get back that context and config, so the repositories, the context
 * and the cross-repository index are shut.
 */
package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.user.UserLogin;
import com.atlassian.event.internal.SimpleEventPublisher;
import com.atlassian.fecru.properties.RepositoryPropertyManager;
import com.atlassian.fisheye.pipeline.ChangeSetPipeline;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.config.DefaultRepositoryManager;
import com.evbevex.fisheye.config.RepositoryConfigFactory;
import com.evbevex.fisheye.crossrepo.PathIndexerCache;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserManager;
import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.context.support.GenericApplicationContext;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

/**
 * A fresh instance's settings (the shipped config.xml) in a temp folder, and the user a request
 * acts for.
 */
class AdminConsoleFixture
{
    static RootConfig loadConfig(File dir) throws Exception
    {
        File file = new File(dir, "config.xml");
        // Copies only when the folder has no config.xml yet, so a second load from the same folder
        // reads what the services saved rather than the shipped defaults.
        if (!file.isFile())
        {
            FileUtils.copyFile(new File("src/main/home/config.xml"), file);
        }
        RootConfig config = new RootConfig();
        config.load(file);
        return config;
    }

    /**
     * The program's repository manager over the given settings, made the way the program's Spring
     * context makes it; the settings are started (review database, cross-repository index) in the
     * instance folder of the test run.
     */
    static GenericApplicationContext repositories(RootConfig config, EffectiveUserProvider user) throws Exception
    {
        // The instance folder property is set at most once per JVM; a later call keeps the folder
        // the first call made.
        if (System.getProperty(AppConfig.INST_PROP) == null)
        {
            System.setProperty(AppConfig.INST_PROP, Files.createTempDirectory("admin-console").toString());
        }
        config.start();
        GenericApplicationContext context = new GenericApplicationContext();
        // Registers the annotation processors, so the repository manager's annotated dependencies
        // are injected during the refresh below.
        AnnotationConfigUtils.registerAnnotationConfigProcessors(context);
        ConfigurableListableBeanFactory beans = context.getBeanFactory();
        // Ready-made objects are registered by name as they are; Spring neither creates nor
        // configures them.
        beans.registerSingleton("rootConfig", config);
        beans.registerSingleton("eventPublisher", new SimpleEventPublisher());
        beans.registerSingleton("changeSetPipeline", new ChangeSetPipeline());
        beans.registerSingleton("effectiveUserProvider", user);
        // The user and repository property managers are proxies that answer every call with false,
        // zero or null.
        beans.registerSingleton("userManager", nothing(UserManager.class));
        beans.registerSingleton("repositoryPropertyManager", nothing(RepositoryPropertyManager.class));
        beans.registerSingleton("pathCrossRepoIndexerCache", new PathIndexerCache());
        beans.registerSingleton("repositoryConfigFactory", new RepositoryConfigFactory());
        // Only the repository manager is created by Spring from its class, so it is built and
        // wired the way the program's own bean is.
        context.registerBeanDefinition("repositoryManager", new RootBeanDefinition(DefaultRepositoryManager.class));
        context.refresh();
        return context;
    }

    /**
     * Stops the repositories and closes what {@link #repositories} opened.
     */
    static void close(GenericApplicationContext context, RootConfig config)
    {
        // The repositories are stopped while the context's beans still exist; then the context is
        // closed, then the cross-repository index of the started config.
        context.getBean(DefaultRepositoryManager.class).fullShutdown();
        context.close();
        config.getCrossRepLuceneIndex().close();
    }

    /**
     * No engine of any scm type is written yet; the tests run CVS repositories on engines that
     * only say what they are.
     */
    static void registerCvsTestEngines()
    {
        // Each CVS repository handle gets an engine that answers getName, getCfg and getStatus
        // from its config; every other method returns null, which throws a NullPointerException
        // for a method with a primitive return type.
        RepositoryHandle.registerEngineFactory(ScmType.CVS, new RepositoryHandle.EngineFactory()
        {
            public RepositoryEngine createEngine(final RepositoryConfig config, IndexingContext indexingContext, boolean backgroundUpdater)
            {
                return (RepositoryEngine) Proxy.newProxyInstance(RepositoryEngine.class.getClassLoader(), new Class<?>[]{RepositoryEngine.class},
                        new InvocationHandler()
                        {
                            public Object invoke(Object proxy, Method method, Object[] args)
                            {
                                if (method.getName().equals("getName"))
                                {
                                    return config.getName();
                                }
                                if (method.getName().equals("getCfg"))
                                {
                                    return config;
                                }
                                if (method.getName().equals("getStatus"))
                                {
                                    return config.getStatus();
                                }
                                return null;
                            }
                        });
            }

            // The proxy engine holds nothing to release.
            public void stopEngine(RepositoryEngine engine)
            {
            }
        });
    }

    /**
     * Answers every call with a default chosen by return type: false for boolean, 0 for int, 0L
     * for long, null for anything else, including void; a method returning another primitive, such
     * as double, gets null and throws a NullPointerException.
     */
    private static <T> T nothing(Class<T> type)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler()
        {
            public Object invoke(Object proxy, Method method, Object[] args)
            {
                Class<?> r = method.getReturnType();
                return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : r == long.class ? 0L : null;
            }
        }));
    }

    /**
     * A provider with no principal, login or user object; isAdmin returns the given flag.
     */
    static EffectiveUserProvider user(final boolean admin)
    {
        return new EffectiveUserProvider()
        {
            public Principal getEffectivePrincipal()
            {
                return null;
            }

            public UserLogin getEffectiveUserLogin()
            {
                return null;
            }

            public FecruUser getEffectiveUser()
            {
                return null;
            }

            public boolean isAdmin()
            {
                return admin;
            }
        };
    }
}
