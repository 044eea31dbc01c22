/* Stand-in for the JSON:API library at.rags.morpheus, which no registry serves: the members the app calls, written from its callers. */
package at.rags.morpheus;

import java.util.HashMap;
import java.util.List;

/** A parsed JSON:API document, or one to be written. */
public class JsonApiObject {
    private Resource resource;
    private List<Resource> resources;
    private List<Resource> included;
    private List<Error> errors;
    private HashMap<String, Object> meta;
    private Links links;

    public Resource getResource() { return resource; }
    public void setResource(Resource resource) { this.resource = resource; }
    public List<Resource> getResources() { return resources; }
    public void setResources(List<Resource> resources) { this.resources = resources; }
    public List<Resource> getIncluded() { return included; }
    public void setIncluded(List<Resource> included) { this.included = included; }
    public List<Error> getErrors() { return errors; }
    public void setErrors(List<Error> errors) { this.errors = errors; }
    public HashMap<String, Object> getMeta() { return meta; }
    public void setMeta(HashMap<String, Object> meta) { this.meta = meta; }
    public Links getLinks() { return links; }
    public void setLinks(Links links) { this.links = links; }
}
