/*
 * Turns a release-list XML stream into a ProductUpdateInfo. parse builds a DOM with document type
 * declarations refused and entity references not expanded, then reads the trimmed text of the
 * first version, downloadUrl and buildDate elements and parses the date as yyyy-MM-dd.
 * needsMaintenance then asks the configured licence whether it allows a build that new. Parser
 * setup and XML errors become ProductUpdateParseException, while read errors leave as IOException.
 */
package com.evbevex.fisheye.util;

import com.atlassian.extras.common.LicenseException;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.FisheyeVersionInfo;
import com.evbevex.fisheye.license.LicenseInfo;
import com.evbevex.fisheye.license.LicenseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a release list:
 * <pre>
 * &lt;product&gt;
 *   &lt;version&gt;2.0&lt;/version&gt;
 *   &lt;downloadUrl&gt;http://...&lt;/downloadUrl&gt;
 *   &lt;buildDate&gt;2026-12-01&lt;/buildDate&gt;
 * &lt;/product&gt;
 * </pre>
 */
public class ProductUpdateInfoParser {
    private final FisheyeVersionInfo currentVersion;

    public ProductUpdateInfoParser(FisheyeVersionInfo currentVersion) {
        this.currentVersion = currentVersion;
    }

    public ProductUpdateInfo parse(InputStream in) throws ProductUpdateParseException, IOException, LicenseException {
        final Document doc;
        try {
            final DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setExpandEntityReferences(false);
            // setFeature throws ParserConfigurationException when the parser lacks this feature,
            // which the first catch reports as having no XML parser.
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = f.newDocumentBuilder().parse(in);
        } catch (ParserConfigurationException e) {
            throw new ProductUpdateParseException("No XML parser: " + e.getMessage(), e);
        } catch (SAXException e) {
            throw new ProductUpdateParseException("Not a release list: " + e.getMessage(), e);
        }
        final Element root = doc.getDocumentElement();
        final String version = text(root, "version");
        final String downloadUrl = text(root, "downloadUrl");
        // The text calls run in this order and each throws when its element is missing or blank,
        // so a list without a version fails before the date is looked at.
        final String buildDateText = text(root, "buildDate");
        final Date buildDate;
        try {
            // The date becomes midnight of that day in the JVM's default time zone; text whose
            // start is no date throws ParseException.
            buildDate = new SimpleDateFormat("yyyy-MM-dd").parse(buildDateText);
        } catch (ParseException e) {
            throw new ProductUpdateParseException("Invalid buildDate '" + buildDateText + "'", e);
        }
        return new ProductUpdateInfo(version, downloadUrl, needsMaintenance(buildDate), buildDate);
    }

    /**
     * True when the release was built after the licence's maintenance ended; with no licence,
     * false.
     */
    private boolean needsMaintenance(Date buildDate) {
        // With no config document the licence is never asked for, so it is null and the result is
        // false.
        final LicenseInfo license = AppConfig.getsConfig().getConfigDocument() == null ? null : AppConfig.getsConfig().getLicense();
        if (license == null) {
            return false;
        }
        final long latest = LicenseUtils.getLatestBuildAllowed(license.isFishEye() ? license.getFisheyeLicense() : license.getCrucibleLicense());
        // Only a strictly later build needs maintenance: one at exactly the latest allowed instant
        // counts as covered.
        return buildDate.getTime() > latest;
    }

    private static String text(Element root, String name) throws ProductUpdateParseException {
        // getElementsByTagName finds matching elements at any depth under the root in document
        // order, and only the first is used.
        final NodeList nodes = root.getElementsByTagName(name);
        if (nodes.getLength() == 0 || nodes.item(0).getTextContent().trim().length() == 0) {
            throw new ProductUpdateParseException("The release list has no " + name);
        }
        return nodes.item(0).getTextContent().trim();
    }
}
