/* Stand-in for the JSON:API library at.rags.morpheus, which no registry serves: the members the app calls, written from its callers. */
package at.rags.morpheus;

import java.util.HashMap;

/** Base of every JSON:API model: its id, links and meta. Transient, so Gson leaves them to the models' own fields. */
public class Resource {
    private transient String resourceId;
    private transient Links links;
    private transient HashMap<String, Object> meta;

    public String getId() { return resourceId; }
    public void setId(String id) { this.resourceId = id; }
    public Links getLinks() { return links; }
    public void setLinks(Links links) { this.links = links; }
    public HashMap<String, Object> getMeta() { return meta; }
    public void setMeta(HashMap<String, Object> meta) { this.meta = meta; }
}
