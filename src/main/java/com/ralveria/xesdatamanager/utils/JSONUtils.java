/*
 * Static readers that pull typed values out of org.json objects and return the caller's default on
 * a null object, null key, missing key or JSON null. Two converters move between JSONObject and
 * maps. The overload that takes JSON text parses it first and gives the default for text that
 * doesn't parse.
 */
package com.ralveria.xesdatamanager.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Null-safe readers for org.json values: a null object, a missing key, a JSON null or a value of
 * another type gives the default.
 */
public class JSONUtils {

    public static int getInt(JSONObject obj, String key, int def) {
        // isNull is true both for a missing key and for JSON null, so neither reaches optInt;
        // optInt still converts a numeric string such as "12", and gives def for text that isn't a
        // number.
        if (obj == null || key == null || obj.isNull(key)) return def;
        return obj.optInt(key, def);
    }

    public static long getLong(JSONObject obj, String key, long def) {
        if (obj == null || key == null || obj.isNull(key)) return def;
        return obj.optLong(key, def);
    }

    public static String getString(JSONObject obj, String key, String def) {
        if (obj == null || key == null || obj.isNull(key)) return def;
        // Unlike the number readers there is no type check: String.valueOf turns any value into
        // text, so 5 becomes "5" and a nested object becomes its JSON text.
        return String.valueOf(obj.opt(key));
    }

    public static String getString(String json, String key, String def) {
        if (json == null) return def;
        try {
            return getString(new JSONObject(json), key, def);
        } catch (JSONException e) {
            return def;
        }
    }

    public static JSONObject getJSONObject(JSONObject obj, String key, JSONObject def) {
        if (obj == null || key == null) return def;
        // optJSONObject gives null for a missing key, JSON null or a value that isn't an object,
        // so all three cases end in def.
        JSONObject value = obj.optJSONObject(key);
        return value != null ? value : def;
    }

    public static JSONArray getJSONArray(JSONObject obj, String key, JSONArray def) {
        if (obj == null || key == null) return def;
        JSONArray value = obj.optJSONArray(key);
        return value != null ? value : def;
    }

    /**
     * The object's values as they were parsed (an int stays Integer); JSON null becomes null.
     */
    public static Map<String, Object> parseKeyAndValueToMapObject(JSONObject obj) {
        if (obj == null) return null;
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = obj.opt(key);
            // The JSONObject.NULL sentinel becomes a Java null, which HashMap accepts, so callers
            // can test entries with == null.
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    public static JSONObject getJSONFromMapMapObject(Map<String, Map<String, Object>> map) {
        if (map == null) return null;
        try {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, Map<String, Object>> entry : map.entrySet()) {
                // A null inner map is stored as JSON null; every other inner map is wrapped as a
                // nested JSONObject.
                obj.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : new JSONObject(entry.getValue()));
            }
            return obj;
        } catch (Exception e) {
            // Any failure while building gives null rather than a partly filled object.
            e.printStackTrace();
            return null;
        }
    }
}
