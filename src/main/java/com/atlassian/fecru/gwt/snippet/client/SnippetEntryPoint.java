/*
 * Bootstraps the snippet page by reading the review id and print flag from functions on the host
 * window and fetching the initial data from the snippet RPC service. It then builds a
 * MainSnippetPane around a new event bus and puts it in the snippet-root-pane element, opening the
 * print dialog in print mode.
 */
package com.atlassian.fecru.gwt.snippet.client;

import com.atlassian.fecru.gwt.core.client.Rpc;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.atlassian.fecru.gwt.snippet.client.ui.MainSnippetPane;
import com.atlassian.fecru.gwt.snippet.shared.InitialLoadAction;
import com.atlassian.fecru.gwt.snippet.shared.ReviewGO;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;

public class SnippetEntryPoint implements EntryPoint
{
    public static String PERMAID;

    /**
     * Client proxy for the snippet service, created with GWT.create and passed through
     * Rpc.setServiceRpcToken.
     */
    private final SnippetRPCServiceAsync snippetService =
            (SnippetRPCServiceAsync) Rpc.setServiceRpcToken(GWT.create(SnippetRPCService.class));

    public void onModuleLoad()
    {
        // Installed first so failures anywhere later in the load are reported under the
        // SnippetEntryPoint name.
        GWT.setUncaughtExceptionHandler(Utils.uncaughtExceptionHandler("SnippetEntryPoint"));
        PERMAID = readReviewIdFromPage();
        final boolean isPrint = readReviewPrintModeFromPage();

        // setup event backplane
        final HandlerManager eventBus = new HandlerManager(null);

        snippetService.initialLoad(PERMAID, isPrint, new AsyncCallback<InitialLoadAction>()
        {
            public void onFailure(Throwable caught)
            {
                caught.printStackTrace();
                Utils.reportError("Error during initial load", caught);
            }

            public void onSuccess(InitialLoadAction result)
            {
                final ReviewGO reviewGO = result.getReviewGO();
                
                // Setup the GUI
                final MainSnippetPane p = new MainSnippetPane(reviewGO, eventBus, isPrint);
                // Lets the loaded result configure the pane after it is built but before it is
                // attached to the page.
                result.setup(p);

                // Replace the placeholder text inside this div
                final RootPanel rootPanel = RootPanel.get("snippet-root-pane");
                // Clears the placeholder markup so only the pane remains in the div.
                Document.get().getElementById("snippet-root-pane").setInnerHTML("");
                rootPanel.add(p);

                // Printing waits until the pane has been added, so the printed page shows the
                // loaded content.
                if (isPrint)
                    Window.print();
            }
        });
    }

    /**
     * @return the ID of the review currently being viewed
     */
    private static native String readReviewIdFromPage() /*-{
        return $wnd.getReviewID();
    }-*/;

    /**
     * @return true if the page is to be generated for printing
     */
    private static native boolean readReviewPrintModeFromPage() /*-{
        return $wnd.getReviewPrintMode();
    }-*/;
}
