/*
 * Asynchronous GWT RPC interface for repository administration: listing, lifecycle control,
 * creation and update, validation, reindexing, and lookups of source-control-specific data. Every
 * method returns void and passes its outcome to the trailing AsyncCallback. Callers therefore
 * continue inside the callback rather than after the call, and Void callbacks signal only
 * completion or failure.
 */
package com.atlassian.fecru.gwt.admin.client;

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
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

public interface RepositoryAdminRpcServiceAsync
{
    void getRepositoriesSummary(AsyncCallback<RepositoriesSummary> async);

    /**
     * The lifecycle calls identify the repository by its name rather than by a details object.
     */
    void restartRepository(String repName, AsyncCallback<Void> async);

    void startRepository(String repName, AsyncCallback<Void> async);

    void stopRepository(String repName, AsyncCallback<Void> async);

    /**
     * A single call both enables and disables, chosen by the flag.
     */
    void enableRepository(String repName, boolean enable, AsyncCallback<Void> async);

    void deleteRepository(String repName, AsyncCallback<Void> async);

    void getRepositoryInitData(AsyncCallback<RepositoryInitData> async);

    void getRepositoryCharsets(AsyncCallback<RepositoryCharsets> async);

    /**
     * connect is a primitive flag, but useSymbolic is a boxed Boolean, so null is a possible
     * value.
     */
    void createRepository(RepositoryDetails details, boolean connect, Boolean useSymbolic, CheckoutURLAttributes attributes, AsyncCallback<Void> async);

    /**
     * Per-repository options travel separately from the details, and the outcome comes back as a
     * RepositoryUpdate.
     */
    void updateRepository(RepositoryDetails details, PerRepositoryOptions options, AsyncCallback<RepositoryUpdate> async);

    /**
     * Takes the same details object used for creation and returns a connection test result.
     */
    void testRepositoryConnection(RepositoryDetails details, AsyncCallback<RepositoryConnectionTest> async);

    /**
     * Validation calls return their findings as ValidationMessages through the callback.
     */
    void validateNewRepository(RepositoryDetails details, AsyncCallback<ValidationMessages> async);

    void analyseSvnPath(String key, boolean includeAllPaths, SvnSymbolicRules symbolicRules, AsyncCallback<SvnPathDetails> async);

    void getFullRepositoryInfo(String repositoryKey, AsyncCallback<FullRepositoryInfo> asyncCallback);

    void getRepositoryOperationalSummary(String repositoryKey, AsyncCallback<RepositoryOperationalSummary> asyncCallback);

    void getRepositoryDefaults(final AsyncCallback<RepositoryOptions> asyncCallback);

    void validateLinker(AbstractLinker linker, AsyncCallback<ValidationMessages> async);

    void validateGlob(CaseAwarePathGlob linker, AsyncCallback<ValidationMessages> asyncCallback);

    void setRepositoryDefaults(RepositoryOptions options, AsyncCallback<Void> asyncCallback);

    /**
     * The reindex calls take a repository key; the two performFullReindex overloads differ only by
     * the start flag.
     */
    void performIncrementalIndex(String repKey, AsyncCallback<Void> asyncCallback);

    void performLineCountReindex(String repKey, AsyncCallback<Void> asyncCallback);

    void performFullReindex(String repKey, AsyncCallback<Void> asyncCallback);

    void performFullReindex(String repKey, boolean start, AsyncCallback<Void> asyncCallback);

    void performCrucibleReindex(String repKey, AsyncCallback<Void> asyncCallback);

    void performCvsFullScan(String repKey, AsyncCallback<Void> asyncCallback);

    /**
     * Subversion revision-property and Perforce changelist reindexing take a start and an end
     * number that bound the range.
     */
    void performSvnRevisionPropReindex(String repKey, long startRevision, long endRevision, AsyncCallback<Void> async);

    void performPerforceChangelistReindex(String repKey, long startChangeList, long endChangeList, AsyncCallback<Void> async);

    /**
     * These lookups return plain string lists; branches and streams are requested per vob.
     */
    void getAllVobs(AsyncCallback<List<String>> async);

    void getAllProjects(AsyncCallback<List<String>> async);

    void getClearCaseBranches(String vob, AsyncCallback<List<String>> async);

    void getClearCaseStreams(String vob, AsyncCallback<List<String>> async);

    void generateSSHKey(String user, AsyncCallback<GwtSshKey> async);

    /**
     * Sends a list of repository summaries and receives a list of the same type back.
     */
    void getRepositoriesDetails(List<RepositorySummary> repositorySummaries, AsyncCallback<List<RepositorySummary>> async);

    void performChangesetCommentReindex(String repKey, AsyncCallback<Void> async);

    void getDefaultCheckoutURL(RepositoryDetails details, AsyncCallback<CheckoutURLAttributes> async);

    void getStashTabHtml(AsyncCallback<String> async);

    /**
     * Tab data for one named repository, while the next method returns tabs for the defaults page.
     */
    void getRepositoryAdminTabs(String repName, AsyncCallback<List<RepositoryAdminTabData>> asyncCallback);

    void getRepositoryAdminDefaultTabs(AsyncCallback<List<RepositoryAdminTabData>> asyncCallback);
}
