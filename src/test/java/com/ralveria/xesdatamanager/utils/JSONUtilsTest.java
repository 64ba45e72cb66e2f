/*
 * Checks JSONUtils' readers. Each one returns the caller's default for a null object, a missing
 * key, a JSON null or a value of the wrong type, and converts numbers and numeric strings the way
 * callers read them. parseKeyAndValueToMapObject gives a map that keeps JSON null as null.
 */
package com.ralveria.xesdatamanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

public class JSONUtilsTest {
    private final JSONObject defObject = new JSONObject();
    private final JSONArray defArray = new JSONArray();

    @Test
    public void missingKeysNullsAndNullObjectsGiveTheDefault() throws Exception {
        JSONObject o = new JSONObject("{\"n\":null,\"s\":\"x\",\"o\":{}}");
        // Running the same checks on null and on the object shows that a null object behaves like
        // one lacking the key.
        for (JSONObject obj : new JSONObject[]{null, o}) {
            assertEquals(9, JSONUtils.getInt(obj, "n", 9));
            assertEquals(9L, JSONUtils.getLong(obj, "missing", 9L));
            assertNull(JSONUtils.getString(obj, "n", null));
            assertSame(defObject, JSONUtils.getJSONObject(obj, "s", defObject));
            // assertSame requires the default instance itself to come back, not an equal one.
            assertSame(defArray, JSONUtils.getJSONArray(obj, "o", defArray));
        }
        assertEquals(9, JSONUtils.getInt(o, "s", 9));
        assertEquals("d", JSONUtils.getString("not json", "s", "d"));
        assertNull(JSONUtils.parseKeyAndValueToMapObject(null));
    }

    @Test
    public void valuesConvertAsCallersReadThem() throws Exception {
        JSONObject o = new JSONObject("{\"error\":-1,\"num\":\"12\",\"latest\":5000000000,\"n\":null}");
        assertEquals("-1", JSONUtils.getString(o, "error", null));
        assertEquals("-1", JSONUtils.getString(o.toString(), "error", null));
        assertEquals(12, JSONUtils.getInt(o, "num", 0));
        assertEquals(5000000000L, JSONUtils.getLong(o, "latest", 0));

        Map<String, Object> map = JSONUtils.parseKeyAndValueToMapObject(o);
        assertEquals(Integer.valueOf(-1), map.get("error"));
        assertNull(map.get("n"));
        // The returned map must accept new entries without throwing.
        map.put("added", 1);
    }
}
