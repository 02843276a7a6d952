/*
 * Declares the typed XML view of a repository configuration element bound to a schema type,
 * extending RepositorySystemType. Instances come only from the nested Factory, whose overloads all
 * forward to the XmlBeans context type loader together with the shared type handle, so a string,
 * file, URL, stream, reader or DOM node all yield the same interface. Each scalar property follows
 * the get/xget/set/xset pattern, optional ones add isSet/unset, child elements add addNew, and the
 * two branch lists add indexed array accessors. Ucm, IntegrationOnly and ViewLocation are the only
 * scalars without isSet/unset, so they have no presence test here.
 */
package com.evbevex.fisheye.config1;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * Extends RepositorySystemType, so an instance can be passed wherever that base type is expected
 * while also offering the element-specific accessors below.
 */
public interface ClearcaseRepType extends com.evbevex.fisheye.config1.RepositorySystemType
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty instance of this type through the loader tied to the current thread's
         * context class loader; the cast relies on the loader returning an object of the requested
         * type.
         */
        public static com.evbevex.fisheye.config1.ClearcaseRepType newInstance() {
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }

        /**
         * Same as the no-argument form, but with options, which the one-argument overloads pass as
         * null.
         */
        public static com.evbevex.fisheye.config1.ClearcaseRepType newInstance(XmlOptions options) {
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text as this type; malformed text surfaces as the declared XmlException.
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(File file) throws XmlException, IOException {
          // Reads and parses the file, so both I/O failures (IOException) and XML errors
          // (XmlException) propagate to the caller.
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(java.net.URL u) throws XmlException, IOException {
          // Loads the document from the URL; failures reaching the resource arrive as IOException.
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(java.io.InputStream is) throws XmlException, IOException {
          // Parses from a byte stream, so the character encoding is taken from the XML itself
          // rather than supplied by the caller.
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(java.io.Reader r) throws XmlException, IOException {
          // Parses from a character stream, which the Reader has already decoded, so the XML
          // encoding declaration plays no part in decoding.
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Builds the object from a StAX reader positioned by the caller; only XmlException is
          // declared, unlike the I/O-based overloads.
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(org.w3c.dom.Node node) throws XmlException {
          // Builds the object from an existing DOM node instead of raw text.
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the XmlBeans-specific XMLInputStream, which adds XMLStreamException to the
          // declared failures.
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        public static com.evbevex.fisheye.config1.ClearcaseRepType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.ClearcaseRepType) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped stream that checks events against this type as they are read; no
          // object is built, and the caller drains the returned stream.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }

        private Factory() { } // No instance of this class allowed
    }

    /**
     * Resolves this interface's schema type once, when the interface is initialized, from the type
     * system reachable through the same class loader; every Factory method passes this shared
     * value, so it must resolve before any instance can be created or parsed.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            ClearcaseRepType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB")
            .resolveHandle("clearcasereptypedd1btype");

    /**
     * Updater is an optional child element: getUpdater reads it, addNewUpdater creates and
     * attaches an empty one for the caller to fill, setUpdater stores a supplied one, and
     * unsetUpdater removes it so isSetUpdater reports false.
     */
    PolledUpdaterType getUpdater();

    boolean isSetUpdater();

    void setUpdater(PolledUpdaterType updater);

    PolledUpdaterType addNewUpdater();

    void unsetUpdater();

    /**
     * VobRules and UcmProjectRules share the ClearcaseInclusionPattern type but are separate
     * optional children, each with its own presence flag.
     */
    ClearcaseInclusionPattern getVobRules();

    boolean isSetVobRules();

    void setVobRules(ClearcaseInclusionPattern vobRules);

    ClearcaseInclusionPattern addNewVobRules();

    void unsetVobRules();

    ClearcaseInclusionPattern getUcmProjectRules();

    boolean isSetUcmProjectRules();

    void setUcmProjectRules(ClearcaseInclusionPattern ucmProjectRules);

    ClearcaseInclusionPattern addNewUcmProjectRules();

    void unsetUcmProjectRules();

    /**
     * Each String property pairs a plain accessor with an xget/xset form on XmlString; the x forms
     * work on the XML value object instead of a converted Java String.
     */
    java.lang.String getConfigSpec();

    org.apache.xmlbeans.XmlString xgetConfigSpec();

    boolean isSetConfigSpec();

    void setConfigSpec(java.lang.String configSpec);

    void xsetConfigSpec(org.apache.xmlbeans.XmlString configSpec);

    void unsetConfigSpec();

    /**
     * BranchInclusions is a repeated element read as a whole array or by index;
     * sizeOfBranchInclusionsArray gives the count, so valid indices run from 0 to that count minus
     * one.
     */
    java.lang.String[] getBranchInclusionsArray();

    java.lang.String getBranchInclusionsArray(int i);

    org.apache.xmlbeans.XmlString[] xgetBranchInclusionsArray();

    org.apache.xmlbeans.XmlString xgetBranchInclusionsArray(int i);

    int sizeOfBranchInclusionsArray();

    /**
     * Sets the whole list at once, as opposed to the indexed overload below, which changes the
     * single entry at position i.
     */
    void setBranchInclusionsArray(java.lang.String[] branchInclusionsArray);

    void setBranchInclusionsArray(int i, java.lang.String branchInclusions);

    void xsetBranchInclusionsArray(org.apache.xmlbeans.XmlString[]branchInclusionsArray);

    void xsetBranchInclusionsArray(int i, org.apache.xmlbeans.XmlString branchInclusions);

    /**
     * insertBranchInclusions places a value at index i and shifts later entries, so inserting "x"
     * at 0 into ["a","b"] gives ["x","a","b"]; addBranchInclusions appends at the end instead.
     */
    void insertBranchInclusions(int i, java.lang.String branchInclusions);

    void addBranchInclusions(java.lang.String branchInclusions);

    /**
     * The insertNew and addNew forms return the created XmlString empty, for the caller to set.
     */
    org.apache.xmlbeans.XmlString insertNewBranchInclusions(int i);

    org.apache.xmlbeans.XmlString addNewBranchInclusions();

    /**
     * Removes the entry at i and later entries move down by one, so removing index 0 from three
     * entries leaves two at indices 0 and 1.
     */
    void removeBranchInclusions(int i);

    /**
     * BranchExclusions mirrors the inclusion list method for method, but as a separate repeated
     * element with its own count.
     */
    java.lang.String[] getBranchExclusionsArray();

    java.lang.String getBranchExclusionsArray(int i);

    org.apache.xmlbeans.XmlString[] xgetBranchExclusionsArray();

    org.apache.xmlbeans.XmlString xgetBranchExclusionsArray(int i);

    int sizeOfBranchExclusionsArray();

    void setBranchExclusionsArray(java.lang.String[] branchExclusionsArray);

    void setBranchExclusionsArray(int i, java.lang.String branchExclusions);

    void xsetBranchExclusionsArray(org.apache.xmlbeans.XmlString[]branchExclusionsArray);

    void xsetBranchExclusionsArray(int i, org.apache.xmlbeans.XmlString branchExclusions);

    void insertBranchExclusions(int i, java.lang.String branchExclusions);

    void addBranchExclusions(java.lang.String branchExclusions);

    org.apache.xmlbeans.XmlString insertNewBranchExclusions(int i);

    org.apache.xmlbeans.XmlString addNewBranchExclusions();

    void removeBranchExclusions(int i);

    /**
     * Ucm has no isSet/unset pair, so through this interface it can be read and written but its
     * absence cannot be tested or restored.
     */
    boolean getUcm();

    org.apache.xmlbeans.XmlBoolean xgetUcm();

    void setUcm(boolean ucm);

    void xsetUcm(org.apache.xmlbeans.XmlBoolean ucm);

    /**
     * IntegrationOnly, like Ucm, lacks a presence test and can only be read or overwritten.
     */
    boolean getIntegrationOnly();

    org.apache.xmlbeans.XmlBoolean xgetIntegrationOnly();

    void setIntegrationOnly(boolean integrationOnly);

    void xsetIntegrationOnly(org.apache.xmlbeans.XmlBoolean integrationOnly);

    /**
     * Unlike the two flags above, IncludeIntegrationActivities is optional; since
     * getIncludeIntegrationActivities returns a primitive, isSetIncludeIntegrationActivities is
     * the only way to tell absence from false.
     */
    boolean getIncludeIntegrationActivities();

    org.apache.xmlbeans.XmlBoolean xgetIncludeIntegrationActivities();

    boolean isSetIncludeIntegrationActivities();

    void setIncludeIntegrationActivities(boolean includeIntegrationActivities);

    void xsetIncludeIntegrationActivities(org.apache.xmlbeans.XmlBoolean includeIntegrationActivities);

    void unsetIncludeIntegrationActivities();

    /**
     * ViewLocation is the only String property here without isSet/unset.
     */
    java.lang.String getViewLocation();

    org.apache.xmlbeans.XmlString xgetViewLocation();

    void setViewLocation(java.lang.String viewLocation);

    void xsetViewLocation(org.apache.xmlbeans.XmlString viewLocation);

    java.lang.String getViewStorageLocation();

    org.apache.xmlbeans.XmlString xgetViewStorageLocation();

    boolean isSetViewStorageLocation();

    void setViewStorageLocation(java.lang.String viewStorageLocation);

    void xsetViewStorageLocation(org.apache.xmlbeans.XmlString viewStorageLocation);

    void unsetViewStorageLocation();

    /**
     * AutoCreateView is an optional boolean; unsetAutoCreateView removes the value, which is not
     * the same as setting it to false.
     */
    boolean getAutoCreateView();

    org.apache.xmlbeans.XmlBoolean xgetAutoCreateView();

    boolean isSetAutoCreateView();

    void setAutoCreateView(boolean autoCreateView);

    void xsetAutoCreateView(org.apache.xmlbeans.XmlBoolean autoCreateView);

    void unsetAutoCreateView();

    /**
     * VobToProcess, VobIncludes and VobExcludes are independent optional strings, and this
     * interface enforces no precedence among them or against VobRules.
     */
    java.lang.String getVobToProcess();

    org.apache.xmlbeans.XmlString xgetVobToProcess();

    boolean isSetVobToProcess();

    void setVobToProcess(java.lang.String vobToProcess);

    void xsetVobToProcess(org.apache.xmlbeans.XmlString vobToProcess);

    void unsetVobToProcess();

    java.lang.String getVobIncludes();

    org.apache.xmlbeans.XmlString xgetVobIncludes();

    boolean isSetVobIncludes();

    void setVobIncludes(java.lang.String vobIncludes);

    void xsetVobIncludes(org.apache.xmlbeans.XmlString vobIncludes);

    void unsetVobIncludes();

    java.lang.String getVobExcludes();

    org.apache.xmlbeans.XmlString xgetVobExcludes();

    boolean isSetVobExcludes();

    void setVobExcludes(java.lang.String vobExcludes);

    void xsetVobExcludes(org.apache.xmlbeans.XmlString vobExcludes);

    void unsetVobExcludes();

    /**
     * ProjectToProcess, ProjectIncludes and ProjectExcludes repeat the same three-string optional
     * pattern for projects.
     */
    java.lang.String getProjectToProcess();

    org.apache.xmlbeans.XmlString xgetProjectToProcess();

    boolean isSetProjectToProcess();

    void setProjectToProcess(java.lang.String projectToProcess);

    void xsetProjectToProcess(org.apache.xmlbeans.XmlString projectToProcess);

    void unsetProjectToProcess();

    java.lang.String getProjectIncludes();

    org.apache.xmlbeans.XmlString xgetProjectIncludes();

    boolean isSetProjectIncludes();

    void setProjectIncludes(java.lang.String projectIncludes);

    void xsetProjectIncludes(org.apache.xmlbeans.XmlString projectIncludes);

    void unsetProjectIncludes();

    java.lang.String getProjectExcludes();

    org.apache.xmlbeans.XmlString xgetProjectExcludes();

    boolean isSetProjectExcludes();

    void setProjectExcludes(java.lang.String projectExcludes);

    void xsetProjectExcludes(org.apache.xmlbeans.XmlString projectExcludes);

    void unsetProjectExcludes();

    boolean getDisableInteractiveProcess();

    org.apache.xmlbeans.XmlBoolean xgetDisableInteractiveProcess();

    boolean isSetDisableInteractiveProcess();

    void setDisableInteractiveProcess(boolean disableInteractiveProcess);

    void xsetDisableInteractiveProcess(org.apache.xmlbeans.XmlBoolean disableInteractiveProcess);

    void unsetDisableInteractiveProcess();

    /**
     * IndexStartDate is typed as XmlString rather than a date type, so no date parsing or checking
     * happens at this level, unlike the XmlDate used for the start date in
     * CommitMessageSyntaxType.
     */
    java.lang.String getIndexStartDate();

    org.apache.xmlbeans.XmlString xgetIndexStartDate();

    boolean isSetIndexStartDate();

    void setIndexStartDate(java.lang.String indexStartDate);

    void xsetIndexStartDate(org.apache.xmlbeans.XmlString indexStartDate);

    void unsetIndexStartDate();

    /**
     * Blocksize uses BigInteger, so large values cannot overflow in the accessor; its x form is
     * XmlNonNegativeInteger, so a negative value does not conform to the type.
     */
    java.math.BigInteger getBlocksize();

    org.apache.xmlbeans.XmlNonNegativeInteger xgetBlocksize();

    boolean isSetBlocksize();

    void setBlocksize(java.math.BigInteger blocksize);

    void xsetBlocksize(org.apache.xmlbeans.XmlNonNegativeInteger blocksize);

    void unsetBlocksize();

    /**
     * Cps is a primitive float, so getCps cannot signal absence with null; check isSetCps first.
     */
    float getCps();

    org.apache.xmlbeans.XmlFloat xgetCps();

    boolean isSetCps();

    void setCps(float cps);

    void xsetCps(org.apache.xmlbeans.XmlFloat cps);

    void unsetCps();

    /**
     * CommandTimeout is kept as a plain string, so any unit or format is left to whoever reads the
     * value.
     */
    java.lang.String getCommandTimeout();

    org.apache.xmlbeans.XmlString xgetCommandTimeout();

    boolean isSetCommandTimeout();

    void setCommandTimeout(java.lang.String commandTimeout);

    void xsetCommandTimeout(org.apache.xmlbeans.XmlString commandTimeout);

    void unsetCommandTimeout();
}
