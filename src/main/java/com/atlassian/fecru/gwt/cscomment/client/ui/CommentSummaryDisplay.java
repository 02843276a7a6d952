/*
 * GWT widget for the changeset comment summary, built from a UiBinder template plus a few elements
 * the host page already contains. The presenter drives it through the Display interface: it asks
 * once for the comment list widget, then toggles the add link, warning and list and pushes comment
 * counts. Besides the widget's own label, the count is also written into two page elements when
 * they exist. showCommentsTab opens the page's comments tab by simulating a click on it.
 */
package com.atlassian.fecru.gwt.cscomment.client.ui;

import com.atlassian.fecru.gwt.comments.client.ui.CommentEditDisplay;
import com.atlassian.fecru.gwt.comments.client.ui.CommentListDisplay;
import com.atlassian.fecru.gwt.comments.client.ui.CommentListPresenter;
import com.atlassian.fecru.gwt.comments.client.ui.SimpleCommentContainerCreator;
import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.core.client.Spinner;
import com.atlassian.fecru.gwt.core.client.ui.InlineSpinner;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Widget;

public class CommentSummaryDisplay extends Composite implements CommentSummaryPresenter.Display
{
    private static final String VIEW_COMMENT_LINK_ID = "view-comments-link";

    interface MyUiBinder extends UiBinder<Widget, CommentSummaryDisplay>
    {
    }

    private static MyUiBinder uiBinder = GWT.create(MyUiBinder.class);

    @UiField
    Anchor addCommentAnchor;

    @UiField
    InlineLabel commentCountSpan;

    @UiField
    FlowPanel comments;

    @UiField
    HTMLPanel mainPanel;

    @UiField
    HTMLPanel warning;

    @UiField
    Anchor login;

    @UiField
    CommentEditDisplay editDisplay;

    @UiField
    InlineSpinner spinner;

    private CommentListDisplay<CommentModel> commentsWidget;


    /**
     * The UiFields are filled by createAndBindUi, so the warning can only be hidden after it; it
     * starts hidden and the presenter shows it later when needed.
     */
    public CommentSummaryDisplay()
    {
        initWidget(uiBinder.createAndBindUi(this));
        bindViewCommentsLink();
        warning.setVisible(false);        
    }

    /**
     * Wraps an element the host page already has with id view-comments-link, so that element must
     * exist when this widget is constructed.
     */
    private void bindViewCommentsLink()
    {
        Anchor.wrap(DOM.getElementById(VIEW_COMMENT_LINK_ID)).addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                showCommentsTab();
            }
        });
    }

    /**
     * Dispatches a synthetic left click on the page's comments-tab element unless its class
     * already contains tearout-active, so a tab that is already open is not clicked again.
     */
    public void showCommentsTab()
    {
        Element e = DOM.getElementById("comments-tab");
        if (!e.getClassName().contains("tearout-active"))
        {
            e.dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
        }
    }

    public HasClickHandlers getAddCommentAnchor()
    {
        return addCommentAnchor;
    }

    public void enableAddCommentAnchor(boolean enabled)
    {
        addCommentAnchor.setEnabled(enabled);
    }

    public void showAddCommentAnchor(boolean visible)
    {
        addCommentAnchor.setVisible(visible);
    }

    /**
     * For example n = 1 gives "1 comment", "(1)" and "1"; n = 12 gives "12 comments", "(12)" and
     * "*", because the tab badge shows only one digit; n = 0 clears all three. The two page
     * elements are optional and skipped when absent.
     */
    public void setNumberOfComments(int n)
    {
        String text = (n > 0 ? n + " comment" + (n > 1 ? "s" : "") : "");
        commentCountSpan.setText(text);

        Element s = DOM.getElementById("comment-count-2");
        if (s != null)
            s.setInnerText(n > 0 ? "(" + n + ")" : "");

        Element t = DOM.getElementById("comment-tab-count");
        
        if (t != null)
            t.setInnerText(n > 0 ? (n < 10 ? n + "" : "*") : "");
    }

    public void showPanelFoot(boolean visible)
    {
    }

    /**
     * Needs commentsWidget, which exists only after createCommentListDisplay has run.
     */
    public void showComments(boolean visible)
    {
        commentsWidget.setVisible(visible);
    }

    /**
     * Builds the list widget and puts it into mainPanel in place of the comments placeholder's
     * element; the presenter calls this once from its constructor.
     */
    public CommentListPresenter.Display<CommentModel> createCommentListDisplay()
    {
        commentsWidget = new CommentListDisplay<CommentModel>(new SimpleCommentContainerCreator<CommentModel>());

        mainPanel.addAndReplaceElement(commentsWidget, comments.getElement());
        return commentsWidget;
    }
    
    public void showWarning(boolean visible)
    {
        warning.setVisible(visible);
    }

    @Override
    public void setLoginUrl(String url)
    {
        login.setHref(url);
    }

    public Spinner getSpinner()
    {
        return spinner;
    }

    public CommentEditDisplay getEditDisplay()
    {
        return editDisplay;
    }
}
