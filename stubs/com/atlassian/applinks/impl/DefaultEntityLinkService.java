// Stand-in for the application links library (com.atlassian.applinks): holds the entity links
// the program makes (a repository or project here to a project in a linked application), kept
// in the global plugin settings.
package com.atlassian.applinks.impl;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationLinkService;
import com.atlassian.applinks.api.EntityLink;
import com.atlassian.applinks.api.EntityType;
import com.atlassian.applinks.api.event.ApplicationLinkDeletedEvent;
import com.atlassian.applinks.host.spi.HostEntityResolver;
import com.atlassian.applinks.spi.link.EntityLinkBuilderFactory;
import com.atlassian.applinks.spi.link.MutatingEntityLinkService;
import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The host program's domain objects are named through a {@link HostEntityResolver}.
 */
public class DefaultEntityLinkService implements MutatingEntityLinkService
{
    private static final Logger log = Logger.getLogger(DefaultEntityLinkService.class);
    static final String ENTITY_LINKS_KEY = "applinks.entitylinks";

    private final ApplicationLinkService applicationLinkService;
    private final DefaultTypeAccessor typeAccessor;
    private final HostEntityResolver entityResolver;
    private final PluginSettings settings;
    private final List<Entry> entries = new ArrayList<Entry>();

    /**
     * @param eventPublisher  tells when an application link goes, taking its entity links with it
     * @param settingsFactory where the links are kept; null keeps them in memory only
     */
    public DefaultEntityLinkService(ApplicationLinkService applicationLinkService, DefaultTypeAccessor typeAccessor,
                                    HostEntityResolver entityResolver, EventPublisher eventPublisher,
                                    PluginSettingsFactory settingsFactory)
    {
        this.applicationLinkService = applicationLinkService;
        this.typeAccessor = typeAccessor;
        this.entityResolver = entityResolver;
        this.settings = settingsFactory == null ? null : settingsFactory.createGlobalSettings();
        load();
        if (eventPublisher != null)
        {
            eventPublisher.register(this);
        }
    }

    @Override
    public synchronized Iterable<EntityLink> getEntityLinks(Object domainObject, Class<? extends EntityType> type)
    {
        final List<EntityLink> result = new ArrayList<EntityLink>();
        final Class<? extends EntityType> localType = domainObject == null ? null : entityResolver.getType(domainObject);
        if (localType == null)
        {
            return result;
        }
        final String localKey = entityResolver.getKey(domainObject);
        for (Entry entry : entries)
        {
            if (entry.localType.equals(localType.getName()) && entry.localKey.equals(localKey) && type.isInstance(entry.link.getType()))
            {
                result.add(entry.link);
            }
        }
        return result;
    }

    /**
     * A link that is there already is not added twice.
     */
    @Override
    public synchronized EntityLink addEntityLink(String localKey, Class<? extends EntityType> localType, EntityLink link)
    {
        final Link stored = link instanceof Link ? (Link) link
                : new Link(link.getApplicationLink(), link.getKey(), link.getName(), link.getType());
        final Entry entry = new Entry(localType.getName(), localKey, stored);
        if (!entries.contains(entry))
        {
            entries.add(entry);
            save();
        }
        return stored;
    }

    @Override
    public EntityLinkBuilderFactory getEntityLinkBuilderFactory()
    {
        return () -> new Builder();
    }

    @EventListener
    public synchronized void onApplicationLinkDeleted(ApplicationLinkDeletedEvent event)
    {
        if (entries.removeIf(e -> e.link.applicationId.equals(event.getApplicationId())))
        {
            save();
        }
    }

