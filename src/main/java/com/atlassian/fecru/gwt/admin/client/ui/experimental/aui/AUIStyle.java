/*
 * Bundles a CSS resource for tables and one for tabs behind a single instance from GWT.create, so
 * callers read the generated class names from it.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;

public interface AUIStyle extends ClientBundle {

  public static final AUIStyle INSTANCE = GWT.create(AUIStyle.class);

  @Source("auidummytables.css")
  public TablesCss tables();

  @Source("auidummytabs.css")
  public TabsCss tabs();

  public interface TabsCss extends CssResource {
    @ClassName("tabs-pane")
    String tabsPane();

    @ClassName("active-pane")
    String activePane();
  }

  public interface TablesCss extends CssResource {
    public String zebra();
  }
}
