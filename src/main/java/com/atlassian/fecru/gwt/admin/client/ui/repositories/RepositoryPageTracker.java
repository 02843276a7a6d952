/*
 * Keeps a filtered, paged view of a repository list on a paged tab. update filters with the
 * supplied predicate, splits the result into pages sized by the grid's minimum displayable rows,
 * and runs a new loader that stays on the current page index where it still exists. bindToEvents
 * wires the back and next links to replace the current loader with its neighbour and run it. The
 * pageLoader field is the state both paths share, and clicks do nothing until the first update has
 * set it.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class RepositoryPageTracker<R, L extends RepositoryPageLoader<R, L>> {

    private final RepositoriesAdminPresenter.Displays.PagedTab pagedTab;
    private final FilterPredicate<R> filterPredicate;
    private final String filterPlaceholderText;
    private final int pageSize;

    /**
     * Null until the first update; replaced on each update and on each successful back or next
     * click.
     */
    private L pageLoader;
    private List<R> repositories;
    private String filterText;
    private List<List<R>> pages;

    public RepositoryPageTracker(RepositoriesAdminPresenter.Displays.PagedTab pagedTab,
                                 FilterPredicate<R> filterPredicate, String filterPlaceholderText) {
        this.pagedTab = pagedTab;
        this.filterPredicate = filterPredicate;
        this.filterPlaceholderText = filterPlaceholderText;
        this.pageSize = pagedTab.getRepositoriesGrid().getMinDisplayableRows();
    }

    public void update(List<R> repositories, String filterText) {
        this.repositories = repositories;
        this.filterText = filterText;

        // The predicate receives lower-cased filter text, so it should compare in lower case.
        List<R> filteredRepositories = filter(filterText.toLowerCase(), repositories, filterPredicate);
        // The custom empty message appears only when the filter box's current text is a real
        // filter, nothing matched, and the unfiltered list was not empty. Otherwise null is
        // passed, leaving the grid's own empty message.
        this.pagedTab.getRepositoriesGrid()
                .setCustomEmptyMessage(isFiltered(this.pagedTab.getFilter().getText()) && filteredRepositories.size() == 0 && repositories.size() > 0
                        ? "No repositories match the filter \"" + this.pagedTab.getFilter().getText() + "\"."
                        : null);
        this.pages = splitIntoPages(this.pageSize, filteredRepositories);
        this.pagedTab.getPageCount().setText(Integer.toString(this.pages.size()));

        // Keeps the user on the same page where possible, clamped to the last page. For example, a
        // loader on index 4 and a new result of 3 pages gives index 2. pages is never empty, so
        // the result is at least 0.
        int startPage = 0;
        if (this.pageLoader != null) {
            startPage = Math.min(this.pages.size() - 1, this.pageLoader.getPageIndex());
        }
        this.pageLoader = newPageLoader(this.pages, startPage);
        this.pageLoader.run();
    }

    public List<R> getRepositories() {
        return repositories;
    }

    /**
     * At least one page is produced, so an empty list gives one empty page. For example, 23 items
     * with pageSize 10 give ceil(2.3) = 3 pages holding items 0-9, 10-19 and 20-22.
     */
    private <R> List<List<R>> splitIntoPages(int pageSize, List<R> filteredRepositories) {
        int numPages = Math.max(1, (int) Math.ceil(filteredRepositories.size() / (double) pageSize));
        List<List<R>> repoSummaryPages = new ArrayList<List<R>>(numPages);
        for (int i = 0; i < numPages; ++i) {
            ArrayList<R> page = new ArrayList<R>();
            int maxBucketIndex = Math.min((i + 1) * pageSize, filteredRepositories.size());
            for (int j = i * pageSize; j < maxBucketIndex; ++j) {
                page.add(filteredRepositories.get(j));
            }
            repoSummaryPages.add(page);
        }
        return repoSummaryPages;
    }

    /**
     * When there is no active filter, the input list itself is returned rather than a copy.
     */
    private <R> List<R> filter(String filterText, List<R> repositories, FilterPredicate<R> filter) {
        if (isFiltered(filterText)) {
            List<R> filteredRepositories = new ArrayList<R>(repositories.size());
            for (R repo : repositories) {
                if (filter.evaluate(filterText, repo)) {
                    filteredRepositories.add(repo);
                }
            }
            return filteredRepositories;
        } else {
            return repositories;
        }
    }

    /**
     * Null, empty, or the placeholder text in any letter case counts as no filter.
     */
    private boolean isFiltered(String filterText) {
        return filterText != null && filterText.length() > 0 && !(this.filterPlaceholderText.equalsIgnoreCase(filterText));
    }

    public void bindToEvents() {
        this.pagedTab.getBackPageLink().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent clickEvent) {
                // Skips clicks made before the first update, and at either end the neighbour is
                // null, so the current loader is kept.
                if (pageLoader != null) {
                    L previous = pageLoader.backPageLoader();
                    if (previous != null) {
                        pageLoader = previous;
                        pageLoader.run();
                    }
                }
            }
        });
        this.pagedTab.getNextPageLink().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent clickEvent) {
                if (pageLoader != null) {
                    L next = pageLoader.nextPageLoader();
                    if (next != null) {
                        pageLoader = next;
                        pageLoader.run();
                    }
                }
            }
        });
    }

    protected abstract L newPageLoader(List<List<R>> pages, int startPage);

    public interface FilterPredicate<R> {
        boolean evaluate(String filterText, R repository);
    }
}