    private void load()
    {
        final Object text = settings == null ? null : settings.get(ENTITY_LINKS_KEY);
        if (text == null)
        {
            return;
        }
        final Properties p = DefaultApplicationLinkService.fromText(text.toString());
        for (int i = 0; p.getProperty(i + ".localKey") != null; i++)
        {
            final ApplicationLink appLink = applicationLinkService.getApplicationLink(new ApplicationId(p.getProperty(i + ".applicationId")));
            final EntityType type = typeAccessor.loadEntityType(p.getProperty(i + ".type"));
            if (appLink == null || type == null)
            {
                log.warn("Dropping entity link " + p.getProperty(i + ".key") + ": its application link or type is gone");
                continue;
            }
            entries.add(new Entry(p.getProperty(i + ".localType"), p.getProperty(i + ".localKey"),
                    new Link(appLink, p.getProperty(i + ".key"), p.getProperty(i + ".name"), type)));
        }
    }

    private void save()
    {
        if (settings == null)
        {
            return;
        }
        final Properties p = new Properties();
        for (int i = 0; i < entries.size(); i++)
        {
            final Entry entry = entries.get(i);
            p.setProperty(i + ".localType", entry.localType);
            p.setProperty(i + ".localKey", entry.localKey);
            p.setProperty(i + ".applicationId", entry.link.applicationId.get());
            p.setProperty(i + ".type", entry.link.getType().getClass().getName());
            p.setProperty(i + ".key", entry.link.getKey());
            if (entry.link.getName() != null)
            {
                p.setProperty(i + ".name", entry.link.getName());
            }
        }
        settings.put(ENTITY_LINKS_KEY, DefaultApplicationLinkService.toText(p));
    }

    private final class Entry
    {
        final String localType;
        final String localKey;
        final Link link;

        Entry(String localType, String localKey, Link link)
        {
            this.localType = localType;
            this.localKey = localKey;
            this.link = link;
        }

        @Override
        public boolean equals(Object o)
        {
            if (!(o instanceof Entry))
            {
                return false;
            }
            final Entry that = (Entry) o;
            return localType.equals(that.localType) && localKey.equals(that.localKey)
                    && link.applicationId.equals(that.link.applicationId)
                    && link.getKey().equals(that.link.getKey()) && link.getType().getClass() == that.link.getType().getClass();
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(localType, localKey, link.getKey());
        }
    }

    private final class Builder implements EntityLinkBuilderFactory.EntityLinkBuilder
    {
        private ApplicationLink applicationLink;
        private String key;
        private String name;
        private EntityType type;

        @Override
        public EntityLinkBuilderFactory.EntityLinkBuilder applicationLink(ApplicationLink applicationLink)
        {
            this.applicationLink = applicationLink;
            return this;
        }

        @Override
        public EntityLinkBuilderFactory.EntityLinkBuilder key(String key)
        {
            this.key = key;
            return this;
        }

        @Override
        public EntityLinkBuilderFactory.EntityLinkBuilder name(String name)
        {
            this.name = name;
            return this;
        }

        @Override
        public EntityLinkBuilderFactory.EntityLinkBuilder type(EntityType type)
        {
            this.type = type;
            return this;
        }

        @Override
        public EntityLink build()
        {
            if (applicationLink == null || key == null || type == null)
            {
                throw new IllegalStateException("An entity link needs an application link, a key and a type");
            }
            return new Link(applicationLink, key, name, type);
        }
    }

    /**
     * Reads its application link from the service each time, so it follows changes to the link.
     */
    private final class Link implements EntityLink
    {
        private final ApplicationId applicationId;
        private final String key;
        private final String name;
        private final EntityType type;

        Link(ApplicationLink applicationLink, String key, String name, EntityType type)
        {
            this.applicationId = applicationLink.getId();
            this.key = key;
            this.name = name;
            this.type = type;
        }

        @Override
        public ApplicationLink getApplicationLink()
        {
            return applicationLinkService.getApplicationLink(applicationId);
        }

        @Override
        public String getKey()
        {
            return key;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public EntityType getType()
        {
            return type;
        }

        @Override
        public boolean equals(Object o)
        {
            if (!(o instanceof Link))
            {
                return false;
            }
            final Link that = (Link) o;
            return applicationId.equals(that.applicationId) && key.equals(that.key)
                    && type.getClass() == that.type.getClass();
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(applicationId, key);
        }

        @Override
        public String toString()
        {
            return key + " on " + applicationId;
        }
    }
}
