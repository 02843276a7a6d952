/*
 * Holds an immutable item type plus optional string, integer and text keys, all of which may be
 * null. asMap turns the key into a map of only the fields that are set, in declaration order, and
 * toString prints that map. Star factories check keys through that map; UserStarFactory, for
 * example, requires its size to be exactly 2, meaning the item type and stringKey1 with nothing
 * else. isClobType picks out the two text keys by field name.
 */
package com.atlassian.fisheye.stars.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What identifies a starred item: its type and up to five string, five integer and two text keys.
 */
public class StarKey {
    /**
     * All fields are final and set only by the constructor, so a key cannot change after it is
     * made.
     */
    private final String itemType;
    private final String stringKey1;
    private final String stringKey2;
    private final String stringKey3;
    private final String stringKey4;
    private final String stringKey5;
    private final Integer intKey1;
    private final Integer intKey2;
    private final Integer intKey3;
    private final Integer intKey4;
    private final Integer intKey5;
    private final String textKey1;
    private final String textKey2;

    /**
     * The arguments follow field order, and nulls are accepted without checks; each StarFactory's
     * validateKey decides which combinations fit its item type.
     */
    public StarKey(String itemType, String stringKey1, String stringKey2, String stringKey3, String stringKey4, String stringKey5,
                   Integer intKey1, Integer intKey2, Integer intKey3, Integer intKey4, Integer intKey5,
                   String textKey1, String textKey2) {
        this.itemType = itemType;
        this.stringKey1 = stringKey1;
        this.stringKey2 = stringKey2;
        this.stringKey3 = stringKey3;
        this.stringKey4 = stringKey4;
        this.stringKey5 = stringKey5;
        this.intKey1 = intKey1;
        this.intKey2 = intKey2;
        this.intKey3 = intKey3;
        this.intKey4 = intKey4;
        this.intKey5 = intKey5;
        this.textKey1 = textKey1;
        this.textKey2 = textKey2;
    }

    /** The text keys are stored as clobs. */
    public static boolean isClobType(String fieldName) {
        // Matches the exact field names that asMap uses, so any other name, including null, gives
        // false.
        return "textKey1".equals(fieldName) || "textKey2".equals(fieldName);
    }

    /**
     * @return the item type and the keys that are set, by field name, in field order
     */
    public Map<String, Object> asMap() {
        // A LinkedHashMap keeps insertion order, so the entries always follow field order, with
        // unset fields left out.
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        put(m, "itemType", itemType);
        put(m, "stringKey1", stringKey1);
        put(m, "stringKey2", stringKey2);
        put(m, "stringKey3", stringKey3);
        put(m, "stringKey4", stringKey4);
        put(m, "stringKey5", stringKey5);
        put(m, "intKey1", intKey1);
        put(m, "intKey2", intKey2);
        put(m, "intKey3", intKey3);
        put(m, "intKey4", intKey4);
        put(m, "intKey5", intKey5);
        put(m, "textKey1", textKey1);
        put(m, "textKey2", textKey2);
        return m;
    }

    private static void put(Map<String, Object> m, String name, Object value) {
        // Only null is skipped, so an empty string still counts toward the map's size. A key with
        // only itemType and stringKey1 gives a map of size 2.
        if (value != null) {
            m.put(name, value);
        }
    }

    public String getItemType() {
        return itemType;
    }

    public String getStringKey1() {
        return stringKey1;
    }

    public String getStringKey2() {
        return stringKey2;
    }

    public String getStringKey3() {
        return stringKey3;
    }

    public String getStringKey4() {
        return stringKey4;
    }

    public String getStringKey5() {
        return stringKey5;
    }

    public Integer getIntKey1() {
        return intKey1;
    }

    public Integer getIntKey2() {
        return intKey2;
    }

    public Integer getIntKey3() {
        return intKey3;
    }

    public Integer getIntKey4() {
        return intKey4;
    }

    public Integer getIntKey5() {
        return intKey5;
    }

    public String getTextKey1() {
        return textKey1;
    }

    public String getTextKey2() {
        return textKey2;
    }

    @Override
    public String toString() {
        // Prints "StarKey" followed by the map, for example StarKey{itemType=A, stringKey1=B}.
        // This is the text that appears in StarInvalidKeyException messages.
        return "StarKey" + asMap();
    }
}
