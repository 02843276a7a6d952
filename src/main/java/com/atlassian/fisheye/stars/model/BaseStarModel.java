/*
 * Holds one user's star as plain fields. These are the owner and an item type, plus up to five
 * string, five integer and two text keys that identify the starred item, an optional label, and a
 * last-changed time in milliseconds. The keyed constructor copies every key field from a StarKey,
 * normalizes the user name and stamps the current time. The protected constructor and the setters
 * let an instance be filled field by field. getName picks what to display from the label and the
 * keys.
 */
package com.atlassian.fisheye.stars.model;

import com.evbevex.fisheye.user.UserManager;

/**
 * The stored form of a star (table cru_star): its owner, the item's key fields, a label and the time
 * it was last changed.
 */
public class BaseStarModel implements Star {
    /**
     * Null until setId assigns it; the keyed constructor leaves it unset.
     */
    private Integer id;
    private String userName;
    private String itemType;
    private String stringKey1;
    private String stringKey2;
    private String stringKey3;
    private String stringKey4;
    private String stringKey5;
    private Integer intKey1;
    private Integer intKey2;
    private Integer intKey3;
    private Integer intKey4;
    private Integer intKey5;
    private String textKey1;
    private String textKey2;
    private String label;
    /**
     * Milliseconds since the epoch as System.currentTimeMillis gives them; the keyed constructor
     * and setLabel stamp it, setDateTimeUpdated stores any value as given.
     */
    private long dateTimeUpdated;

    /**
     * Leaves every field unset, so dateTimeUpdated is 0 until a setter fills it.
     */
    protected BaseStarModel() {
    }

    /**
     * A new star of the named user (stored normalized) on the keyed item.
     */
    public BaseStarModel(String userName, StarKey key) {
        // The name is normalized only here; a name set later through setUserName is kept exactly
        // as given.
        this.userName = UserManager.USERNAME_NORMALIZATION.apply(userName);
        // Each key field is copied as the key returns it, nulls included.
        this.itemType = key.getItemType();
        this.stringKey1 = key.getStringKey1();
        this.stringKey2 = key.getStringKey2();
        this.stringKey3 = key.getStringKey3();
        this.stringKey4 = key.getStringKey4();
        this.stringKey5 = key.getStringKey5();
        this.intKey1 = key.getIntKey1();
        this.intKey2 = key.getIntKey2();
        this.intKey3 = key.getIntKey3();
        this.intKey4 = key.getIntKey4();
        this.intKey5 = key.getIntKey5();
        this.textKey1 = key.getTextKey1();
        this.textKey2 = key.getTextKey2();
        // Creation counts as the first update.
        this.dateTimeUpdated = System.currentTimeMillis();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getStringKey1() {
        return stringKey1;
    }

    public void setStringKey1(String stringKey1) {
        this.stringKey1 = stringKey1;
    }

    public String getStringKey2() {
        return stringKey2;
    }

    public void setStringKey2(String stringKey2) {
        this.stringKey2 = stringKey2;
    }

    public String getStringKey3() {
        return stringKey3;
    }

    public void setStringKey3(String stringKey3) {
        this.stringKey3 = stringKey3;
    }

    public String getStringKey4() {
        return stringKey4;
    }

    public void setStringKey4(String stringKey4) {
        this.stringKey4 = stringKey4;
    }

    public String getStringKey5() {
        return stringKey5;
    }

    public void setStringKey5(String stringKey5) {
        this.stringKey5 = stringKey5;
    }

    public Integer getIntKey1() {
        return intKey1;
    }

    public void setIntKey1(Integer intKey1) {
        this.intKey1 = intKey1;
    }

    public Integer getIntKey2() {
        return intKey2;
    }

    public void setIntKey2(Integer intKey2) {
        this.intKey2 = intKey2;
    }

    public Integer getIntKey3() {
        return intKey3;
    }

    public void setIntKey3(Integer intKey3) {
        this.intKey3 = intKey3;
    }

    public Integer getIntKey4() {
        return intKey4;
    }

    public void setIntKey4(Integer intKey4) {
        this.intKey4 = intKey4;
    }

    public Integer getIntKey5() {
        return intKey5;
    }

    public void setIntKey5(Integer intKey5) {
        this.intKey5 = intKey5;
    }

    public String getTextKey1() {
        return textKey1;
    }

    public void setTextKey1(String textKey1) {
        this.textKey1 = textKey1;
    }

    public String getTextKey2() {
        return textKey2;
    }

    public void setTextKey2(String textKey2) {
        this.textKey2 = textKey2;
    }

    public String getLabel() {
        return label;
    }

    /** A new label also marks the star as updated now. */
    public void setLabel(String label) {
        this.label = label;
        this.dateTimeUpdated = System.currentTimeMillis();
    }

    public long getDateTimeUpdated() {
        return dateTimeUpdated;
    }

    /**
     * Stores the time as given, without stamping the current time as setLabel does.
     */
    public void setDateTimeUpdated(long dateTimeUpdated) {
        this.dateTimeUpdated = dateTimeUpdated;
    }

    /** The label when there is one, else the item's first key. */
    public String getName() {
        // An empty label counts as no label and falls through to the keys.
        if (label != null && label.length() > 0) {
            return label;
        }
        // Example: label "", stringKey1 null and intKey1 42 give "42"; with intKey1 also null the
        // item type is returned.
        return stringKey1 != null ? stringKey1 : (intKey1 != null ? String.valueOf(intKey1) : itemType);
    }

    public String getLink() {
        return null;
    }

    /**
     * Reports the item as present without looking it up.
     */
    public boolean targetExists() {
        return true;
    }
}
