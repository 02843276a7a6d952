/*
 * Carries a star's key fields from StarKey, plus its database id, label, link and name, for use in
 * tags. It can be built from raw key values, from a stored Star, or from a bare StarKey. The last
 * form gives an entry with no id, which counts as not starred.
 */
package com.atlassian.fisheye.stars.tags;

import com.atlassian.fisheye.stars.StarType;
import com.atlassian.fisheye.stars.model.Star;
import com.atlassian.fisheye.stars.model.StarKey;

public class StarData extends StarKey {
    private final Integer id;
    private final String label;
    private String link;
    private String name;

    public StarData(Integer id,
                    String itemType,
                    String stringKey1,
                    String stringKey2,
                    String stringKey3,
                    String stringKey4,
                    String stringKey5,
                    Integer intKey1,
                    Integer intKey2,
                    Integer intKey3,
                    Integer intKey4,
                    Integer intKey5,
                    String textKey1,
                    String textKey2,
                    String label, String link, String name) {
        super(itemType, stringKey1, stringKey2, stringKey3, stringKey4, stringKey5, intKey1, intKey2, intKey3, intKey4, intKey5, textKey1, textKey2);
        this.id = id;
        this.label = label;
        this.name = name;
        this.link = link;
    }

    /**
     * Copies every key field and the stored id, label, name and link from a persisted star, so
     * isOn is true whenever star.getId() is non-null.
     */
    public StarData(Star star) {
        super(star.getItemType(),
                star.getStringKey1(), star.getStringKey2(), star.getStringKey3(), star.getStringKey4(), star.getStringKey5(),
                star.getIntKey1(), star.getIntKey2(), star.getIntKey3(), star.getIntKey4(), star.getIntKey5(),
                star.getTextKey1(), star.getTextKey2());
        id = star.getId();
        label = star.getLabel();
        name = star.getName();
        link = star.getLink();
    }

    /**
     * Builds an unstarred entry for a key: id, label, link and name are all null, so isOn returns
     * false.
     */
    public StarData(StarKey star) {
        super(star.getItemType(),
                star.getStringKey1(), star.getStringKey2(), star.getStringKey3(), star.getStringKey4(), star.getStringKey5(),
                star.getIntKey1(), star.getIntKey2(), star.getIntKey3(), star.getIntKey4(), star.getIntKey5(),
                star.getTextKey1(), star.getTextKey2());
        id = null;
        label = null;
        link = null;
        name = null;
    }

    /**
     * A non-null id is the only test of whether the item is starred; label, link and name are not
     * checked.
     */
    public boolean isOn() {
        return id != null;
    }

    public Integer getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "StarData{" +
                "id=" + id +
                ", label=" + label +
                "} " + super.toString();
    }

    /**
     * Bean-style accessor so property readers can get the toString form, which includes id and
     * label but not link or name.
     */
    public String getAsString() {
        return toString();
    }

    /**
     * Resolves the stored item type key to its StarType through StarType.getById.
     */
    public StarType getType() {
        return StarType.getById(getItemType());
    }
}
