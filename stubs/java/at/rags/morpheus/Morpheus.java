/* Stand-in for the JSON:API library at.rags.morpheus, which no registry serves: the members the app calls, written from its callers. */
package at.rags.morpheus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

/** Reads a JSON:API document into models of the registered classes, and writes one back. */
public class Morpheus {

    /** Throws on malformed JSON and on a primary resource of a type with no registered class. */
    public JsonApiObject parse(String jsonString) throws Exception {
        JSONObject root = new JSONObject(jsonString);
        Mapper mapper = Factory.getMapper();
        JsonApiObject document = new JsonApiObject();

        List<Resource> included = new ArrayList<>();
        List<JSONObject> includedJson = new ArrayList<>();
        JSONArray includedArray = root.optJSONArray("included");
        for (int i = 0; includedArray != null && i < includedArray.length(); i++) {
            try {
                included.add(Factory.newObjectFromJSONObject(includedArray.getJSONObject(i)));
                includedJson.add(includedArray.getJSONObject(i));
            } catch (Exception e) {
                Logger.debug("Included resource left out: " + e.getMessage());
            }
        }
        for (int i = 0; i < included.size(); i++) {
            mapper.mapRelations(included.get(i), includedJson.get(i).optJSONObject("relationships"), included);
        }

        Object data = root.opt("data");
        if (data instanceof JSONObject) {
            document.setResource(resource((JSONObject) data, included));
        } else if (data instanceof JSONArray) {
            List<Resource> resources = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) data).length(); i++) resources.add(resource(((JSONArray) data).getJSONObject(i), included));
            document.setResources(resources);
        }
        document.setIncluded(included);

        JSONArray errors = root.optJSONArray("errors");
        if (errors != null) {
            List<Error> list = new ArrayList<>();
            for (int i = 0; i < errors.length(); i++) {
                JSONObject e = errors.getJSONObject(i);
                JSONObject meta = e.optJSONObject("meta");
                list.add(new Error(e.optString("status", null), e.optString("code", null), e.optString("title", null),
                        e.optString("detail", null), meta == null ? null : mapper.mapMeta(meta)));
            }
            document.setErrors(list);
        }
        JSONObject meta = root.optJSONObject("meta");
        if (meta != null) document.setMeta(mapper.mapMeta(meta));
        JSONObject links = root.optJSONObject("links");
        if (links != null) document.setLinks(mapper.mapLinks(links));
        return document;
    }

    private static Resource resource(JSONObject data, List<Resource> included) throws Exception {
        Resource resource = Factory.newObjectFromJSONObject(data);
        return Factory.getMapper().mapRelations(resource, data.optJSONObject("relationships"), included);
    }

    /** The document's "data": the resource object of its resource, or of each of its resources. */
    public String createJson(@Nullable JsonApiObject jsonApiObject, @Nullable Boolean addIncluded) {
        // In this stub, addIncluded is ignored and only "data" is written; Morpheus itself also
        // writes an "included" array when addIncluded is true.
        HashMap<String, Object> root = new HashMap<>();
        if (jsonApiObject.getResource() != null) root.put("data", Factory.getMapper().createData(jsonApiObject.getResource(), true));
        if (jsonApiObject.getResources() != null) root.put("data", Factory.getMapper().createData(jsonApiObject.getResources(), true));
        return new Gson().toJson(root);
    }
}
