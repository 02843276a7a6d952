/*
 * Keeps this server's own signing identity and the set of applications it trusts, both read lazily
 * from the application config into in-memory caches and written back by saving that config. Adding
 * an application puts it in the cached map and also appends a filled-in config entry. Lookups and
 * listing go through getTrustedApplicationsMap, which builds the map from config entries on first
 * use. Deletion removes the entry from the cache, if it is loaded, and from the config.
 * getCurrentApplication either loads the stored key pair and ID or generates and saves a new one,
 * and read or write failures are rethrown as Error.
 */
package com.atlassian.fisheye.trustedapplications;

import com.atlassian.plugin.spring.AvailableToPlugins;
import com.atlassian.security.auth.trustedapps.Application;
import com.atlassian.security.auth.trustedapps.ApplicationRetriever;
import com.atlassian.security.auth.trustedapps.CurrentApplication;
import com.atlassian.security.auth.trustedapps.DefaultTrustedApplication;
import com.atlassian.security.auth.trustedapps.EncryptionProvider;
import com.atlassian.security.auth.trustedapps.RequestConditions;
import com.atlassian.security.auth.trustedapps.TrustedApplication;
import com.atlassian.security.auth.trustedapps.TrustedApplicationsConfigurationManager;
import com.atlassian.security.auth.trustedapps.TrustedApplicationsManager;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config1.ConfigDocument;
import com.evbevex.fisheye.config1.CurrentApplicationType;
import com.evbevex.fisheye.config1.TrustedApplicationType;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link TrustedApplicationsManager} for the FishEye platform, backed by the application config.
 */
