/*
 * Exposes the FormPart sections a widget holds; FormPart returns only itself.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import java.util.List;

public interface HasFormParts {

    List<FormPart> getFormParts();
}
