/* Stand-in for the JSON:API library at.rags.morpheus, which no registry serves: the members the app calls, written from its callers. */
package at.rags.morpheus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Knows the model class of each JSON:API type and sets fields on resources. */
public class Deserializer {
    private static final Map<String, Class<? extends Resource>> classes = new HashMap<>();

    public static void registerResourceClass(String type, Class<? extends Resource> resourceClass) {
        classes.put(type, resourceClass);
    }

    static Resource createObjectFromString(String type) throws Exception {
        Class<? extends Resource> resourceClass = classes.get(type);
        if (resourceClass == null) throw new Exception("No class registered for JSON:API type " + type);
        return resourceClass.getDeclaredConstructor().newInstance();
    }

    static String typeOf(Resource resource) {
        for (Map.Entry<String, Class<? extends Resource>> e : classes.entrySet()) {
            if (e.getValue() == resource.getClass()) return e.getKey();
        }
        return null;
    }

    /** Sets the named field; JSON null becomes null and numbers take the field's number type. */
    public Resource setField(Resource resource, String fieldName, Object value) {
        try {
            Field field = findField(resource.getClass(), fieldName);
            field.setAccessible(true);
            if (value == JSONObject.NULL) value = null;
            if (value instanceof Number) value = toNumberType((Number) value, field.getType());
            field.set(resource, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.debug("Cannot set " + fieldName + ": " + e);
        }
        return resource;
    }

    static Field findField(Class<?> c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object toNumberType(Number n, Class<?> type) {
        if (type == Integer.class || type == int.class) return n.intValue();
        if (type == Long.class || type == long.class) return n.longValue();
        if (type == Double.class || type == double.class) return n.doubleValue();
        if (type == Float.class || type == float.class) return n.floatValue();
        return n;
    }
}
