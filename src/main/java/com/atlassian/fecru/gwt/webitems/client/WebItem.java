package com.atlassian.fecru.gwt.webitems.client;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashMap;
import java.util.Map;

/**
 * A link that the server contributes to a menu of the admin console (see {@link WebSection}).
 * Its params may name the in-place page it opens: "hyperlink" is that page's history token and
 * "pageName" its title.
 */
public class WebItem implements IsSerializable
{
    private String url;
    private String linkText;
    private String tooltip;
    private String iconUrl;
    private boolean hasIcon;
    private boolean hasTooltip;
    private int iconWidth;
    private int iconHeight;
    private String styleClass;
    private String moduleKey;
    private Map<String, String> params;

    public WebItem()
    {
        //for deserializing
    }

    public WebItem(String url, String linkText, String tooltip, String iconUrl, boolean hasIcon, boolean hasTooltip,
                   int iconWidth, int iconHeight, String styleClass, String moduleKey, Map<String, String> params)
    {
        this.url = url;
        this.linkText = linkText;
        this.tooltip = tooltip;
        this.iconUrl = iconUrl;
        this.hasIcon = hasIcon;
        this.hasTooltip = hasTooltip;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.styleClass = styleClass;
        this.moduleKey = moduleKey;
        // A null map is replaced by an empty one, so getHyperlink and getPageName need no null
        // check.
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public String getUrl()
    {
        return url;
    }

    public String getLinkText()
    {
        return linkText;
    }

    public String getTooltip()
    {
        return tooltip;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public boolean isHasIcon()
    {
        return hasIcon;
    }

    public boolean isHasTooltip()
    {
        return hasTooltip;
    }

    public int getIconWidth()
    {
        return iconWidth;
    }

    public int getIconHeight()
    {
        return iconHeight;
    }

    public String getStyleClass()
    {
        return styleClass;
    }

    public String getModuleKey()
    {
        return moduleKey;
    }

    /**
     * The map itself, the same one passed to the constructor; changes to it show through
     * getHyperlink and getPageName.
     */
    public Map<String, String> getParams()
    {
        return params;
    }

    /**
     * The history token of the in-place page this item opens, or null for a plain link.
     */
    public String getHyperlink()
    {
        return params.get("hyperlink");
    }

    /**
     * The title of the page this item opens; its link text unless a pageName param is given.
     */
    public String getPageName()
    {
        String pageName = params.get("pageName");
        // Falls back only when the param is absent; an empty pageName is returned as it is.
        return pageName != null ? pageName : linkText;
    }
}
