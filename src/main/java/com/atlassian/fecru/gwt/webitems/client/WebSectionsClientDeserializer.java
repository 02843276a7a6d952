/*
 * Turns a JSON string into WebSection objects on the GWT client: the top-level array yields one
 * section per object, each section's items array yields one WebItem per object, and each item's
 * params object becomes a string map. Field helpers map absent or wrongly typed values to null,
 * false or 0 instead of failing.
 */
package com.atlassian.fecru.gwt.webitems.client;

import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONBoolean;
import com.google.gwt.json.client.JSONNull;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebSectionsClientDeserializer
{

    public static List<WebSection> deserialize(String json)
    {
        // A null string yields an empty list without parsing.
        if (json != null)
        {
            JSONArray jsonWebSections = JSONParser.parse(json).isArray();
            return toSections(jsonWebSections);
        }
        return new ArrayList<WebSection>();
    }

    private static List<WebSection> toSections(JSONArray jsonWebSections)
    {
        // Sized to the array length since exactly one section is added per element.
        List<WebSection> sections = new ArrayList<WebSection>(jsonWebSections.size());
        for (int i = 0; i < jsonWebSections.size(); i++)
        {
            JSONObject jsonWebSection = jsonWebSections.get(i).isObject();
            sections.add(toSection(jsonWebSection));
        }
        return sections;
    }

    private static WebSection toSection(JSONObject jsonWebSection)
    {
        // Missing text fields come back null via stringField; the items field is read directly as
        // an array.
        return new WebSection(stringField(jsonWebSection, "name"), stringField(jsonWebSection, "key"), stringField(jsonWebSection, "location"),
                stringField(jsonWebSection, "labelText"), toItems(jsonWebSection.get("items").isArray()));
    }

    private static List<WebItem> toItems(JSONArray jsonWebItems)
    {
        List<WebItem> items = new ArrayList<WebItem>(jsonWebItems.size());
        for (int i = 0; i < jsonWebItems.size(); i++)
        {
            JSONObject jsonWebItem = jsonWebItems.get(i).isObject();
            items.add(toItem(jsonWebItem));
        }
        return items;
    }

    private static WebItem toItem(JSONObject jsonWebItem)
    {
        // Numbers arrive as doubles and are truncated to int, so an iconWidth of 16.9 becomes 16
        // and a missing one becomes 0.
        return new WebItem(stringField(jsonWebItem, "url"), stringField(jsonWebItem, "linkText"),
                stringField(jsonWebItem, "tooltip"), stringField(jsonWebItem, "iconUrl"),
                booleanField(jsonWebItem, "hasIcon"), booleanField(jsonWebItem, "hasTooltip"),
                (int) numberField(jsonWebItem, "iconWidth"), (int) numberField(jsonWebItem, "iconHeight"),
                stringField(jsonWebItem, "styleClass"), stringField(jsonWebItem, "moduleKey"),
                toMap(jsonWebItem.get("params").isObject()));
    }

    //
    // Utility methods
    //

    private static JSONValue field(JSONObject webItem, String name)
    {
        JSONValue value = webItem.get(name);
        // An absent key becomes JSONNull so the callers' isString, isBoolean and isNumber checks
        // return null and fall back to defaults instead of dereferencing null.
        return value == null ? JSONNull.getInstance() : value;
    }

    private static String stringField(JSONObject webItem, String name)
    {
        JSONString asString = field(webItem, name).isString();
        return asString == null ? null : asString.stringValue();
    }

    private static boolean booleanField(JSONObject webItem, String name)
    {
        JSONBoolean asBoolean = field(webItem, name).isBoolean();
        // Anything not a JSON boolean, including a string such as "true", reads as false.
        return asBoolean == null ? false : asBoolean.booleanValue();
    }

    private static double numberField(JSONObject webItem, String name)
    {
        JSONNumber asNumber = field(webItem, name).isNumber();
        return asNumber == null ? 0 : asNumber.doubleValue();
    }

    private static Map<String, String> toMap(JSONObject jsonObj)
    {
        Map<String, String> map = new HashMap<String, String>();
        // A params value that is not a JSON object, such as JSON null, arrives here as null and
        // gives an empty map.
        if (jsonObj != null)
        {
            for (String key : jsonObj.keySet())
            {
                String value = jsonObj.get(key).isString().stringValue();
                map.put(key, value);
            }
        }
        return map;
    }
}
