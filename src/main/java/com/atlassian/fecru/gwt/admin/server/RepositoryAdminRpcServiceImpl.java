package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcService;
import com.atlassian.fecru.gwt.admin.shared.AuthorizationException;
import com.atlassian.fecru.gwt.admin.shared.auth.GwtSshKey;
import com.atlassian.fecru.gwt.admin.shared.repositories.AbstractLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.ActivityLog;
import com.atlassian.fecru.gwt.admin.shared.repositories.AdvancedLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePathGlob;
import com.atlassian.fecru.gwt.admin.shared.repositories.CheckoutURLAttributes;
import com.atlassian.fecru.gwt.admin.shared.repositories.CvsUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.DefaultUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.EngineError;
import com.atlassian.fecru.gwt.admin.shared.repositories.EngineErrorState;
import com.atlassian.fecru.gwt.admin.shared.repositories.FullRepositoryInfo;
import com.atlassian.fecru.gwt.admin.shared.repositories.PerRepositoryOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.PolledUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoriesSummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryAdminTabData;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryCharsets;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryConnectionTest;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryIndexingDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryInitData;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOperationalSummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryState;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositorySummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryUpdate;
import com.atlassian.fecru.gwt.admin.shared.repositories.ScmPlugin;
import com.atlassian.fecru.gwt.admin.shared.repositories.SimpleLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnPathDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnSymbolicRules;
import com.atlassian.fecru.gwt.admin.shared.repositories.UpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.CvsRepositoryClientValidator;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.FieldValidationConstants;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.GitRepositoryClientValidator;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.MercurialRepositoryClientValidator;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.PerforceRepositoryClientValidator;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.RepositoryClientValidator;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.SvnRepositoryClientValidator;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessage;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.admin.shared.validation.Validator;
import com.atlassian.fecru.gwt.core.server.ServerConstants;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.evbevex.crucible.model.managers.ReviewManager;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.config.RepositoryConfigFactory;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.config1.ConfigDocument;
import com.evbevex.fisheye.config1.RepositoryDefaultsType;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.config1.SvnSymbolicType;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.BaseRepositoryEngine;
import com.evbevex.fisheye.rep.ChangeSetIndexingState;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.impl.ReviewInfoDAO;
import com.evbevex.fisheye.svn.SvnLogicalPathMatcher;
import com.evbevex.fisheye.util.Interval;
import com.google.re2j.Pattern;
import com.google.re2j.PatternSyntaxException;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The repository pages of the admin console: the list of repositories and their running state,
 * adding, editing and deleting them, their maintenance actions and the repository defaults.
 * Settings live in config.xml (through the program's settings) and the running repositories in
 * its repository manager.
 */
public class RepositoryAdminRpcServiceImpl extends AdminRpcServlet implements RepositoryAdminRpcService
{
    private static final FieldValidationConstants VALIDATION_CONSTANTS = ServerConstants.create(FieldValidationConstants.class);

    private final RootConfig rootConfig;
    private final RepositoryManager repositoryManager;
    private final RepositoryConfigFactory repositoryConfigFactory = new RepositoryConfigFactory();

    /** As the web server makes it: with the program's user provider, settings and repositories. */
    public RepositoryAdminRpcServiceImpl()
    {
        this(SpringContext.getComponentByClass(EffectiveUserProvider.class), SpringContext.getComponent(RootConfig.class, "rootConfig"),
                SpringContext.getComponent(RepositoryManager.class, "repositoryManager"));
    }

    public RepositoryAdminRpcServiceImpl(EffectiveUserProvider effectiveUserProvider, RootConfig rootConfig, RepositoryManager repositoryManager)
    {
        super(effectiveUserProvider);
        this.rootConfig = rootConfig;
        this.repositoryManager = repositoryManager;
    }

    // the repositories list

    /**
     * Every repository with its details and running state; the list reads both on its first load.
     */
    public RepositoriesSummary getRepositoriesSummary() throws AuthorizationException
    {
        checkAdmin();
        List<RepositorySummary> repositories = new ArrayList<RepositorySummary>();
        for (RepositoryHandle handle : sortedHandles())
        {
            repositories.add(summarise(handle));
        }
        return new RepositoriesSummary(repositories, new ArrayList<ScmPlugin>(), true, true);
    }

    /**
     * The given summaries again, as they are now.
     */
    public List<RepositorySummary> getRepositoriesDetails(List<RepositorySummary> repositorySummaries) throws AuthorizationException
    {
        checkAdmin();
        List<RepositorySummary> result = new ArrayList<RepositorySummary>();
        for (RepositorySummary summary : repositorySummaries)
        {
            RepositoryHandle handle = repositoryManager.getRepository(summary.getName());
            if (handle != null)
            {
                result.add(summarise(handle));
            }
        }
        return result;
    }

    public void startRepository(String repName) throws AuthorizationException
    {
        checkAdmin();
        start(handle(repName));
    }

    public void stopRepository(String repName) throws AuthorizationException
    {
        checkAdmin();
        handle(repName).stop();
    }

    public void restartRepository(String repName) throws AuthorizationException
    {
        checkAdmin();
        RepositoryHandle handle = handle(repName);
        handle.stop();
        start(handle);
    }

    /**
     * Sets the repository's enabled flag in the settings; a disabled repository is stopped.
     */
    public void enableRepository(String repName, boolean enable) throws AuthorizationException
    {
        checkAdmin();
        RepositoryHandle handle = handle(repName);
        synchronized (rootConfig)
        {
            definition(repName).setEnabled(enable);
            save();
        }
        if (!enable)
        {
            handle.stop();
        }
    }

    /**
     * Stops the repository, takes it out of the settings and deletes its cache.
     */
    public void deleteRepository(String repName) throws AuthorizationException
    {
        checkAdmin();
        RepositoryHandle handle = handle(repName);
        handle.stop();
        File cacheDir = handle.getCfg().getRepositoryDir();
        synchronized (rootConfig)
        {
            ConfigDocument.Config config = rootConfig.getConfig();
            for (int i = config.sizeOfRepositoryArray() - 1; i >= 0; i--)
            {
                if (config.getRepositoryArray(i).getName().equalsIgnoreCase(repName))
                {
                    config.removeRepository(i);
                }
            }
            save();
        }
        reloadList();
        FileUtils.deleteQuietly(cacheDir);
    }

    // adding and editing a repository

    public RepositoryInitData getRepositoryInitData() throws AuthorizationException
    {
        checkAdmin();
        RepositoryDefaultsType defaults = rootConfig.getConfig().getRepositoryDefaults();
        return new RepositoryInitData(getRepositoryCharsets(), defaults != null && defaults.isSetShowCheckoutUrl() && defaults.getShowCheckoutUrl());
    }

    public RepositoryCharsets getRepositoryCharsets() throws AuthorizationException
    {
        checkAdmin();
        String utf8 = StandardCharsets.UTF_8.name();
        return new RepositoryCharsets(new ArrayList<String>(Charset.availableCharsets().keySet()), utf8, utf8, utf8);
    }

    public ValidationMessages validateNewRepository(RepositoryDetails details) throws AuthorizationException
    {
        checkAdmin();
        return validate(details, true);
    }

    /**
     * Connects to the repository that the details describe, with the stored password of an
     * existing repository of that name when the details don't replace it.
     */
    public RepositoryConnectionTest testRepositoryConnection(RepositoryDetails details) throws AuthorizationException
    {
        checkAdmin();
        RepositoryType def;
        synchronized (rootConfig)
        {
            RepositoryType existing = findDefinition(details.getName());
            def = existing == null ? RepositoryType.Factory.newInstance() : (RepositoryType) existing.copy();
        }
        try
        {
            RepositoryDetailsMapper.apply(details, def);
            RepositoryConfig config = repositoryConfigFactory.createRepositoryConfig(def, null);
            if (config.getConfigException() != null)
            {
                throw config.getConfigException();
            }
            config.testConnection();
            return new RepositoryConnectionTest(true, "Connected to " + RepositoryDetailsMapper.locationOf(def));
        }
        catch (ConfigException e)
        {
            return new RepositoryConnectionTest(false, e.getMessage());
        }
        catch (RuntimeException e)
        {
            Logs.APP_LOG.warn("Testing the connection of " + details.getName() + " failed", e);
            return new RepositoryConnectionTest(false, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Adds the repository to the settings; with connect it is enabled and started at once.
     */
    public void createRepository(RepositoryDetails details, boolean connect, Boolean useSymbolic, CheckoutURLAttributes attributes)
            throws AuthorizationException, ValidationException
    {
        checkAdmin();
        synchronized (rootConfig)
        {
            throwIfAny(validate(details, true));
            RepositoryType def = rootConfig.getConfig().addNewRepository();
            RepositoryDetailsMapper.apply(details, def);
            def.setEnabled(connect);
            if (useSymbolic != null)
            {
                def.setShowCheckoutUrl(useSymbolic);
            }
            save();
        }
        reloadList();
        if (connect)
        {
            start(handle(details.getName()));
        }
    }

    /**
     * Saves a repository's details and settings; a running repository is restarted to take them.
     */
    public RepositoryUpdate updateRepository(RepositoryDetails details, PerRepositoryOptions options)
            throws AuthorizationException, ValidationException
    {
        checkAdmin();
        RepositoryHandle handle = handle(details.getName());
        synchronized (rootConfig)
        {
            ValidationMessages messages = validate(details, false);
            if (options != null)
            {
                validateUpdateOptions(options.getUpdateOptions(), messages);
            }
            throwIfAny(messages);
            RepositoryType def = definition(details.getName());
            RepositoryDetailsMapper.apply(details, def);
            if (options != null)
            {
                RepositoryOptionsMapper.apply(options, def);
            }
            save();
        }
        if (handle.isRunning())
        {
            handle.stop();
            start(handle);
            return new RepositoryUpdate(true);
        }
        return new RepositoryUpdate(false);
    }

    /**
     * How the path divides under the built-in symbolic rules, or under the given ones.
     */
    public SvnPathDetails analyseSvnPath(String key, boolean includeAllPaths, SvnSymbolicRules symbolicRules) throws AuthorizationException
    {
        checkAdmin();
        SvnLogicalPathMatcher matcher;
        if (includeAllPaths || symbolicRules == null)
        {
            matcher = SvnLogicalPathMatcher.createDefault();
        }
        else
        {
            SvnSymbolicType symbolic = SvnSymbolicType.Factory.newInstance();
            RepositoryDetailsMapper.writeRules(symbolic, symbolicRules);
            matcher = SvnLogicalPathMatcher.create(symbolic);
        }
        Path path = new Path(key == null ? "" : key.trim());
        return new SvnPathDetails(matcher.getContainerId(path), String.valueOf(matcher.getLogicalPath(path)),
                String.valueOf(matcher.getLogicalTail(path)));
    }

    public FullRepositoryInfo getFullRepositoryInfo(String repositoryKey) throws AuthorizationException
    {
        checkAdmin();
        RepositoryHandle handle = handle(repositoryKey);
        RepositoryType def = handle.getCfg().getRepositoryDef();
        return new FullRepositoryInfo(RepositoryDetailsMapper.toDetails(def), RepositoryDetailsMapper.kindOf(def),
                operationalSummary(handle), RepositoryOptionsMapper.toOptions(def), RepositoryOptionsMapper.toOptions(defaults()));
    }

    public RepositoryOperationalSummary getRepositoryOperationalSummary(String repositoryKey) throws AuthorizationException
    {
        checkAdmin();
        return operationalSummary(handle(repositoryKey));
    }

    /** No default checkout URL is derived from a repository's location. */
    public CheckoutURLAttributes getDefaultCheckoutURL(RepositoryDetails details) throws AuthorizationException
    {
        checkAdmin();
        return null;
    }

    /** There is no Stash integration, so the list has no Stash tab. */
    public String getStashTabHtml() throws AuthorizationException
    {
        checkAdmin();
        return null;
    }

    /** Extra tabs come from plugins; none adds any. */
    public List<RepositoryAdminTabData> getRepositoryAdminTabs(String repName) throws AuthorizationException
    {
        checkAdmin();
        return new ArrayList<RepositoryAdminTabData>();
    }

    public List<RepositoryAdminTabData> getRepositoryAdminDefaultTabs() throws AuthorizationException
    {
        checkAdmin();
        return new ArrayList<RepositoryAdminTabData>();
    }

    /**
     * Makes an RSA key pair for the repository: the private key is kept in the instance's
     * var/ssh folder under the key's name, and the public key is returned in OpenSSH form.
     */
    public GwtSshKey generateSSHKey(String user) throws AuthorizationException
    {
        checkAdmin();
        try
        {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            String keyName = (user == null || user.trim().length() == 0 ? "key" : user.trim().replaceAll("[^A-Za-z0-9_.-]", "_"))
                    + "-" + System.currentTimeMillis();
            File file = new File(new File(AppConfig.getVarDir(), "ssh"), keyName);
            String pem = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII))
                    .encodeToString(pair.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n";
            FileUtils.writeStringToFile(file, pem, StandardCharsets.US_ASCII);
            return new GwtSshKey(keyName, openSshPublicKey((RSAPublicKey) pair.getPublic(), keyName));
        }
        catch (Exception e)
        {
            Logs.APP_LOG.error("Could not generate an SSH key", e);
            throw new RuntimeException("Could not generate an SSH key: " + e.getMessage(), e);
        }
    }

    private static String openSshPublicKey(RSAPublicKey key, String comment) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        byte[] type = "ssh-rsa".getBytes(StandardCharsets.US_ASCII);
        out.writeInt(type.length);
        out.write(type);
        byte[] e = key.getPublicExponent().toByteArray();
        out.writeInt(e.length);
        out.write(e);
        byte[] n = key.getModulus().toByteArray();
        out.writeInt(n.length);
        out.write(n);
        return "ssh-rsa " + Base64.getEncoder().encodeToString(bytes.toByteArray()) + " " + comment;
    }

    // ClearCase repositories are no longer served

    public List<String> getAllVobs() throws AuthorizationException
    {
        checkAdmin();
        return new ArrayList<String>();
    }

    public List<String> getAllProjects() throws AuthorizationException
    {
        checkAdmin();
        return new ArrayList<String>();
    }

    public List<String> getClearCaseBranches(String vob) throws AuthorizationException
    {
        checkAdmin();
        return new ArrayList<String>();
    }

    public List<String> getClearCaseStreams(String vob) throws AuthorizationException
    {
        checkAdmin();
        return new ArrayList<String>();
    }

    // the repository defaults

    public RepositoryOptions getRepositoryDefaults() throws AuthorizationException
    {
        checkAdmin();
        return RepositoryOptionsMapper.toOptions(defaults());
    }

    public void setRepositoryDefaults(RepositoryOptions options) throws AuthorizationException, ValidationException
    {
        checkAdmin();
        ValidationMessages messages = new ValidationMessages();
        validateUpdateOptions(options.getUpdateOptions(), messages);
        if (options.getLinkersSettings() != null)
        {
            for (SimpleLinker linker : nonNull(options.getLinkersSettings().getSimpleLinkers()))
            {
                messages.addAll(validateLinker(linker));
            }
        }
        throwIfAny(messages);
        synchronized (rootConfig)
        {
            RepositoryOptionsMapper.apply(options, defaults());
            save();
        }
    }

    /**
     * A simple linker needs a regex that compiles and an href; an advanced one its syntax definition.
     */
    public ValidationMessages validateLinker(AbstractLinker linker) throws AuthorizationException
    {
        checkAdmin();
        ValidationMessages messages = new ValidationMessages();
        if (linker instanceof SimpleLinker)
        {
            SimpleLinker simple = (SimpleLinker) linker;
            if (Validator.Utils.ensure(!Validator.Utils.isEmptyOrNull(simple.getRegex()), "regex", "A regex is required", messages))
            {
                try
                {
                    Pattern.compile(simple.getRegex());
                }
                catch (PatternSyntaxException e)
                {
                    messages.addMessage(new ValidationMessage("regex", "Invalid regex: " + e.getMessage()));
                }
            }
            Validator.Utils.ensure(!Validator.Utils.isEmptyOrNull(simple.getHref()), "href", "An href is required", messages);
        }
        else if (linker instanceof AdvancedLinker)
        {
            Validator.Utils.ensure(!Validator.Utils.isEmptyOrNull(((AdvancedLinker) linker).getSyntaxDef()), "syntaxdef",
                    "A syntax definition is required", messages);
        }
        return messages;
    }

    public ValidationMessages validateGlob(CaseAwarePathGlob glob) throws AuthorizationException
    {
        checkAdmin();
        ValidationMessages messages = new ValidationMessages();
        Validator.Utils.ensure(glob != null && !Validator.Utils.isEmptyOrNull(glob.getGlob()), "glob", "A path glob is required", messages);
        return messages;
    }

    // maintenance

    /** Scans the running repository for new changesets now. */
    public void performIncrementalIndex(String repKey) throws AuthorizationException
    {
        checkAdmin();
        final RepositoryEngine engine = engine(repKey);
        inBackground("Incremental index of " + repKey, new Runnable()
        {
            public void run()
            {
                if (engine instanceof BaseRepositoryEngine)
                {
                    ((BaseRepositoryEngine<?, ?>) engine).scan();
                }
            }
        });
    }

    /** Counts the lines of the repository's files again. */
    public void performLineCountReindex(String repKey) throws AuthorizationException
    {
        checkAdmin();
        final RepositoryEngine engine = engine(repKey);
        inBackground("Line count reindex of " + repKey, new Runnable()
        {
            public void run()
            {
                try
                {
                    engine.getStatus().setLocSlurpInProgress(true);
                    engine.getBucketGraph().reindex(engine.getLinecountCalculator(), engine.getStatus());
                }
                catch (Exception e)
                {
                    engine.getStatus().setEngineError("Line count reindex failed: " + e.getMessage(), e, engine.getCfg());
                }
                finally
                {
                    engine.getStatus().setLocSlurpInProgress(false);
                }
            }
        });
    }

    public void performFullReindex(String repKey) throws AuthorizationException
    {
        performFullReindex(repKey, true);
    }

    /**
     * Stops the repository and deletes its cache, so that it is read again from the start;
     * with start it is started again (when enabled).
     */
    public void performFullReindex(String repKey, boolean start) throws AuthorizationException
    {
        checkAdmin();
        RepositoryHandle handle = handle(repKey);
        handle.stop();
        try
        {
            FileUtils.deleteDirectory(handle.getCfg().getRepositoryDir());
        }
        catch (IOException e)
        {
            Logs.APP_LOG.error("Could not delete the cache of " + repKey, e);
            throw new RuntimeException("Could not delete the cache of " + repKey + ": " + e.getMessage(), e);
        }
        handle.getStatus().clearEngineError();
        if (start && handle.getCfg().isEnabled())
        {
            start(handle);
        }
    }

    /** Reads the repository's changesets into the review index again. */
    public void performCrucibleReindex(final String repKey) throws AuthorizationException
    {
        checkAdmin();
        final RepositoryEngine engine = engine(repKey);
        inBackground("Review reindex of " + repKey, new Runnable()
        {
            public void run()
            {
                try
                {
                    ReviewManager reviewManager = SpringContext.getComponentByClass(ReviewManager.class);
                    new ReviewInfoDAO(reviewManager, engine.getInternalRevisionCache(), repKey, engine.getStatus()).slurp(true);
                }
                catch (Exception e)
                {
                    engine.getStatus().setEngineError("Review reindex failed: " + e.getMessage(), e, engine.getCfg());
                }
            }
        });
    }

    /** Scans every file of a running CVS repository. */
    public void performCvsFullScan(String repKey) throws AuthorizationException
    {
        checkAdmin();
        requireKind(repKey, RepositoryKind.CVS);
        performIncrementalIndex(repKey);
    }

    public void performSvnRevisionPropReindex(String repKey, long startRevision, long endRevision)
            throws AuthorizationException, ValidationException
    {
        checkAdmin();
        requireKind(repKey, RepositoryKind.SUBVERSION);
        checkRange(startRevision, endRevision);
        throw new UnsupportedOperationException("Rescanning revisions " + startRevision + "-" + endRevision + " of " + repKey
                + " needs the Subversion engine, which this build does not have");
    }

    public void performPerforceChangelistReindex(String repKey, long startChangeList, long endChangeList)
            throws AuthorizationException, ValidationException
    {
        checkAdmin();
        requireKind(repKey, RepositoryKind.PERFORCE);
        checkRange(startChangeList, endChangeList);
        throw new UnsupportedOperationException("Rescanning changelists " + startChangeList + "-" + endChangeList + " of " + repKey
                + " needs the Perforce engine, which this build does not have");
    }

    /** Changeset comments are not kept by this program, so there is nothing to index. */
    public void performChangesetCommentReindex(String repKey) throws AuthorizationException
    {
        checkAdmin();
        handle(repKey);
    }

    // helpers

    private List<RepositoryHandle> sortedHandles()
    {
        List<RepositoryHandle> handles = repositoryManager.getHandles();
        Collections.sort(handles, new Comparator<RepositoryHandle>()
        {
            public int compare(RepositoryHandle a, RepositoryHandle b)
            {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return handles;
    }

    private RepositorySummary summarise(RepositoryHandle handle)
    {
        RepositoryConfig cfg = handle.getCfg();
        RepositoryType def = cfg.getRepositoryDef();
        RepositoryStatus status = handle.getStatus();
        RepositorySummary summary = new RepositorySummary();
        summary.setName(handle.getName());
        summary.setDisplayName(handle.getDisplayName());
        summary.setDescription(def.isSetDescription() ? def.getDescription() : "");
        summary.setKind(RepositoryDetailsMapper.kindOf(def));
        summary.setLocation(RepositoryDetailsMapper.locationOf(def));
        summary.setState(state(handle));
        summary.setEnabled(cfg.isEnabled());
        summary.setStatusMessage(status.getMessage());
        summary.setEngineErrorString(status.getEngineError());
        summary.setEngineErrors(errors(status));
        summary.setLastUpdateDescription(lastUpdate(handle));
        summary.setDetails(RepositoryDetailsMapper.toDetails(def));
        summary.setOperationalSummary(operationalSummary(handle));
        summary.setWebItems(new ArrayList<com.atlassian.fecru.gwt.webitems.client.WebItem>());
        return summary;
    }

    private RepositoryOperationalSummary operationalSummary(RepositoryHandle handle)
    {
        RepositoryStatus status = handle.getStatus();
        RepositoryState state = state(handle);
        boolean running = state == RepositoryState.RUNNING;
        RepositoryOperationalSummary summary = new RepositoryOperationalSummary();
        summary.setState(state);
        summary.setEnabled(handle.getCfg().isEnabled());
        summary.setObsolete(RepositoryDetailsMapper.kindOf(handle.getCfg().getRepositoryDef()) == RepositoryKind.CLEARCASE);
        summary.setEngineErrorString(status.getEngineError());
        summary.setEngineErrors(errors(status));
        summary.setInfoMessage(status.getMessage());
        summary.setLastUpdateDescription(lastUpdate(handle));
        boolean indexing = running && !status.isInitialIndexingComplete();
        summary.setIndexingDetails(new RepositoryIndexingDetails(status.getMessage(), indexing, false, status.isLocSlurpInProgress()));
        // a HashMap, as GWT serializes an EnumMap through reflection that JDK 17 refuses
        Map<RepositoryOperationalSummary.ProcessingState, Integer> counts = new HashMap<RepositoryOperationalSummary.ProcessingState, Integer>();
        int total = 0;
        int complete = 0;
        for (Map.Entry<ChangeSetIndexingState, Integer> entry : status.getIndexingStateCountsSnapshot().entrySet())
        {
            RepositoryOperationalSummary.ProcessingState stage = processingState(entry.getKey());
            Integer before = counts.get(stage);
            counts.put(stage, (before == null ? 0 : before) + entry.getValue());
            total += entry.getValue();
            if (entry.getKey() == ChangeSetIndexingState.COMPLETE)
            {
                complete += entry.getValue();
            }
        }
        summary.setIndexingState(counts);
        summary.setTotalChangesets(total);
        summary.setTotalIndexingWork(total);
        summary.setCompletedIndexingWork(complete);
        summary.setCompletedScanningWork(total);
        List<ActivityLog> activity = new ArrayList<ActivityLog>();
        for (String line : status.getRecentActivities())
        {
            activity.add(new ActivityLog(line, null, null));
        }
        summary.setRecentActivity(activity);
        summary.setPipelined(handle.isPipelined());
        summary.setIndexing(indexing);
        summary.setScanning(indexing);
        summary.setWaitingForFirstSlurp(running && total == 0 && !status.isInitialIndexingComplete());
        return summary;
    }

    private static RepositoryOperationalSummary.ProcessingState processingState(ChangeSetIndexingState state)
    {
        switch (state)
        {
            case METADATA_INDEXED:
                return RepositoryOperationalSummary.ProcessingState.METADATA_INDEXED;
            case CONTENT_INDEXED:
                return RepositoryOperationalSummary.ProcessingState.CONTENT_INDEXED;
            case INFILLED:
                return RepositoryOperationalSummary.ProcessingState.INFILLED;
            case COMPLETE:
                return RepositoryOperationalSummary.ProcessingState.COMPLETE;
            default:
                return RepositoryOperationalSummary.ProcessingState.SCANNED;
        }
    }

    /**
     * Disabled for a disabled repository; else what the handle says (an error counts as stopped).
     */
    private static RepositoryState state(RepositoryHandle handle)
    {
        if (!handle.getCfg().isEnabled())
        {
            return RepositoryState.DISABLED;
        }
        if (handle.isRunning())
        {
            return RepositoryState.RUNNING;
        }
        if (handle.isStopped())
        {
            return RepositoryState.STOPPED;
        }
        return handle.getStateDescription().startsWith("Stopping") ? RepositoryState.STOPPING : RepositoryState.STARTING;
    }

    private static EngineErrorState errors(RepositoryStatus status)
    {
        List<EngineError> errors = new ArrayList<EngineError>();
        if (status.getEngineError() != null)
        {
            errors.add(new EngineError(status.getEngineError(), null, new Date(status.getEngineErrorTime())));
        }
        return new EngineErrorState(errors, status.getEngineError() != null);
    }

    private String lastUpdate(RepositoryHandle handle)
    {
        long lastModified = repositoryManager.getLastModified(handle.getName());
        return lastModified > 0 ? "Last updated " + new Date(lastModified) : "Never updated";
    }

    /**
     * Starts the repository; a failure to start is recorded as its engine error.
     */
    private void start(RepositoryHandle handle)
    {
        try
        {
            repositoryManager.runRepository(handle.getName());
        }
        catch (Exception e)
        {
            Logs.APP_LOG.warn("Could not start repository " + handle.getName(), e);
            handle.getStatus().setEngineError("Could not start repository: " + e.getMessage(), e);
        }
    }

    private RepositoryHandle handle(String name)
    {
        RepositoryHandle handle = name == null ? null : repositoryManager.getRepository(name);
        if (handle == null)
        {
            throw new IllegalArgumentException("No repository " + name);
        }
        return handle;
    }

    private RepositoryEngine engine(String name)
    {
        RepositoryHandle handle = handle(name);
        try
        {
            return handle.acquireEngine();
        }
        catch (RepositoryHandle.StateException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private void requireKind(String name, RepositoryKind kind)
    {
        if (RepositoryDetailsMapper.kindOf(handle(name).getCfg().getRepositoryDef()) != kind)
        {
            throw new IllegalArgumentException(name + " is not a " + kind.getPrettyName() + " repository");
        }
    }

    private static void checkRange(long start, long end) throws ValidationException
    {
        ValidationMessages messages = new ValidationMessages();
        Validator.Utils.ensure(start >= 0 && end >= 0, "range", "Invalid revision range: revisions must be non-negative", messages);
        Validator.Utils.ensure(start <= end, "range", "Invalid revision range: start revision must be smaller than end revision", messages);
        throwIfAny(messages);
    }

    private static void inBackground(String what, Runnable task)
    {
        Thread thread = new Thread(task, what);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The checks the browser makes, and that the name and display name are not taken (by
     * another repository, when the details are of an existing one).
     */
    private ValidationMessages validate(RepositoryDetails details, boolean isNew)
    {
        ValidationMessages messages = new ValidationMessages();
        new RepositoryClientValidator(VALIDATION_CONSTANTS).validate(details, messages);
        new CvsRepositoryClientValidator(VALIDATION_CONSTANTS).validate(details, messages);
        new SvnRepositoryClientValidator(VALIDATION_CONSTANTS).validate(details, messages);
        new PerforceRepositoryClientValidator(VALIDATION_CONSTANTS).validate(details, messages);
        new GitRepositoryClientValidator(VALIDATION_CONSTANTS).validate(details, messages);
        new MercurialRepositoryClientValidator(VALIDATION_CONSTANTS).validate(details, messages);
        if (messages.size() > 0)
        {
            return messages;
        }
        String name = details.getName().trim();
        String displayName = RepositoryDetailsMapper.trimToNull(details.getDisplayName());
        if (!isNew && findDefinition(name) == null)
        {
            messages.addMessage(new ValidationMessage("name", "No repository " + name));
        }
        for (RepositoryType def : rootConfig.getConfig().getRepositoryArray())
        {
            boolean self = !isNew && def.getName().equalsIgnoreCase(name);
            if (isNew && def.getName().equalsIgnoreCase(name))
            {
                messages.addMessage(new ValidationMessage("name", "A repository named " + def.getName() + " already exists"));
            }
            String otherDisplayName = def.isSetDisplayName() ? def.getDisplayName() : def.getName();
            if (!self && otherDisplayName.equalsIgnoreCase(displayName == null ? name : displayName))
            {
                messages.addMessage(new ValidationMessage("name", "The display name " + otherDisplayName + " is already used"));
            }
        }
        return messages;
    }

    /**
     * Poll and scan intervals must read as intervals ("15 minutes") or be "never".
     */
    private static void validateUpdateOptions(UpdateOptions options, ValidationMessages messages)
    {
        if (options instanceof DefaultUpdateOptions)
        {
            validateUpdateOptions(((DefaultUpdateOptions) options).getCvsUpdateOptions(), messages);
            validateUpdateOptions(((DefaultUpdateOptions) options).getPolledUpdateOptions(), messages);
        }
        else if (options instanceof CvsUpdateOptions)
        {
            checkInterval(((CvsUpdateOptions) options).getPollInterval(), "updater.cvs.poll", messages);
            checkInterval(((CvsUpdateOptions) options).getFullScanInterval(), "updater.cvs.fullscan", messages);
        }
        else if (options instanceof PolledUpdateOptions)
        {
            checkInterval(((PolledUpdateOptions) options).getPollInterval(), "updater.poll", messages);
        }
    }

    private static void checkInterval(String interval, String validationId, ValidationMessages messages)
    {
        if (Validator.Utils.isEmptyOrNull(interval) || RepositoryOptionsMapper.NEVER.equals(interval.trim()))
        {
            return;
        }
        try
        {
            new Interval(interval.trim());
        }
        catch (RuntimeException e)
        {
            messages.addMessage(new ValidationMessage(validationId, "Not an interval (such as \"15 minutes\"): " + interval));
        }
    }

    private static void throwIfAny(ValidationMessages messages) throws ValidationException
    {
        if (messages.size() > 0)
        {
            throw new ValidationException(messages);
        }
    }

    private RepositoryType findDefinition(String name)
    {
        if (name == null)
        {
            return null;
        }
        for (RepositoryType def : rootConfig.getConfig().getRepositoryArray())
        {
            if (def.getName().equalsIgnoreCase(name.trim()))
            {
                return def;
            }
        }
        return null;
    }

    private RepositoryType definition(String name)
    {
        RepositoryType def = findDefinition(name);
        if (def == null)
        {
            throw new IllegalArgumentException("No repository " + name);
        }
        return def;
    }

    private RepositoryDefaultsType defaults()
    {
        ConfigDocument.Config config = rootConfig.getConfig();
        if (config.getRepositoryDefaults() != null)
        {
            return config.getRepositoryDefaults();
        }
        RepositoryDefaultsType defaults = config.addNewRepositoryDefaults();
        defaults.addNewLinker();
        defaults.addNewAllow();
        defaults.addNewTarball().setEnabled(false);
        return defaults;
    }

    private void reloadList()
    {
        try
        {
            repositoryManager.reloadList();
        }
        catch (ConfigException e)
        {
            Logs.APP_LOG.error("Could not reload the repositories", e);
            throw new RuntimeException("Could not reload the repositories: " + e.getMessage(), e);
        }
    }

    private void save()
    {
        try
        {
            rootConfig.saveConfig();
        }
        catch (IOException e)
        {
            Logs.APP_LOG.error("Could not save the settings", e);
            throw new RuntimeException("Could not save the settings: " + e.getMessage(), e);
        }
    }

    private static <T> List<T> nonNull(List<T> list)
    {
        return list == null ? new ArrayList<T>() : list;
    }
}
