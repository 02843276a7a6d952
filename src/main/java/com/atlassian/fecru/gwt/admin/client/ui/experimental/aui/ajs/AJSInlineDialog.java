package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;

/**
 * A Java wrapper around the AUI InlineDialog class.
 * Instances must be created through the "newInstance" method in this class.
 */
@SuppressWarnings("unused")
public final class AJSInlineDialog extends JavaScriptObject{

	/**
	 * Creates a new AUI popup style dialog.
	 *
	 * @param trigger  what element triggers the dialog to open
	 * @param id       id value of the dialog
	 * @param contents the element to use for the contents
	 * @param options  configuration options for the new dialog
	 * @return a new dialog to be shown later
	 */
	public native static AJSInlineDialog newInstance(Element trigger, String id, Element contents, Options options) /*-{
		var dialog = new $wnd.AJS.InlineDialog(trigger, id, contents, options);
		return dialog;
	}-*/;

	/**
	 * Show the inline dialog.
	 *
	 */
	public native void show() /*-{
		this.show();
	}-*/;

	/**
	 * Hide the dialog.
	 */
	public native void hide() /*-{
		this.hide();
	}-*/;

	/**
	 * Remove a specific inline dialog from the page.
	 *
	 * @param id
	 * @return boolean if dialog was found and removed
	 */
	public static boolean disposeWithId(String id) {
		// AUI prefixes the inline dialog element ID with "inline-dialog-".
		Element dialogElement = DOM.getElementById("inline-dialog-" + id);
		if (dialogElement != null) {
			dialogElement.removeFromParent();
		}
		// True only when an element was found and removed.
		return dialogElement != null;
	}

	/**
	 * Required protected constructor for a JavaScriptObject subclass.
	 */
	protected AJSInlineDialog() {
	}

	public static final class Options extends JavaScriptObject{
		protected Options() {}

		public native static Options newInstance() /*-{ return {} }-*/;

		/**
		 * A null Boolean reaches JS as null rather than false.
		 */
		public native Options isRelativeToMouse(Boolean isRelativeToMouse) /*-{ this.isRelativeToMouse = isRelativeToMouse; return this; }-*/;

		/**
		 * Sets both show and hide delays to 0.
		 */
		public native Options noDelay() /*-{ this.delayIn = 0; this.delayOut = 0; return this;}-*/;

		/**
		 * True sets hideDelay to 0; false leaves it undefined so the AUI default applies.
		 */
		public native Options hideDelay(boolean hideDelay) /*-{ this.hideDelay = hideDelay ? 0 : undefined; return this;}-*/;

		public native Options width(int width) /*-{ this.width = width; return this;}-*/;

		public native Options offsetX(int offsetX) /*-{ this.offsetX = offsetX; return this;}-*/;

		public native Options offsetY(int offsetY) /*-{ this.offsetY = offsetY; return this;}-*/;

		public native Options noBind(boolean noBind) /*-{ this.noBind = noBind; return this;}-*/;

		public native Options onHover(boolean onHover) /*-{ this.onHover = onHover; return this;}-*/;

		public static final class Defaults extends JavaScriptObject{
			protected Defaults(){}

			/**
			 * Reads AUI's global defaults, not the values set on any Options instance.
			 */
			public  native static boolean isRelativeToMouse() /*-{ return $wnd.AJS.InlineDialog.opts.isRelativeToMouse;}-*/;

			public native static int getHideDelay() /*-{ return $wnd.AJS.InlineDialog.opts.hideDelay;}-*/;

			public native static int getWidth() /*-{ return $wnd.AJS.InlineDialog.opts.width;}-*/;

			public native static int getOffsetX() /*-{ return $wnd.AJS.InlineDialog.opts.offsetX;}-*/;

			public native static int getOffsetY() /*-{ return $wnd.AJS.InlineDialog.opts.offsetY;}-*/;

			public native static boolean getNoBind() /*-{ return $wnd.AJS.InlineDialog.opts.noBind;}-*/;

			public native static boolean onHover() /*-{ return $wnd.AJS.InlineDialog.opts.onHover;}-*/;
		}
	}
}
