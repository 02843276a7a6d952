/*
 * Reusable panel that pairs a use-default checkbox with a label naming the setting it governs. The
 * label text lives in a span element, so getSettingName reads back whatever setSettingName wrote
 * into the DOM.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;

public class UseDefaultSettingsPanel extends Composite {
    private static final Binder binder = GWT.create(Binder.class);
    @UiField CheckBox useDefaultSettings;
    @UiField SpanElement settingNameLabel;

    public UseDefaultSettingsPanel(){
        initWidget(binder.createAndBindUi(this));
    }

    public void setCheckboxDebugId(String debugId){
        useDefaultSettings.ensureDebugId(debugId);
    }

    public void setSettingName(String settingName) {
        this.settingNameLabel.setInnerText(settingName);
    }

    public String getSettingName(){
        return settingNameLabel.getInnerText();
    }

    /**
     * Returns the live checkbox rather than its value, so callers can read it, set it, listen to
     * it and enable it directly.
     */
    public CheckBox getUseDefaultCheckBox(){
        return useDefaultSettings;
    }

    interface Binder extends UiBinder<HTMLPanel, UseDefaultSettingsPanel> { }
}
