/*
 * Converts between JSON text and objects with Gson. Single objects go through one shared instance,
 * while array parsing and the exception-catching serializer create a fresh Gson for each element
 * or call.
 */
package com.evrirex.ott.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Json解析工具
 */
public class JsonUtils {

    /**
     * A single Gson instance serves every caller, which works because Gson instances are
     * thread-safe.
     */
    private static Gson gson = new Gson();

    public static <T> T fromJson2(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> String toJson2(T object) {
        return gson.toJson(object);
    }

    /**
     * 将json转换成ArrayList
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        // Throws IllegalStateException when the top-level JSON is not an array; each element is
        // decoded on its own against cls, so no generic type token is needed.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            list.add(new Gson().fromJson(elem, cls));
        }
        return list;
    }

    /**
     * Null input, any Exception and any Error all return "", so an empty result does not show
     * which of these happened; failures are logged.
     */
    public static String toJsonSafe(Object object) {
        try {
            if (object == null) {
                return "";
            }
            Gson gson = new Gson();
            return gson.toJson(object);
        } catch (Exception e) {
            Logger.e("exception:", e.toString());
            return "";
        } catch (Error e) {
            Logger.e("error:", e.toString());
            return "";
        }
    }
}
