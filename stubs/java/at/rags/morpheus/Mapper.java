/* Stand-in for the JSON:API library at.rags.morpheus, which no registry serves: the members the app calls, written from its callers. */
package at.rags.morpheus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

/** Maps the parts of a JSON:API resource object onto a model, and a model back to a resource object. */
public class Mapper {
    private final AttributeMapper attributeMapper = new AttributeMapper();
    private final Deserializer deserializer = new Deserializer();

    public Resource mapAttributes(Resource resource, JSONObject attributes) {
        if (attributes == null) return resource;
        for (Field field : modelFields(resource)) {
            if (field.getAnnotation(Annotations.Relationship.class) == null) {
                attributeMapper.mapAttributeToObject(resource, attributes, field, jsonName(field));
            }
        }
        return resource;
    }

    public Links mapLinks(JSONObject links) {
        // This stub ignores the links object and always returns an empty Links, unlike Morpheus,
        // which reads the object's links into the Links it returns.
        return new Links();
    }

    HashMap<String, Object> mapMeta(JSONObject meta) {
        return attributeMapper.createMapFromJSONObject(meta);
    }

    /** Fills the relationship fields from the resources of "included"; a target not included keeps only its type and id. */
    Resource mapRelations(Resource resource, JSONObject relationships, List<Resource> included) throws Exception {
        if (relationships == null) return resource;
        for (Field field : modelFields(resource)) {
            Annotations.Relationship relationship = field.getAnnotation(Annotations.Relationship.class);
            JSONObject json = relationship == null ? null : relationships.optJSONObject(relationship.value());
            Object data = json == null ? null : json.opt("data");
            if (data instanceof JSONObject) {
                deserializer.setField(resource, field.getName(), find((JSONObject) data, included));
            } else if (data instanceof JSONArray) {
                ArrayList<Resource> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) data).length(); i++) list.add(find(((JSONArray) data).getJSONObject(i), included));
                deserializer.setField(resource, field.getName(), list);
            }
        }
        return resource;
    }

    private Resource find(JSONObject identifier, List<Resource> included) throws Exception {
        String type = identifier.getString("type"), id = identifier.getString("id");
        for (Resource r : included) {
            if (id.equals(r.getId()) && type.equals(Deserializer.typeOf(r))) return r;
        }
        Resource bare = Deserializer.createObjectFromString(type);
        bare.setId(id);
        return bare;
    }

    /** {"type", "id", "attributes": the non-null fields, "relationships": {name: {"data": identifiers}}}. */
    public <T extends Resource> HashMap<String, Object> createData(T resource, boolean includeAttributes) {
        HashMap<String, Object> data = identifier(resource);
        HashMap<String, Object> attributes = new HashMap<>();
        HashMap<String, Object> relationships = new HashMap<>();
        for (Field field : modelFields(resource)) {
            Object value = valueOf(field, resource);
            if (value == null) continue;
            Annotations.Relationship relationship = field.getAnnotation(Annotations.Relationship.class);
            if (relationship == null) {
                attributes.put(jsonName(field), value);
            } else if (value instanceof List) {
                ArrayList<Object> ids = new ArrayList<>();
                for (Object r : (List<?>) value) ids.add(identifier((Resource) r));
                relationships.put(relationship.value(), singleton("data", ids));
            } else {
                relationships.put(relationship.value(), singleton("data", identifier((Resource) value)));
            }
        }
        if (includeAttributes && !attributes.isEmpty()) data.put("attributes", attributes);
        if (!relationships.isEmpty()) data.put("relationships", relationships);
        return data;
    }

    public ArrayList<HashMap<String, Object>> createData(List<Resource> resources, boolean includeAttributes) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (Resource r : resources) list.add(createData(r, includeAttributes));
        return list;
    }

    /** The resource objects of everything the resource relates to. */
    public ArrayList<HashMap<String, Object>> createIncluded(Resource resource) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (Field field : modelFields(resource)) {
            Object value = field.getAnnotation(Annotations.Relationship.class) == null ? null : valueOf(field, resource);
            if (value instanceof Resource) list.add(createData((Resource) value, true));
            if (value instanceof List) for (Object r : (List<?>) value) list.add(createData((Resource) r, true));
        }
        return list;
    }

    private static HashMap<String, Object> identifier(Resource resource) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", Deserializer.typeOf(resource));
        if (resource.getId() != null) map.put("id", resource.getId());
        return map;
    }

    private static HashMap<String, Object> singleton(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static Object valueOf(Field field, Resource resource) {
        try {
            field.setAccessible(true);
            return field.get(resource);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static String jsonName(Field field) {
        SerializedName name = field.getAnnotation(SerializedName.class);
        return name == null ? field.getName() : name.value();
    }

    private static List<Field> modelFields(Resource resource) {
        List<Field> fields = new ArrayList<>();
        for (Field f : resource.getClass().getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) fields.add(f);
        }
        return fields;
    }
}
