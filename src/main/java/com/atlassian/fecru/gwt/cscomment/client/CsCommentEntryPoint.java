/*
 * Starts the changeset comment module: it attaches the summary widget to the page's root div,
 * reads the repository and changeset id from page elements, and asks the server for the initial
 * comment details. When those details arrive it builds a bound RPC service and creates the summary
 * and edit presenters on one shared event bus. It then fires a CommentSummaryEvent so the view
 * shows the counts and permissions. Only after that does it listen to URL hash changes, turning a
 * hash that names a comment into select and scroll events. It also replays the current hash, so a
 * hash present at load is handled the same way.
 */
package com.atlassian.fecru.gwt.cscomment.client;

import com.atlassian.fecru.gwt.comments.client.ui.CommentEditDisplay;
import com.atlassian.fecru.gwt.comments.client.ui.CommentEditPresenter;
import com.atlassian.fecru.gwt.comments.client.ui.CommentRPCService;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentSelectedEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.ScrollToCommentEvent;
import com.atlassian.fecru.gwt.comments.client.util.CommentUtil;
import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.comments.shared.InitialCommentDetails;
import com.atlassian.fecru.gwt.core.client.BaseAsyncCallback;
import com.atlassian.fecru.gwt.core.client.LoggingRPCService;
import com.atlassian.fecru.gwt.core.client.LoggingRPCServiceAsync;
import com.atlassian.fecru.gwt.core.client.Rpc;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.atlassian.fecru.gwt.cscomment.client.ui.BoundCsCommentRPCService;
import com.atlassian.fecru.gwt.cscomment.client.ui.CommentSummaryDisplay;
import com.atlassian.fecru.gwt.cscomment.client.ui.CommentSummaryPresenter;
import com.atlassian.fecru.gwt.cscomment.client.ui.events.CommentSummaryEvent;
import com.atlassian.fecru.gwt.cscomment.shared.CommentSummary;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.RootPanel;

public class CsCommentEntryPoint implements EntryPoint
{
    /**
     * RootPanel.get looks up the element with this id, and the summary display is added inside it,
     * so the host page must contain it.
     */
    private static final String ROOT_DIV_ID = "cscomment-root-pane";

    private CommentSummaryPresenter csp;
    private CommentEditPresenter cep;
    private LoggingRPCServiceAsync loggingService = GWT.create(LoggingRPCService.class);

    private CommentSummaryDisplay commentSummaryDisplay;
    private HandlerManager eventBus;

    public void onModuleLoad()
    {
        // Installed before anything else so that exceptions thrown later during loading or in
        // callbacks go through the shared handler.
        GWT.setUncaughtExceptionHandler(Utils.uncaughtExceptionHandler("CsCommentEntryPoint"));

        commentSummaryDisplay = new CommentSummaryDisplay();
        RootPanel rootPanel = RootPanel.get(ROOT_DIV_ID);
        rootPanel.add(commentSummaryDisplay);

        // Runs before the event bus and presenters exist, so a hash naming a comment only opens
        // the comments tab here; selecting and scrolling wait for the history replay at the end of
        // success.
        getCommentIdFromHashAndShowTab(Window.Location.getHash());

        eventBus = new HandlerManager(null);
        // prepare our RPC service used by CommentListPresenter
        final CsCommentRPCServiceAsync csCommentService = (CsCommentRPCServiceAsync) Rpc.setServiceRpcToken(GWT.<CsCommentRPCServiceAsync>create(CsCommentRPCService.class));

        // Both values come from the value attribute of the page elements with ids repository and
        // csid; if either element is missing an error is reported and no details are requested,
        // leaving only the empty summary display.
        final String repository = getRepositoryFromPage();
        final String csid = getCsidFromPage();
        if (repository != null && csid != null)
        {
            csCommentService.getInitialCommentDetails(repository, csid, new BaseAsyncCallback<InitialCommentDetails>(commentSummaryDisplay.getSpinner())
            {
                public void success(InitialCommentDetails icd)
                {
                    // Binds repository and csid once, so the shared comment presenters can create,
                    // update and delete without knowing which changeset they belong to.
                    CommentRPCService<CommentModel> rpcService = new BoundCsCommentRPCService(csCommentService, repository, csid);
                    // The summary presenter must be built before the summary event below is fired,
                    // because it registers its CommentSummaryEvent handler in its constructor and
                    // an earlier event would reach no handler.
                    CommentEditDisplay ced = commentSummaryDisplay.getEditDisplay();
                    // Comment Summary
                    csp = new CommentSummaryPresenter(rpcService, eventBus, icd.getComments(), commentSummaryDisplay, Utils.getContext(), repository, csid);

                    // Comment Edit
                    cep = new CommentEditPresenter<CommentModel>(rpcService, eventBus, ced, null, null, null);

                    // Send a CommentSummaryEvent to tell the presenters about the initial comment details
                    eventBus.fireEvent(new CommentSummaryEvent(new CommentSummary(icd.canSeeComments(), icd.canAddComments(), icd.getNoOfComments())));

                    // Registered only after both presenters exist, so the selection and scroll
                    // events it fires always find listeners on the bus; a hash without a comment
                    // id fires nothing.
                    History.addValueChangeHandler
                            (
                                    new ValueChangeHandler<String>()
                                    {
                                        public void onValueChange(ValueChangeEvent<String> e)
                                        {
                                            Integer commentId = getCommentIdFromHashAndShowTab(e.getValue());
                                            if (commentId != null)
                                            {
                                                eventBus.fireEvent(new CommentSelectedEvent(commentId));
                                                eventBus.fireEvent(new ScrollToCommentEvent(commentId));
                                            }
                                        }
                                    }
                            );

                    // Replays the hash present at load time through the handler just added, so a
                    // page opened with a comment in its hash selects and scrolls to it once the
                    // list is built.
                    History.fireCurrentHistoryState();
                }
            });

        }
    }

    /**
     * Returns the id parsed from the hash, or null; opening the comments tab is a side effect that
     * happens only when an id is found.
     */
    private Integer getCommentIdFromHashAndShowTab(String hash)
    {
        Integer commentId = CommentUtil.getCommentIdFromHash(hash);
        if (commentId != null)
        {
            commentSummaryDisplay.showCommentsTab();
        }
        return commentId;
    }

    private String getCsidFromPage()
    {
        return getAttrValue("csid", "value");
    }

    private String getRepositoryFromPage()
    {
        return getAttrValue("repository", "value");
    }

    /**
     * Null means the element was not found, which getElementById has already reported.
     */
    private String getAttrValue(String elementId, String attrName)
    {
        Element e = getElementById(elementId);
        if (e != null)
        {
            return e.getAttribute(attrName);
        }
        return null;
    }

    /**
     * Reports a missing id through Utils.reportError and returns null instead of throwing, so each
     * caller must check for null.
     */
    private Element getElementById(String id)
    {
        Element e = DOM.getElementById(id);
        if (e == null)
        {
            Utils.reportError("Page does not contain an element with id '" + id + "'");
            return null;
        }
        return e;
    }
}
