/*
 * Dims the page through AJS and shows a spinner image above it; show() dims and adds the image,
 * and hide() removes it and undims.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJS;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.RootPanel;

public class AdminBlanket {
	private Image spinnerImage;

	public AdminBlanket() {
		this.spinnerImage = new Image(
				Admin
						.getStaticContextPathFor("2static/images/spinner_blanket.gif"));
		spinnerImage.addStyleName(AdminResources.INSTANCE.style()
				.adminBlanket());
		// Each offset is half of the window size minus 48, read once at construction; a
		// 1048-pixel-wide window gives a left of 500.
		spinnerImage.getElement().getStyle().setLeft(
				(Window.getClientWidth() - 48) / 2, Style.Unit.PX);
		spinnerImage.getElement().getStyle().setTop(
				(Window.getClientHeight() - 48) / 2, Style.Unit.PX);
	}

	public void show() {
		AJS.dim();
		// Adds the image only if the root panel does not already hold it, so repeated show() calls
		// add it once.
		if (RootPanel.get().getWidgetIndex(spinnerImage) == -1) {
			RootPanel.get().add(spinnerImage);
		}
	}

	public void hide() {
		RootPanel.get().remove(spinnerImage);
		AJS.undim();
	}
}
