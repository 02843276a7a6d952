package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.List;

/**
 * The attributes of a repository's checkout URL, as keys and values matched by position.
 */
public class CheckoutURLAttributes implements Serializable
{
    private List<String> keys;
    private List<String> values;

    public CheckoutURLAttributes()
    {
    }

    /**
     * Keys and values pair by index, so both lists must be the same length. Nothing here checks
     * that.
     */
    public CheckoutURLAttributes(List<String> keys, List<String> values)
    {
        this.keys = keys;
        this.values = values;
    }

    public List<String> getKeys()
    {
        return keys;
    }

    public List<String> getValues()
    {
        return values;
    }
}
