package com.atlassian.fisheye.stars.model;

/**
 * A user's star on an item: the item's key fields, the owner's label, and the item's name and link.
 */
public interface Star {
    Integer getId();
    String getUserName();
    String getItemType();
    String getStringKey1();
    String getStringKey2();
    String getStringKey3();
    String getStringKey4();
    String getStringKey5();
    Integer getIntKey1();
    Integer getIntKey2();
    Integer getIntKey3();
    Integer getIntKey4();
    Integer getIntKey5();
    String getTextKey1();
    String getTextKey2();
    /**
     * The owner's own name for the star; it may be null or empty.
     */
    String getLabel();
    /** The display name of the starred item. */
    String getName();
    /** The link to the starred item, relative to the context. */
    String getLink();
    /** False once the starred item is gone; such stars are hidden from lookups. */
    boolean targetExists();
}
