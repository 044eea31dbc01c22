/* Stand-in for the JSON:API library at.rags.morpheus, which no registry serves: the members the app calls, written from its callers. */
package at.rags.morpheus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

/** Puts one JSON attribute into one model field. */
public class AttributeMapper {
    private final Deserializer deserializer = new Deserializer();
    private final Gson gson = new Gson();

    public void mapAttributeToObject(Resource resource, JSONObject attributes, Field field, String jsonFieldName) {
        Object value = attributes.opt(jsonFieldName);
        if (value == null) return;
        if (value instanceof JSONObject || value instanceof JSONArray) {
            value = gson.fromJson(value.toString(), field.getGenericType());
        }
        deserializer.setField(resource, field.getName(), value);
    }

    /** A JSON object as a map, nested objects and arrays as maps and lists. */
    public HashMap<String, Object> createMapFromJSONObject(JSONObject jsonObject) {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, plain(jsonObject.opt(key)));
        }
        return map;
    }

    private Object plain(Object value) {
        if (value instanceof JSONObject) return createMapFromJSONObject((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(plain(array.opt(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
