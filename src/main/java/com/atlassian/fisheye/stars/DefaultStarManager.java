/*
 * Persists and queries per-user Star records through the current Hibernate session, delegating
 * type-specific creation and key validation to the StarFactory beans registered by type. User
 * names are normalized with UserManager.USERNAME_NORMALIZATION before every query and comparison
 * so stored names and query values match, and stars whose target no longer exists are left out of
 * reads. Adding and removing publish StarAddedEvent and StarDeletedEvent. The instance registers
 * itself with the EventPublisher after construction and unregisters before destruction, so
 * onUserRenamedEvent can move stored stars to a new user name; only that handler wraps its work in
 * txTemplate.execute.
 */
package com.atlassian.fisheye.stars;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.fecru.user.event.UserRenamedEvent;
import com.atlassian.fisheye.spi.TxTemplate;
import com.atlassian.fisheye.stars.events.StarAddedEvent;
import com.atlassian.fisheye.stars.events.StarDeletedEvent;
import com.atlassian.fisheye.stars.model.BaseStarModel;
import com.atlassian.fisheye.stars.model.Star;
import com.atlassian.fisheye.stars.model.StarFactory;
import com.atlassian.fisheye.stars.model.StarInvalidException;
import com.atlassian.fisheye.stars.model.StarInvalidKeyException;
import com.atlassian.fisheye.stars.model.StarKey;
import com.atlassian.plugin.spring.AvailableToPlugins;
import com.evbevex.crucible.hibernate.CurrentSessionProvider;
import com.evbevex.crucible.hibernate.DialectUtils;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("starManager")
@AvailableToPlugins(StarManager.class)
public class DefaultStarManager implements StarManager {
    /**
     * Factories keyed by their getType() value; a later factory with the same type replaces an
     * earlier one in setStarFactories.
     */
    private Map<String, StarFactory> factories = new HashMap<String, StarFactory>();

    private final EventPublisher eventPublisher;
    private final CurrentSessionProvider currentSessionProvider;
    private final TxTemplate txTemplate;

    @Autowired
    public DefaultStarManager(EventPublisher eventPublisher, CurrentSessionProvider currentSessionProvider, TxTemplate txTemplate) {
        this.eventPublisher = eventPublisher;
        this.currentSessionProvider = currentSessionProvider;
        this.txTemplate = txTemplate;
    }

    @PostConstruct
    public void registerListener()
    {
        eventPublisher.register(this);
    }

    @PreDestroy
    public void unregisterListener()
    {
        eventPublisher.unregister(this);
    }

    @Autowired
    public void setStarFactories(StarFactory[] factoryArray) {
        for (StarFactory f : factoryArray) {
            factories.put(f.getType(), f);
        }
    }

    @Override
    public StarFactory getFactory(String type) {
        StarFactory f = factories.get(type);
        if (f == null) {
            throw new RuntimeException("No such star type '" + type + "'");
        }
        return f;
    }

    @Override
    public Star addStar(StarKey key, UserLogin user) throws StarInvalidException, StarInvalidKeyException {
        Star s = getStar(key, user);
        if (s == null) {
            StarFactory f = getFactory(key.getItemType());
            s = f.create(user, key);
            session().saveOrUpdate(s);
        }

        eventPublisher.publish(new StarAddedEvent(StarType.getById(s.getItemType())));

        return s;
    }

    @Override
    public Star getStar(StarKey key, UserLogin user) throws StarInvalidKeyException {
        validateKey(key);

        String keyQuery = formatKeyQuery(key);
        Query q = session().createQuery(
                String.format("from BaseStarModel where %s userName = :userName order by id",
                        ((keyQuery.length() == 0) ? "" : (keyQuery + " and")))
        );
        setKeyQueryParams(key, q);
        q.setString("userName", UserManager.USERNAME_NORMALIZATION.apply(user.getUserName()));

        List<Star> stars = (List<Star>)q.list();
        // More than one match is logged as an error but not rejected; the row with the lowest id
        // is used, and null is returned if there is none or its target no longer exists, without
        // looking at later rows.
        if (stars.size() > 1) {
            Logs.APP_LOG.error(stars.size() + " stars returned for key " + key.toString() + " and user " + user.getUserName());
        }
        return stars.isEmpty() || !stars.get(0).targetExists() ? null : stars.get(0);
    }

    /**
     * Binds each key field by name: Integer values as integers, and every other value is cast to
     * String, so a value of another type fails with ClassCastException.
     */
    private void setKeyQueryParams(StarKey key, Query query) {
        for (Map.Entry<String, Object> e : key.asMap().entrySet()) {
            if (e.getValue() instanceof Integer) {
                query.setInteger(e.getKey(), (Integer)e.getValue());
            } else {
                query.setString(e.getKey(), (String)e.getValue());
            }
        }
    }

