/*
 * Lets a user type a path and press Test Path, then shows the container, logical path and logical
 * tail from the SvnPathDetails given as the result. Callers read the text box, listen to the
 * button, and write the result into getTestPathResults. The handler rebuilds the result rows from
 * each new value, so the table always shows the latest one.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.ObservedValue;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnPathDetails;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.TextBox;

public class SvnTestPathPanel extends Composite {

    private final FlexTable table;

    private final TextBox                       pathToTest;
    private final Button                        testPathButton;
    private final ObservedValue<SvnPathDetails> pathDetails;
    
    public SvnTestPathPanel() {
        table = new FlexTable();
        initWidget(table);
        
        this.pathToTest       = new TextBox();
        this.testPathButton   = new Button("Test Path");

        pathToTest.addStyleName("long-field");
        pathToTest.addStyleName("text");

        // The value starts as null, so the only row is the input row until a result is set.
        pathDetails = new ObservedValue<SvnPathDetails>(this, null);
        pathDetails.addValueChangeHandler(new ValueChangeHandler<SvnPathDetails>() {
            public void onValueChange(ValueChangeEvent<SvnPathDetails> event) {
                // Row 0 holds the input, and rows 1 to 3 hold the previous result. Removing row 1
                // three times deletes all three because later rows shift up each time. This relies
                // on exactly three result rows existing whenever there is more than one row.
                if (table.getRowCount() > 1) {
                    table.removeRow(1);
                    table.removeRow(1);
                    table.removeRow(1);
                }
                // A null value leaves only the input row, which clears any earlier result.
                if (event.getValue() != null) {
                    table.setText(1, 0, "Container");
                    table.setText(1, 1, event.getValue().getContainerId());
                    table.setText(2, 0, "Logical Path");
                    table.setText(2, 1, event.getValue().getLogicalPath());
                    table.setText(3, 0, "Logical Tail");
                    table.setText(3, 1, event.getValue().getLogicalTail());
                }
            }
        });
        
        // Spanning two columns makes the text box cover the label and value columns used by the
        // result rows, which puts the button in a third column.
        table.setWidget(0, 0, pathToTest);
        ((FlexTable.FlexCellFormatter) table.getCellFormatter()).setColSpan(0, 0, 2);
        table.setWidget(0, 2, testPathButton);
    }

    public HasValue<String> getPathToTest () {
        return pathToTest;
    }

    public HasClickHandlers getTestPathButton () {
        return testPathButton;
    }

    public HasValue<SvnPathDetails> getTestPathResults () {
        return pathDetails;
    }

}
