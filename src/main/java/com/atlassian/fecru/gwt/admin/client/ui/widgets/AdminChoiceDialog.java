package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.AdminChoicePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJS;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialog;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialogContents;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.HasCloseHandlers;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;

import java.util.LinkedList;
import java.util.List;

/**
 * Generic pop up message dialog for communicating simple messages to the user.
 */
public class AdminChoiceDialog extends Composite implements
		AdminChoicePresenter.Display {

    private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);
    
	/**
	 * Default size for a simple message dialog, in pixels.
	 */
	public static final int SIMPLE_MESSAGE_WIDTH = 400;
	public static final int SIMPLE_MESSAGE_HEIGHT = 175;

	@UiField HTML body;

	private AdminDialog dialog;
	private CloseHandlerManager handlerManager;
	private List<Button> buttons;
	/**
	 * Stays -1 until a button is clicked; after that it holds the index of the last clicked
	 * button.
	 */
	private int selectedIndex = -1;
	private AJSDialog ajsDialog;

	/**
	 * Create a dialog with a title and a message. Includes the typical OK &
	 * Cancel buttons. When closed the given closeHandler will be notified.
	 * 
	 * @param width
	 * @param height
	 * @param titleText
	 * @param bodyText
	 * @param closeHandler
	 */
	public AdminChoiceDialog(int width, int height, String titleText,
			String bodyText,
			CloseHandler<? extends AdminChoicePresenter.Display> closeHandler) {
		this(width, height, titleText, bodyText, closeHandler, true, true);
	}

	/**
	 * Create a dialog with a title and a message. When closed the given
	 * closeHandler will be notified.
	 * 
	 * @param width
	 * @param height
	 * @param titleText
	 * @param bodyText
	 * @param closeHandler
	 * @param addOk
	 *            Whether to add an OK button
	 * @param addCancel
	 */
	public AdminChoiceDialog(int width, int height, String titleText,
			String bodyText,
			CloseHandler<? extends AdminChoicePresenter.Display> closeHandler,
			boolean addOk, boolean addCancel) {
		// The widget must be bound before setBodyText, because that method writes into the bound
		// body field.
		super();

		initWidget(binder
				.createAndBindUi(this));
		setBodyText(bodyText);

		// A null closeHandler is allowed; the dialog then closes without notifying anyone.
		this.handlerManager = new CloseHandlerManager(this);
		if (closeHandler != null) {
			this.handlerManager.addHandler(CloseEvent.getType(), closeHandler);
		}

		// Kept so the anonymous AdminDialog below can dispose the wrapped contents when the dialog
		// is hidden.
		AJSDialogContents<AdminChoiceDialog> thisContents = AJSDialogContents
				.wrap(this);

		ajsDialog = AJSDialog.newInstance(AJS.getDefaultOptions(width, height,
				width, height));
		ajsDialog.addHeader(titleText);
		// Places this composite's element as the dialog's single panel.
		ajsDialog.addPanel("Contents", this.getElement());

		// The list must exist before addButton runs, since addButton uses its size as the new
		// button's index.
		this.buttons = new LinkedList<Button>();

		// With both flags set, OK is index 0 and Cancel is index 1, so getButtonSelectionIndex
		// tells them apart by position.
		if (addOk) {
			addButton("OK");
		}
		if (addCancel) {
			addButton("Cancel");
		}

		dialog = new AdminDialog(ajsDialog) {
			@Override
			public void dispose() {
				thisContents.dispose();
			}
		};
	}

	/**
	 * Set whether the button at given index is enabled.
	 * 
	 * @param index
	 * @param enable
	 */
	public void enableButton(int index, boolean enable) {
		buttons.get(index).setEnabled(enable);
	}

	public void showButton(int index, boolean visible) {
		buttons.get(index).setVisible(visible);
	}

	/**
	 * Sets the message text of the dialog
	 * 
	 * @param text
	 */
	public void setBodyText(String text) {
		this.body.setHTML(text);
	}

	public HTML getBody() {
		return body;
	}

	/**
	 * Adds an additional button with the given text to the dialog.
	 * 
	 * @param buttonText
	 */
	public final void addButton(String buttonText) {
		final int index = buttons.size();
		Button okButton = ajsDialog.addButton(buttonText);
		okButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				selectedIndex = index;
				hide();
			}
		});
		buttons.add(okButton);
	}

	/**
	 * Change the text for the button at the given index.
	 * 
	 * @param index
	 * @param title
	 */
	public void setButtonTitle(int index, String title) {
		buttons.get(index).setText(title);
	}

	public void hide() {
		hide(true);
	}

	/**
	 * Hides and disposes the underlying dialog; with fireEvent false, registered close handlers
	 * are not notified.
	 */
	public void hide(boolean fireEvent) {
		dialog.hide();
		if (fireEvent) {
			CloseEvent.fire(handlerManager, this);
		}
	}

	/**
	 * Return the index of the last button clicked. Index is 0 based (first
	 * button index is 0). A value of -1 indicates no button has been clicked.
	 * 
	 * @return
	 */
	public int getButtonSelectionIndex() {
		return selectedIndex;
	}

	public void show() {
		dialog.show();
	}

	private static class CloseHandlerManager extends HandlerManager implements
			HasCloseHandlers<AdminChoicePresenter.Display> {
		private CloseHandlerManager(Object source) {
			super(source);
		}

		/**
		 * Lets typed close handlers register on the same event type as the constructor's handler.
		 */
		public HandlerRegistration addCloseHandler(
				CloseHandler<AdminChoicePresenter.Display> handler) {
			return addHandler(CloseEvent.getType(), handler);
		}
	}
	
    interface ThisUiBinder extends UiBinder<Widget, AdminChoiceDialog> {}
}
