/*
 * Display contract for an editable grid in which each row value R has a RowDisplay; update takes
 * the original and updated values and returns the row display.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

import java.util.List;

public interface GridDisplay<R, RD extends RowDisplay<R>> {
    List<RD> getRowDisplays();

    List<R> getRows();

    RD add(R row);

    RD update(R original, R updated);

    void delete(R row);

    void clear();

    void setEnabled(boolean enabled);

    int getMinDisplayableRows();
}
