/*
 * Builds an AUI-style message box from a UiBinder template and places each child by its type.
 * Title and body widgets go into fixed slots that are made visible once filled. Paragraph widgets
 * are wrapped in a new p element appended to the container. Any other widget is not added. The
 * icon type puts matching CSS classes on the root and icon elements, and clear() empties only the
 * title and body slots.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Node;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.dom.client.Style;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

public class AJSMessage extends ComplexPanel {
	interface AUIMessagePanelBinder extends UiBinder<DivElement, AJSMessage> {}
	public enum IconType {
		generic, error, warning, success, info, hint
	}

	private static final AUIMessagePanelBinder binder = GWT.create(AUIMessagePanelBinder.class);

	@UiField SpanElement icon;
	/**
	 * These two slots are typed as Object and cast to Element when used, so the template must bind
	 * them to elements or the casts in add fail.
	 */
	@UiField Object titleSpot;
	@UiField Object bodySpot;
	@UiField DivElement messageContainerDiv;
	private IconType iconType;

	public AJSMessage(){
		setElement(binder.createAndBindUi(this));
	}

	@Override
	public void add(Widget child){
		// Each branch adds the child to the panel's child list and then adopts it, so it gets
		// attach events and can be taken out with remove().
		if(child instanceof AJSMessageTitle){
			((Element) titleSpot).appendChild(child.getElement());
			((Element) titleSpot).getStyle().setDisplay(Style.Display.BLOCK);
			getChildren().add(child);
			adopt(child);
		}
		else if(child instanceof AJSMessageBody){
			((Element) bodySpot).appendChild(child.getElement());
			getChildren().add(child);
			adopt(child);
			((Element) bodySpot).getStyle().setDisplay(Style.Display.BLOCK);
		}
		else if(child instanceof AJSMessageParagraph){
			com.google.gwt.user.client.Element p = DOM.createElement("p");
			p.appendChild(child.getElement());
			messageContainerDiv.appendChild(p);
			getChildren().add(child);
			adopt(child);
		}
	}

	/**
	 * Throws NullPointerException if setIconType has not been called yet.
	 */
	public String getIconType(){
		return iconType.name();
	}

	public void setIconType(IconType newType){
		if(newType == iconType)
			return;

		// On the first call there is no old type to remove. Removing the old classes before adding
		// the new ones keeps one type class on each element.
		if(iconType != null){
			getElement().removeClassName(iconType.name());
			icon.removeClassName("icon-" + iconType.name());
		}
		getElement().addClassName(newType.name());
		icon.addClassName("icon-" + newType.name());

		iconType = newType;
	}

	/**
	 * Intentionally only clears the body and title.
	 * Paragraphs, and any other children, should be removed by using the remove() method.
	 */
	@Override
	public void clear(){
		// super.clear detaches all adopted widgets while their elements are still in place, then
		// the DOM children left go.
		super.clear();
		clearDOMChildren(titleSpot);
		clearDOMChildren(bodySpot);
	}

	private void clearDOMChildren(Object o){
		if(o instanceof com.google.gwt.dom.client.Element){
			com.google.gwt.dom.client.Element element = (com.google.gwt.dom.client.Element) o;
			NodeList<Node> nodes = element.getChildNodes();
			// the node list is live, so remove from the end
			for(int i = nodes.getLength() - 1; i >= 0; --i){
				nodes.getItem(i).removeFromParent();
			}
		}
	}
}
