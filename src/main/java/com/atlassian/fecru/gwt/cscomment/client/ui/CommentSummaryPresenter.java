/*
 * Presents the comment summary for one changeset: it owns a CommentListPresenter for the comments
 * and keeps the summary view in step with events on a shared HandlerManager. The latest
 * CommentSummary is kept in currentSummary, and each CommentSummaryEvent replaces it and redraws
 * the count, the add link and the warning. Added and deleted comments are turned into new summary
 * events with the count moved by one, so every count change passes through that same handler. Edit
 * start and end events disable and re-enable the add link, and a click on the link fires the edit
 * start event.
 */
package com.atlassian.fecru.gwt.cscomment.client.ui;

import com.atlassian.fecru.gwt.comments.client.ui.CommentListPresenter;
import com.atlassian.fecru.gwt.comments.client.ui.CommentRPCService;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentAddedEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentAddedEventHandler;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentDeletedEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentDeletedEventHandler;
import com.atlassian.fecru.gwt.comments.client.ui.events.EditCommentEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.EditCommentEventHandler;
import com.atlassian.fecru.gwt.comments.client.ui.events.EndEditCommentEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.EndEditCommentEventHandler;
import com.atlassian.fecru.gwt.comments.shared.CommentGO;
import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.core.client.Spinner;
import com.atlassian.fecru.gwt.cscomment.client.ui.events.CommentSummaryEvent;
import com.atlassian.fecru.gwt.cscomment.client.ui.events.CommentSummaryEventHandler;
import com.atlassian.fecru.gwt.cscomment.client.ui.events.ExpandCloseCommentsEvent;
import com.atlassian.fecru.gwt.cscomment.client.ui.events.ExpandCloseCommentsEventHandler;
import com.atlassian.fecru.gwt.cscomment.shared.CommentSummary;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.http.client.URL;

import java.util.List;

public class CommentSummaryPresenter
{
    /**
     * Implemented by CommentSummaryDisplay; the presenter reaches the view only through these
     * methods.
     */
    interface Display
    {
        HasClickHandlers getAddCommentAnchor();

        void enableAddCommentAnchor(boolean enabled);

        void showAddCommentAnchor(boolean visible);

        void setNumberOfComments(int n);

        void showPanelFoot(boolean visible);

        void showComments(boolean visible);

        CommentListPresenter.Display<CommentModel> createCommentListDisplay();

        void showWarning(boolean visible);

        void setLoginUrl(String url);

        Spinner getSpinner();
    }

    private Display display;
    private final String context;
    private final String repoName;
    private final String csid;
    private final CommentRPCService<CommentModel> rpcService;
    private HandlerManager eventBus;
    private boolean expanded = false;
    /**
     * Null until the first CommentSummaryEvent arrives; the entry point fires that event right
     * after both presenters are constructed.
     */
    private CommentSummary currentSummary;

    private CommentListPresenter<CommentModel> commentList;

    /**
     * The list display is created before bindDisplay runs, because bindDisplay calls showComments,
     * which needs the list widget to exist. All handlers are registered here, so an event fired on
     * the bus before construction is not seen.
     */
    public CommentSummaryPresenter(CommentRPCService<CommentModel> rpcService, HandlerManager eventBus, List<CommentGO> comments, final Display display, String context, String repoName, String csid)
    {
        this.rpcService = rpcService;
        this.eventBus = eventBus;
        this.display = display;
        this.context = context;
        this.repoName = repoName;
        this.csid = csid;

        commentList = new CommentListPresenter<CommentModel>(display.createCommentListDisplay(), rpcService, eventBus, null, comments);

        bindDisplay();

        eventBus.addHandler(ExpandCloseCommentsEvent.TYPE,
                new ExpandCloseCommentsEventHandler()
                {
                    public void onExpandCloseCommentsChange(ExpandCloseCommentsEvent event)
                    {
                        display.showComments(event.isExpanded());
                    }
                });


        eventBus.addHandler(CommentSummaryEvent.TYPE,
                new CommentSummaryEventHandler()
                {
                    public void onCommentSummaryEvent(CommentSummaryEvent event)
                    {
                        // Stored so the added and deleted handlers can build the next summary from
                        // the current one.
                        currentSummary = event.getCommentSummary();
                        display.showPanelFoot(currentSummary.isVisible());
                        display.setNumberOfComments(currentSummary.getCount());
                        display.showAddCommentAnchor(currentSummary.isAddAllowed());
                        // The warning appears only when adding is not allowed and there are no
                        // comments; for example, add not allowed with count 0 shows it and hides
                        // the add link, while count 2 keeps it hidden.
                        display.showWarning(!currentSummary.isAddAllowed() && (currentSummary.getCount() == 0));
                    }
                });

        eventBus.addHandler(EditCommentEvent.TYPE,
                new EditCommentEventHandler<CommentModel>()
                {
                    public void onEditCommentEvent(EditCommentEvent<CommentModel> event)
                    {
                        // Disabled while a comment edit is in progress; EndEditCommentEvent below
                        // enables it again.
                        display.enableAddCommentAnchor(false);
                    }
                });

        eventBus.addHandler(EndEditCommentEvent.TYPE,
                new EndEditCommentEventHandler()
                {
                    public void onEndEditCommentEvent(EndEditCommentEvent event)
                    {
                        display.enableAddCommentAnchor(true);
                    }
                });

        eventBus.addHandler(CommentAddedEvent.TYPE,
                new CommentAddedEventHandler()
                {
                    public void onCommentAddedEvent(CommentAddedEvent event)
                    {
                        // if we know what the current summary state is, fire a new summary event.
                        // if we don't know, ignore the event.
                        if (currentSummary != null)
                        {
                            // Fired again rather than updating the display directly, so the
                            // summary handler above stores the new count and redraws; for example
                            // a count of 3 becomes 4.
                            eventBus.fireEvent(new CommentSummaryEvent(new CommentSummary(currentSummary.isVisible(),
                                                                                          currentSummary.isAddAllowed(),
                                                                                          currentSummary.getCount() + 1)));
                        }
                    }
                });

        eventBus.addHandler(CommentDeletedEvent.TYPE,
                new CommentDeletedEventHandler()
                {
                    public void onCommentDeletedEvent(CommentDeletedEvent commentDeletedEvent)
                    {
                        // Mirrors the added case with the count lowered by one, so a count of 4
                        // becomes 3 and goes through the same summary handler.
                        eventBus.fireEvent(new CommentSummaryEvent(new CommentSummary(currentSummary.isVisible(),
                                                                                      currentSummary.isAddAllowed(),
                                                                                      currentSummary.getCount() - 1)));
                    }
                });
    }

    /**
     * The login link returns to this changeset's changelog page: for repository r and csid c,
     * origUrl is context + /changelog/r?cs=c#c0, encoded as one component so its ?, = and # stay
     * inside the outer query value.
     */
    private void bindDisplay()
    {
        display.setLoginUrl(context + "/login?origUrl=" + URL.encodeComponent(context + "/changelog/" + repoName + "?cs=" + csid + "#c0"));
        display.getAddCommentAnchor().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent clickEvent)
            {
                // Starts a new edit with all-null arguments; the EditCommentEvent handler
                // registered in the constructor then disables this same anchor.
                eventBus.fireEvent(new EditCommentEvent<CommentModel>(null, null, null, null, false));
            }
        });
        // Comments start visible; ExpandCloseCommentsEvent can hide or show them later.
        display.showComments(true);
    }
}
