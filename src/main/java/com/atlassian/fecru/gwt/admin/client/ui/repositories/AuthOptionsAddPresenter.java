/*
 * Authentication options presenter for a repository being added: it starts with no stored options
 * and reads the repository name from the parent repository presenter each time an SSH key is
 * generated.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;

public class AuthOptionsAddPresenter<D extends AuthOptionsPresenter.Display> extends AuthOptionsPresenter<D> {

    private final BaseRepositoryPresenter<?> parentPresenter;

    public AuthOptionsAddPresenter(D display, RepositoryAdminRpcServiceAsync rpcService, BaseRepositoryPresenter<?> parentPresenter) {
        super(display, rpcService);
        this.parentPresenter = parentPresenter;
    }

    protected String getRepoName() {
        return parentPresenter.getRepoName();
    }
}
