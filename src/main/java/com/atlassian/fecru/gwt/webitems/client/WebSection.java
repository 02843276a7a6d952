/*
 * Serializable value holding a web section's name, key, location, label text and WebItem list; the
 * no-argument constructor lets GWT RPC rebuild it, leaving fields null until filled.
 */
package com.atlassian.fecru.gwt.webitems.client;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

public class WebSection implements IsSerializable
{

    private String name;
    private String key;
    private String location;
    private String labelText;
    private List<WebItem> items;

    public WebSection()
    {
        //for deserializing
    }

    public WebSection(String name, String key, String location, String labelText, List<WebItem> items)
    {
        this.name = name;
        this.key = key;
        this.location = location;
        this.labelText = labelText;
        // The list is stored as given, not copied, so later changes by the caller show through
        // getItems.
        this.items = items;
    }

    public String getName()
    {
        return name;
    }

    public String getKey()
    {
        return key;
    }

    public String getLocation()
    {
        return location;
    }

    public String getLabelText()
    {
        return labelText;
    }

    public List<WebItem> getItems()
    {
        return items;
    }
}