@Component("trustedApplicationsManager")
@AvailableToPlugins
public class DefaultFisheyeTrustedApplicationsManager
        implements TrustedApplicationsManager, TrustedApplicationsConfigurationManager
{
    /**
     * Builds trusted applications, turns stored key bytes back into key objects, generates key
     * pairs and IDs, and fetches remote certificates.
     */
    private EncryptionProvider encryptionProvider;
    /**
     * Null until the first getCurrentApplication call; from then on every call returns this same
     * instance.
     */
    private FisheyeCurrentApplication cachedCurrentApplication = null;
    /**
     * Null means not yet loaded from config; keyed by application ID. Once built, add and delete
     * keep it in step with the config instead of rereading it.
     */
    private Map<String, TrustedApplication> cachedTrustedApplications = null;

    /**
     * Constructor called by Spring to create the singleton.
     */
    @Autowired
    public DefaultFisheyeTrustedApplicationsManager(EncryptionProvider encryptionProvider)
    {
        // Nothing is read from config here; loading waits until an application or the current
        // identity is first asked for.
        this.encryptionProvider = encryptionProvider;
    }

    /**
     * Builds the application from the remote app's public key and ID plus the given conditions,
     * then stores it through the private overload. No name is passed here, so when the result
     * reports no name the saved entry uses the ID as its name.
     */
    public TrustedApplication addTrustedApplication(Application app, RequestConditions requestConditions)
    {
        TrustedApplication ta = new DefaultTrustedApplication(encryptionProvider, app.getPublicKey(), app.getID(), requestConditions);
        addTrustedApplication(ta);
        return ta;
    }

    /**
     * Delegates straight to the provider; nothing is cached or stored, so a caller wanting to
     * trust the result must pass it to addTrustedApplication.
     */
    public Application getApplicationCertificate(String url) throws ApplicationRetriever.RetrievalException
    {
        return getEncryptionProvider().getApplicationCertificate(url);
    }

    /**
     * Synchronized so the map update and the config append happen as one step for other
     * synchronized callers. A repeated ID replaces the map entry but still appends another config
     * entry.
     */
    private synchronized void addTrustedApplication(final TrustedApplication trustedApp)
    {
        getTrustedApplicationsMap().put(trustedApp.getID(), trustedApp);
        // addNewTrustedApplication appends an empty entry, which createTrustedApplicationType then
        // fills in.
        final TrustedApplicationType app = getCfg().addNewTrustedApplication();
        createTrustedApplicationType(trustedApp, app);
        try
        {
            saveCfg();
        }
        catch (IOException e)
        {
            // The checked IOException becomes an Error; the map and the in-memory config already
            // hold the new entry by this point.
            throw new Error("Error saving trusted applications configuration", e);
        }
    }

    /**
     * Returns null for an unknown ID; the first call of any lookup may trigger the load from
     * config.
     */
    public synchronized TrustedApplication getTrustedApplication(String id)
    {
        return getTrustedApplicationsMap().get(id);
    }

    @Override
    public Iterable<TrustedApplication> getTrustedApplications()
    {
        // Returns a copy, so later adds or deletes don't change what a caller is iterating over.
        return Lists.newArrayList(getTrustedApplicationsMap().values());
    }

    private Map<String, TrustedApplication> getTrustedApplicationsMap()
    {
        // Built only on the first call; later calls return the same map without reading config
        // again.
        if (cachedTrustedApplications == null)
        {
            cachedTrustedApplications = new HashMap<String, TrustedApplication>();
            // If two config entries share an ID, the later one overwrites the earlier one in the
            // map.
            for (TrustedApplicationType ta : getCfg().getTrustedApplicationArray())
            {
                try
                {
                    cachedTrustedApplications.put(ta.getId(), createTrustedApplication(ta));
                }
                catch (Exception e)
                {
                    // One unreadable entry stops the load with an Error naming that entry's ID.
                    throw new Error("Error reading application " + ta.getId() + " from configuration", e);
                }
            }
        }
        return cachedTrustedApplications;
    }

    /**
     * Rebuilds an application from a config entry: the provider turns the stored encoded public
     * key back into a key, and the request conditions are rebuilt from the timeout and the URL and
     * IP patterns. Key conversion exceptions pass up to getTrustedApplicationsMap.
     */
    private TrustedApplication createTrustedApplication(TrustedApplicationType ta)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException
    {
        return new DefaultTrustedApplication(encryptionProvider,
                encryptionProvider.toPublicKey(ta.getPublicKey()),
                ta.getId(), ta.getName(),
                RequestConditions.builder()
                        .setCertificateTimeout(ta.getCertificateTimeout())
                        .addURLPattern(ta.getUrlPatternArray())
                        .addIPPattern(ta.getIpPatternArray())
                        .build());
    }

    /**
     * Writes the fields that createTrustedApplication reads back, so after a reload the same ID,
     * key, timeout and patterns are rebuilt.
     */
    private void createTrustedApplicationType(TrustedApplication app, TrustedApplicationType ta)
    {
        ta.setName(app.getName() != null ? app.getName() : app.getID());
        ta.setId(app.getID());
        // getEncoded yields the byte form that toPublicKey turns back into a key when the config
        // is loaded.
        ta.setPublicKey(app.getPublicKey().getEncoded());
        ta.setCertificateTimeout(app.getRequestConditions().getCertificateTimeout());
        ta.setIpPatternArray(toArray(app.getRequestConditions().getIPPatterns()));
        ta.setUrlPatternArray(toArray(app.getRequestConditions().getURLPatterns()));
    }

    private String[] toArray(Iterable<String> iterable)
    {
        // Copies the iterable into a list and then into an array; an empty iterable gives a
        // zero-length array.
        List<String> list = Lists.newArrayList(iterable);
        return list.toArray(new String[list.size()]);
    }

    /**
     * Synchronized so that two first calls at once cannot both generate and save a key pair.
     */
    public synchronized CurrentApplication getCurrentApplication()
    {
        if (cachedCurrentApplication == null)
        {
            // A stored identity always wins; a new key pair is generated only when the config has
            // none.
            if (getCfg().isSetCurrentApplication())
            {
                try
                {
                    // The public key, private key and ID all come from the stored entry, and the
                    // provider turns the key bytes back into key objects.
                    cachedCurrentApplication = new FisheyeCurrentApplication(encryptionProvider,
                            encryptionProvider.toPublicKey(getCfg().getCurrentApplication().getPublicKey()),
                            encryptionProvider.toPrivateKey(getCfg().getCurrentApplication().getPrivateKey()),
                            getCfg().getCurrentApplication().getId());
                }
                catch (Exception e)
                {
                    throw new Error("Error reading key", e);
                }
            }
            else
            {
                KeyPair keyPair = null;
                try
                {
                    keyPair = encryptionProvider.generateNewKeyPair();
                }
                catch (Exception e)
                {
                    throw new Error("Error generating key pair", e);
                }
                // The new identity pairs the freshly generated keys with an ID from generateUID.
                cachedCurrentApplication = new FisheyeCurrentApplication(encryptionProvider,
                        keyPair.getPublic(), keyPair.getPrivate(),
                        encryptionProvider.generateUID());
                // Saved so that after a restart the same ID and keys are loaded from config
                // instead of being generated again.
                CurrentApplicationType currentAppType = getCfg().addNewCurrentApplication();
                currentAppType.setId(cachedCurrentApplication.getID());
                currentAppType.setPublicKey(cachedCurrentApplication.getPublicKey().getEncoded());
                currentAppType.setPrivateKey(cachedCurrentApplication.getPrivateKey().getEncoded());
                try
                {
                    saveCfg();
                }
                catch (IOException e)
                {
                    throw new Error("Error writing current application configuration", e);
                }
            }
        }
        return cachedCurrentApplication;
    }

    /**
     * Fetches the global config on every call; no copy is held in this class.
     */
    private ConfigDocument.Config getCfg()
    {
        return AppConfig.getsConfig().getConfig();
    }

    private void saveCfg() throws IOException
    {
        AppConfig.getsConfig().saveConfig();
    }

    public EncryptionProvider getEncryptionProvider()
    {
        return encryptionProvider;
    }

    /**
     * Not synchronized, unlike the add and get methods. The config entry is removed and the config
     * is saved.
     */
    public boolean deleteApplication(String id)
    {
        // The cache is touched only if it is already loaded; if it isn't, the next load reads the
        // config after this removal.
        if (cachedTrustedApplications != null)
        {
            cachedTrustedApplications.remove(id);
        }
        // Linear scan: only the first entry with a matching ID is removed and saved, giving true.
        // With no match the config is neither changed nor saved, giving false.
        TrustedApplicationType[] apps = getCfg().getTrustedApplicationArray();
        for (int i = 0; i < apps.length; i++)
        {
            if (apps[i].getId().equals(id))
            {
                // The index is into the array fetched above, so it matches the config's order at
                // the time of that fetch.
                getCfg().removeTrustedApplication(i);
                try
                {
                    saveCfg();
                }
                catch (IOException e)
                {
                    throw new Error("Error saving trusted applications configuration", e);
                }
                return true;
            }
        }
        return false;
    }

}
