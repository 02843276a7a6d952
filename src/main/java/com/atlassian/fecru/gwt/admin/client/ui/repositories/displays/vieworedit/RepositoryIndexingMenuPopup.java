/*
 * A menu popup for repository indexing, built as a BaseMenuPopup from the given inline dialog
 * options and the fixed identifier "repo-indexing".
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSInlineDialog;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.BaseMenuPopup;

public class RepositoryIndexingMenuPopup extends BaseMenuPopup
{
    public RepositoryIndexingMenuPopup(AJSInlineDialog.Options options)
    {
        super(options, "repo-indexing");
    }
}
