/* Stand-in for the JSON:API library at.rags.morpheus, which no registry serves: the members the app calls, written from its callers. */
package at.rags.morpheus;

import java.util.List;

import org.json.JSONObject;

/** Makes model objects from resource objects with the mapper that was set. */
public class Factory {
    private static Mapper mapper = new Mapper();

    public static void setMapper(Mapper newMapper) {
        mapper = newMapper;
    }

    static Mapper getMapper() {
        return mapper;
    }

    /** A model of the registered class of the object's "type"; relationships are left to mapRelations. */
    static Resource newObjectFromJSONObject(JSONObject data) throws Exception {
        Resource resource = Deserializer.createObjectFromString(data.getString("type"));
        resource.setId(data.optString("id", null));
        mapper.mapAttributes(resource, data.optJSONObject("attributes"));
        JSONObject links = data.optJSONObject("links");
        if (links != null) resource.setLinks(mapper.mapLinks(links));
        JSONObject meta = data.optJSONObject("meta");
        if (meta != null) resource.setMeta(mapper.mapMeta(meta));
        return resource;
    }
}
