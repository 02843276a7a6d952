package com.atlassian.fisheye.jira;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationLinkService;
import com.atlassian.applinks.api.EntityLink;
import com.atlassian.applinks.api.EntityLinkService;
import com.atlassian.applinks.api.application.jira.JiraApplicationType;
import com.atlassian.applinks.api.application.jira.JiraProjectEntityType;
import com.atlassian.applinks.api.event.ApplicationLinkAddedEvent;
import com.atlassian.applinks.api.event.ApplicationLinkDeletedEvent;
import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.plugin.spring.AvailableToPlugins;
import com.atlassian.util.concurrent.ResettableLazyReference;
import com.evbevex.crucible.model.Project;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implements {@link JiraServerService} on top of the Jira application links.
 * <p/>
 * Caching of {@link com.atlassian.fisheye.jira.JiraServer} objects only occurs for {@link #asJiraServers(Iterable)}.
 * It ensures that an application link equal to one seen before will <em>always</em> return the same
 * {@link com.atlassian.fisheye.jira.JiraServer} instance.
 */
@Component("jiraServerService")
@AvailableToPlugins
public class JiraServerServiceImpl implements JiraServerService, InitializingBean, DisposableBean {

    private final ApplicationLinkService applicationLinkService;
    private final EntityLinkService entityLinkService;
    private final JiraServerFactory jiraServerFactory;
    /**
     * Kept so destroy can unregister the listeners that afterPropertiesSet registered.
     */
    private EventPublisher eventPublisher;

    /**
     * Lazily caches whether any Jira application link exists. Reset whenever an application link is added or
     * deleted.
     */
    private final ResettableLazyReference<Boolean> hasJiraApplicationLink = new ResettableLazyReference<Boolean>() {
        @Override
        protected Boolean create() throws Exception {
            // Reports only whether at least one Jira link exists, without wrapping any link in a
            // JiraServer.
            return getAllJiraApplinks().iterator().hasNext();
        }
    };

    /**
     * The cache of JiraServer objects. Make sure this cache is only modified from within
     * {@link #asJiraServers(Iterable)}.
     * <p />
     * Exists to ensure that for a given ApplicationLink, the JiraServer implementation that wraps it will always be the
     * same object and not recreated every time.
     */
    private List<JiraServer> jiraServerCache = new ArrayList<JiraServer>();

    @Autowired
    public JiraServerServiceImpl(ApplicationLinkService applicationLinkService,
            EntityLinkService entityLinkService, JiraServerFactory jiraServerFactory, EventPublisher eventPublisher) {

        this.applicationLinkService = applicationLinkService;
        this.entityLinkService = entityLinkService;
        this.jiraServerFactory = jiraServerFactory;
        this.eventPublisher = eventPublisher;
    }

    @Override
    public JiraServer getJiraServer(ApplicationId applicationId) {

        // Going through getJiraServers keeps the returned instance the same as the one cached for
        // that link; null is returned when no link has this id.
        for (JiraServer server : getJiraServers()) {
            if (applicationId.equals(server.getApplicationLink().getId())) {
                return server;
            }
        }
        return null;
    }

    @Override
    public Iterable<JiraServer> getJiraServers() {

        return asJiraServers(getAllJiraApplinks());
    }

    private Iterable<ApplicationLink> getAllJiraApplinks() {

        return applicationLinkService.getApplicationLinks(JiraApplicationType.class);
    }

    /**
     * Appends every Jira application link to the provided collection, keeping the provided links first.
     * 
     * @param appLinksForEntity some application links
     * @return all the provided application links, with the remaining Jira application links added
     */
    private Iterable<ApplicationLink> appendRemainingAppLinks(Iterable<ApplicationLink> appLinksForEntity) {

        // Linked-hash set keeps the entity's own links first and drops any duplicate when the full
        // list is added after them.
        Set<ApplicationLink> appLinks = Sets.newLinkedHashSet(appLinksForEntity);
        Iterable<ApplicationLink> allAppLinks = getAllJiraApplinks();
        for (ApplicationLink appLink : allAppLinks) {
            appLinks.add(appLink);
        }
        return appLinks;
    }

    //
    // methods concerned with entity linking and prioritisation
    //

    @Override
    public Iterable<JiraServer> getJiraServersPrioritised(Project project) {

        Iterable<ApplicationLink> appLinksForEntity = aggregateJiraServers(entityLinkService.getEntityLinks(project,
                JiraProjectEntityType.class));
        return asJiraServers(appendRemainingAppLinks(appLinksForEntity));
    }

    @Override
    public Iterable<JiraServer> getJiraServersPrioritised(RepositoryHandle repository) {

        Iterable<ApplicationLink> appLinksForEntity = aggregateJiraServers(entityLinkService.getEntityLinks(repository,
                JiraProjectEntityType.class));
        return asJiraServers(appendRemainingAppLinks(appLinksForEntity));
    }

    @Override
    public Iterable<JiraServer> getLinkedJiraServers(Project project) {

        return asJiraServers(aggregateJiraServers(entityLinkService.getEntityLinks(project,
                JiraProjectEntityType.class)));
    }

    @Override
    public Iterable<JiraServer> getLinkedJiraServers(RepositoryHandle repository) {

        return asJiraServers(aggregateJiraServers(entityLinkService.getEntityLinks(repository,
                JiraProjectEntityType.class)));
    }

    private Iterable<ApplicationLink> aggregateJiraServers(Iterable<EntityLink> entityLinks) {

        // Insertion-ordered set keeps the first-seen order of entity links while dropping repeats
        // of the same application link.
        final ObjectLinkedOpenHashSet<ApplicationLink> set = new ObjectLinkedOpenHashSet<ApplicationLink>();
        for (EntityLink entityLink : entityLinks) {
            set.add(entityLink.getApplicationLink());
        }
        return set;
    }

    //
    // caching machinery
    //

    /**
     * Gets an Iterable of {@link JiraServer} objects from a Iterable of {@link ApplicationLink} objects.
     * <p/>
     * Any given {@link ApplicationLink} will <em>always</em> generate the equivalent Jira server implementation class
     * instance, so long as it doesn't change.
     * 
     * @param applicationLinks applink objects about which we need a Jira server
     * @return an immutable list of JiraServers
     */
    private Iterable<JiraServer> asJiraServers(Iterable<ApplicationLink> applicationLinks) {

        // A new list is built instead of editing the cache in place, so links absent from this
        // call fall out of the cache.
        final List<JiraServer> updatedCache = new ArrayList<JiraServer>();
        for (ApplicationLink jiraLink : applicationLinks) {
            // 1. look in current cache
            boolean matched = false;
            for (JiraServer storedServer : jiraServerCache) {
                // Linear scan over the cache, matching on link equality; the cost grows with links
                // times cached servers.
                if (storedServer.getApplicationLink().equals(jiraLink)) {
                    updatedCache.add(storedServer);
                    matched = true;
                    break;
                }
            }

            // 2. build a new entry
            if (!matched) {
                // Only unmatched links reach the factory, so an equal link keeps the same
                // JiraServer across calls.
                updatedCache.add(jiraServerFactory.getJiraServer(jiraLink));
            }
        }

        // update the cache
        jiraServerCache = updatedCache;

        // Callers get a copy and cannot alter the cache through the returned list.
        return ImmutableList.copyOf(jiraServerCache);
    }

    //
    // implementation of interface methods
    //

    @Override
    public boolean hasJiraApplicationLink() {

        return hasJiraApplicationLink.get();
    }

    @EventListener
    public void onCreateApplink(ApplicationLinkAddedEvent event) {

        // Either event can change whether a Jira link exists, so the cached answer is dropped and
        // recomputed on next access.
        hasJiraApplicationLink.reset();
    }

    @EventListener
    public void onDeleteApplink(ApplicationLinkDeletedEvent event) {

        hasJiraApplicationLink.reset();
    }

    public void destroy() throws Exception {

        eventPublisher.unregister(this);
    }

    public void afterPropertiesSet() throws Exception {

        // Listeners only receive events after this registration; before it the cached flag would
        // never be reset.
        eventPublisher.register(this);
    }
}
