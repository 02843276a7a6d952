package com.atlassian.crucible.configuration.metrics;

import com.evbevex.crucible.metrics1.MetricsDocument;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.logging.Logs;
import org.apache.xmlbeans.XmlException;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the versions of the metrics definitions. Version N is read once from
 * {@code var/metrics/metrics-N.xml} in the instance folder; a version with no file has no config.
 */
public class MetricsManager {

    public static final MetricsManager INSTANCE = new MetricsManager();

    /**
     * A concurrent map cannot hold nulls, so a missing or unreadable version is never cached and
     * its file is looked for again on each call.
     */
    private final Map<Integer, MetricsConfig> configs = new ConcurrentHashMap<Integer, MetricsConfig>();

    private MetricsManager() {
    }

    /**
     * @return the metrics definitions of the version, or null where there is none or it can't be read
     */
    public MetricsConfig getConfig(int version) {
        MetricsConfig config = configs.get(version);
        if (config == null) {
            // For example, version 3 is read from <var dir>/metrics/metrics-3.xml.
            File file = new File(new File(AppConfig.getVarDir(), "metrics"), "metrics-" + version + ".xml");
            if (!file.isFile()) {
                return null;
            }
            try {
                // A document that parses but fails validation is still kept; MetricsConfig.isValid
                // tells.
                config = new MetricsConfig(MetricsDocument.Factory.parse(file), version);
            } catch (XmlException | IOException e) {
                Logs.APP_LOG.warn("Could not read metrics version " + version + " from " + file, e);
                return null;
            }
            configs.put(version, config);
        }
        return config;
    }
}
