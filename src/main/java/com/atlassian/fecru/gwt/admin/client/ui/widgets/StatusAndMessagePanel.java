/*
 * Inline composite pairing a status lozenge with a message box. setStatus maps a repository state
 * to a lozenge class suffix and shows the state's display name; showMessage rebuilds the message
 * box with a title and body, or hides it. The message box starts hidden and the root element is
 * forced inline.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.AJSMessage;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.AJSMessageBody;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.AJSMessageTitle;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryState;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.dom.client.Style;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

public class StatusAndMessagePanel extends Composite {
    interface ThisUiBinder extends UiBinder<Widget, StatusAndMessagePanel> {
    }

    private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);

    @UiField
    SpanElement lozengeSpan;
    @UiField
    AJSMessage statusMessage;

    public StatusAndMessagePanel() {
        initWidget(binder.createAndBindUi(this));
        // Inline display lets the panel flow within the surrounding line.
        this.getElement().getStyle().setDisplay(Style.Display.INLINE);
        statusMessage.setVisible(false);
    }

    public void setStatus(RepositoryState state) {
        // States without a case here keep the empty suffix, giving the class "aui-lozenge
        // aui-lozenge-".
        String classSuffix = "";
        switch (state) {
            case STOPPED:
            case STOPPING:
                classSuffix = "error";
                break;
            case RUNNING:
                classSuffix = "success";
                break;
            case STARTING:
                classSuffix = "current";
                break;
            case DISABLED:
                classSuffix = "default";
                break;
        }
        // setClassName replaces the whole class string, so the previous state's suffix is dropped;
        // STOPPING yields "aui-lozenge aui-lozenge-error".
        lozengeSpan.setClassName("aui-lozenge aui-lozenge-" + classSuffix);
        lozengeSpan.setInnerText(state.getPrettyName());
    }

    public void showMessage(String message, boolean isError, boolean showErrorOnly) {
        // Hidden when the message is null, or when only errors are wanted and this is not one;
        // ("saved", false, true) hides the box.
        if (message == null || (showErrorOnly && !isError)) {
            statusMessage.setVisible(false);
        } else {
            // Clearing first stops earlier titles and bodies from piling up.
            statusMessage.clear();
            statusMessage.setIconType(isError ? AJSMessage.IconType.error : AJSMessage.IconType.info);

            AJSMessageBody messageBody = new AJSMessageBody();
            AJSMessageTitle title = new AJSMessageTitle();
            title.getElement().setInnerText(isError ? "Error" : "Info");
            messageBody.getElement().setInnerText(message);

            statusMessage.add(title);
            statusMessage.add(messageBody);

            statusMessage.setVisible(true);
        }
    }

}
