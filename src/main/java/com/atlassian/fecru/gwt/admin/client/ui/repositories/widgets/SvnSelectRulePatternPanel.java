/*
 * Lays out a one-row table holding a pattern-name list box and a Customise button. Both are
 * exposed only through narrow interfaces, a selected value and click handlers, so callers wire up
 * behaviour without reaching into the widgets.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ListBox;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;

public class SvnSelectRulePatternPanel extends Composite {

    private final FlexTable table;

    private final ListBox   symbolRulesPatternName;
    private final Button    symbolRulesCustomisePattern;
    
    public SvnSelectRulePatternPanel() {
        table = new FlexTable();
        initWidget(table);

        this.symbolRulesPatternName        = new ListBox();
        this.symbolRulesCustomisePattern   = new Button("Customise");

        // Both style names go on the list box only, and the button keeps its default styling.
        symbolRulesPatternName.addStyleName("long-field");
        symbolRulesPatternName.addStyleName("text");

        // Column 0 holds the list and column 1 holds the button, both in row 0.
        table.setWidget(0, 0, symbolRulesPatternName);
        table.setWidget(0, 1, symbolRulesCustomisePattern);
    }

    public HasClickHandlers getCustomise () {
        return symbolRulesCustomisePattern;
    }

    /**
     * The ListBox here is the project's own widget, and returning it as HasSelectedValue<String>
     * relies on it implementing that interface.
     */
    public HasSelectedValue<String> getName() {
        return symbolRulesPatternName;
    }

}