    /**
     * Joins one condition per key field with " and "; fields StarKey marks as clob use the session
     * dialect's clob equality expression instead of a plain "=". Parameters are bound by name, so
     * the iteration order here need not match setKeyQueryParams.
     */
    private String formatKeyQuery(StarKey key) {
        StringBuilder sb = new StringBuilder();
        for (final Iterator<String> iterator = key.asMap().keySet().iterator(); iterator.hasNext();) {
            final String fieldName = iterator.next();
            if (StarKey.isClobType(fieldName)) {
                sb.append(DialectUtils.getFor(session()).getClobsEqualExpression(fieldName, ":" + fieldName));
            } else {
                sb.append(fieldName).append(" = :").append(fieldName);
            }
            if (iterator.hasNext()) {
                sb.append(" and ");
            }
        }
        return sb.toString();
    }

    /**
     * Returns null when no star has that id.
     */
    private BaseStarModel getStarById(int id) {
        Query q = session().createQuery("from BaseStarModel where id = :id");
        q.setInteger("id", id);
        return (BaseStarModel)q.uniqueResult();
    }

    private void validateKey(StarKey key) throws StarInvalidKeyException {
        getFactory(key.getItemType()).validateKey(key);
    }

    @Override
    public Star removeStar(int id, UserLogin user) {
        BaseStarModel s = getStarById(id);
        if (s != null) {
            validateUserIsOwner(s, user);

            StarType type = StarType.getById(s.getItemType());
            session().delete(s);
            s.setId(null);
            eventPublisher.publish(new StarDeletedEvent(type));
            return s;
        } else {
            return null;
        }
    }

    @Override
    public List<Star> getStarsForUser(String username) {
        if (username == null || Principal.Anonymous.ANON.getUserName().equals(username)) {
            return Collections.emptyList();
        }
        Query q = session().createQuery("from BaseStarModel where userName = :userName");
        q.setString("userName", UserManager.USERNAME_NORMALIZATION.apply(username));
        return filterByExistingStars(q.list());
    }

    @Override
    public Star setLabel(int id, UserLogin user, String label) {
        BaseStarModel star = getStarById(id);
        if (star == null) {
            throw new RuntimeException("Couldn't find star with id " + id + " to set label " + label);
        }

        validateUserIsOwner(star, user);

        star.setLabel(label);
        return star;
    }

    @Override
    public String getLabel(int id) {
        BaseStarModel star = getStarById(id);
        if (star == null) {
            throw new RuntimeException("Couldn't find star with id " + id + " to get label");
        }
        return star.getLabel();
    }

    @Override
    public Star mostRecentlyAddedStar(StarType starType, Principal currentUser) {
        if (starType == null || currentUser == null)
            throw new IllegalArgumentException("null argument in mostRecentlyAddedStar()");
        if (Principal.Anonymous.isAnon(currentUser)) {
            throw new IllegalArgumentException("currentUser cannot be anonymous");
        }
        Star star = null;
        Query q = session().createQuery("from BaseStarModel where userName = :userName and itemType = :starType order by dateTimeUpdated desc");
        q.setString("userName", UserManager.USERNAME_NORMALIZATION.apply(currentUser.getUserName()));
        q.setString("starType", starType.getName());
        for (Star s : (List<Star>) q.list()) {
            if (s.targetExists()) {
                star = s;
                break;
            }
        }
        return star;
    }

    private Session session() {
        return currentSessionProvider.currentSession();
    }

    /**
     * Returns a new list, leaving the query result unchanged.
     */
    private List<Star> filterByExistingStars(List<Star> stars) {
        List<Star> existing = new ArrayList();
        for (Star star : stars) {
            if (star.targetExists()) {
                existing.add(star);
            }
        }
        return existing;
    }

    private void validateUserIsOwner(BaseStarModel star, UserLogin user) {
        // Compares the stored name with the user name, using the same normalization as the
        // queries.
        if (!star.getUserName().equals(UserManager.USERNAME_NORMALIZATION.apply(user.getUserName()))) {
            throw new IllegalArgumentException("User '" + user.getUserName() + "' isn't owner of the star with id " + star.getId());
        }
    }

    @EventListener
    public void onUserRenamedEvent(final UserRenamedEvent userRenamedEvent)
    {
        txTemplate.execute(status -> {
            String normalizedOldName = UserManager.USERNAME_NORMALIZATION.apply(userRenamedEvent.getOldUsername());
            String normalizedNewName = UserManager.USERNAME_NORMALIZATION.apply(userRenamedEvent.getNewUsername());
            Query q = session().createQuery("delete BaseStarModel where userName = :newName");
            q.setString("newName", normalizedNewName);
            int numrows = q.executeUpdate();
            q = session().createQuery("update BaseStarModel set userName = :newName where userName = :oldName");
            q.setString("oldName", normalizedOldName);
            q.setString("newName", normalizedNewName);
            numrows = q.executeUpdate();
            q = session().createQuery("delete BaseStarModel where itemType = :itemType and stringKey1 = :newName");
            q.setString("itemType", StarType.USER.getName());
            q.setString("newName", normalizedNewName);
            numrows = q.executeUpdate();
            q = session().createQuery("update BaseStarModel set stringKey1 = :newName where itemType = :itemType and stringKey1 = :oldName");
            q.setString("itemType", StarType.USER.getName());
            q.setString("oldName", normalizedOldName);
            q.setString("newName", normalizedNewName);
            numrows = q.executeUpdate();
            return null;
        });
    }
}
