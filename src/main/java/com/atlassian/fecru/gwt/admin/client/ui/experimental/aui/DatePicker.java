package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui;

import com.google.gwt.dom.client.Element;

/**
 * Static helper only; the element must already be attached for the AUI plugin to act on it.
 */
public class DatePicker {

  /**
   * Initializes an element for use as an AUI date picker.
   */
  public static native void setup(Element elem) /*-{
    $wnd.AJS.$(elem).datePicker();
  }-*/;
}
