/*
 * Declares the GWT RPC calls of the repository admin pages, bound to the relative path
 * repositoryAdmin: listing and summarising repositories, starting and stopping them, creating,
 * editing and deleting them, validation checks, re-indexing, ClearCase lookups and SSH key
 * generation. Every call declares AuthorizationException. The five calls createRepository,
 * updateRepository, setRepositoryDefaults and the two range re-indexes also declare
 * ValidationException, while validateNewRepository, validateLinker and validateGlob return
 * ValidationMessages instead of throwing. RepositoriesAdminPageBuilder calls getRepositoryInitData
 * before opening either dialog, getRepositoryAdminTabs before the view/edit one, and
 * deleteRepository after a confirmed delete.
 */
package com.atlassian.fecru.gwt.admin.client;

import com.atlassian.fecru.gwt.admin.shared.AuthorizationException;
import com.atlassian.fecru.gwt.admin.shared.auth.GwtSshKey;
import com.atlassian.fecru.gwt.admin.shared.repositories.AbstractLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePathGlob;
import com.atlassian.fecru.gwt.admin.shared.repositories.CheckoutURLAttributes;
import com.atlassian.fecru.gwt.admin.shared.repositories.FullRepositoryInfo;
import com.atlassian.fecru.gwt.admin.shared.repositories.PerRepositoryOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoriesSummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryAdminTabData;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryCharsets;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryConnectionTest;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryInitData;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOperationalSummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositorySummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryUpdate;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnPathDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnSymbolicRules;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import java.util.List;

/**
 * Server calls of the repository admin pages; each needs an administrator, else AuthorizationException.
 */
@RemoteServiceRelativePath("repositoryAdmin")
public interface RepositoryAdminRpcService extends RemoteService
{
    RepositoriesSummary getRepositoriesSummary() throws AuthorizationException;

    /**
     * Restart, start, stop, enable and delete all name the repository by repName and return
     * nothing.
     */
    void restartRepository(String repName) throws AuthorizationException;

    void startRepository(String repName) throws AuthorizationException;

    void stopRepository(String repName) throws AuthorizationException;

    /**
     * One call both enables and disables; enable true or false chooses which.
     */
    void enableRepository(String repName, boolean enable) throws AuthorizationException;

    void deleteRepository(String repName) throws AuthorizationException;

    RepositoryInitData getRepositoryInitData() throws AuthorizationException;

    RepositoryCharsets getRepositoryCharsets() throws AuthorizationException;

    /**
     * useSymbolic is a boxed Boolean, so null is a third possible value beside true and false;
     * connect and attributes are passed alongside the details.
     */
    void createRepository(RepositoryDetails details, boolean connect, Boolean useSymbolic, CheckoutURLAttributes attributes) throws AuthorizationException, ValidationException;

    /**
     * Unlike createRepository this returns a RepositoryUpdate, and takes PerRepositoryOptions in
     * place of the checkout attributes.
     */
    RepositoryUpdate updateRepository(RepositoryDetails details, PerRepositoryOptions options) throws AuthorizationException, ValidationException;

    RepositoryConnectionTest testRepositoryConnection(RepositoryDetails details) throws AuthorizationException;

    /**
     * Reports problems as returned ValidationMessages rather than by ValidationException.
     */
    ValidationMessages validateNewRepository(RepositoryDetails details) throws AuthorizationException;

    SvnPathDetails analyseSvnPath(String key, boolean includeAllPaths, SvnSymbolicRules symbolicRules) throws AuthorizationException;

    FullRepositoryInfo getFullRepositoryInfo(String repositoryKey) throws AuthorizationException;

    RepositoryOperationalSummary getRepositoryOperationalSummary(String repositoryKey) throws AuthorizationException;

    RepositoryOptions getRepositoryDefaults() throws AuthorizationException;

    ValidationMessages validateLinker(AbstractLinker linker) throws AuthorizationException;

    ValidationMessages validateGlob(CaseAwarePathGlob linker) throws AuthorizationException;

    void setRepositoryDefaults(RepositoryOptions options) throws AuthorizationException, ValidationException;

    void performIncrementalIndex(String repKey) throws AuthorizationException;

    void performLineCountReindex(String repKey) throws AuthorizationException;

    void performFullReindex(String repKey) throws AuthorizationException;

    /**
     * Overload of the call above with an extra start flag; Java picks the version by argument
     * count.
     */
    void performFullReindex(String repKey, boolean start) throws AuthorizationException;

    void performCrucibleReindex(String repKey) throws AuthorizationException;

    void performCvsFullScan(String repKey) throws AuthorizationException;

    /**
     * Start and end bounds are longs; this and the Perforce form are the only re-index calls that
     * declare ValidationException.
     */
    void performSvnRevisionPropReindex(String repKey, long startRevision, long endRevision) throws AuthorizationException, ValidationException;

    void performPerforceChangelistReindex(String repKey, long startChangeList, long endChangeList) throws AuthorizationException, ValidationException;

    List<String> getAllVobs() throws AuthorizationException;

    List<String> getAllProjects() throws AuthorizationException;

    /**
     * Branch and stream lookups both take a vob string and return names as plain strings.
     */
    List<String> getClearCaseBranches(String vob) throws AuthorizationException;

    List<String> getClearCaseStreams(String vob) throws AuthorizationException;

    GwtSshKey generateSSHKey(String user) throws AuthorizationException;

    /**
     * Takes a list of summaries and returns a list of the same element type.
     */
    List<RepositorySummary> getRepositoriesDetails(List<RepositorySummary> repositorySummaries) throws AuthorizationException;

    void performChangesetCommentReindex(String repKey) throws AuthorizationException;

    CheckoutURLAttributes getDefaultCheckoutURL(RepositoryDetails details) throws AuthorizationException;

    String getStashTabHtml() throws AuthorizationException;

    /**
     * Per-repository tabs for repName, which the page builder passes into the view/edit dialog;
     * getRepositoryAdminDefaultTabs below takes no name.
     */
    List<RepositoryAdminTabData> getRepositoryAdminTabs(String repName) throws AuthorizationException;

    List<RepositoryAdminTabData> getRepositoryAdminDefaultTabs() throws AuthorizationException;
}
