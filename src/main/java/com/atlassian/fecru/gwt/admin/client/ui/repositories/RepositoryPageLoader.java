/*
 * Acts as an immutable cursor over a fixed list of pages: each instance holds one page index, and
 * moving back or next makes a new loader of the concrete type L through newPageLoader, or returns
 * null at either end. Subclasses show their page in run and can call updatePageLinksAndInfo to
 * refresh the number and links.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import java.util.List;

public abstract class RepositoryPageLoader<R, L extends RepositoryPageLoader<R, L>> {

    protected final List<List<R>> pages;
    protected final int pageIndex;

    public RepositoryPageLoader(List<List<R>> pages, int pageIndex) {
        this.pages = pages;
        this.pageIndex = pageIndex;
    }

    public L nextPageLoader() {
        // With three pages, index 2 is the last, so next gives null there.
        if (this.pageIndex < this.pages.size() - 1) {
            return newPageLoader(this.pageIndex + 1);
        }
        return null;
    }

    public L backPageLoader() {
        if (this.pageIndex > 0) {
            return newPageLoader(this.pageIndex - 1);
        }
        return null;
    }

    protected abstract L newPageLoader(int pageIndex);

    public int getPageIndex() {
        return pageIndex;
    }

    public abstract void run();

       protected void updatePageLinksAndInfo(final RepositoriesAdminPresenter.Displays.PagedTab pagedTab) {
        // The page number is shown 1-based, so index 0 displays "1".
        pagedTab.getPageNumber().setText(Integer.toString(getPageIndex() + 1));
        pagedTab.enableBackPageLink(this.pageIndex != 0);
        pagedTab.enableNextPageLink(this.pageIndex != this.pages.size() - 1);
    }
}
