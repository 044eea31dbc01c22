/* Stand-in for the JSON:API library at.rags.morpheus, which no registry serves: the members the app calls, written from its callers. */
package at.rags.morpheus;

import java.util.HashMap;

/** One entry of a document's "errors" array. */
public class Error {
    private String status;
    private String code;
    private String title;
    private String detail;
    private HashMap<String, Object> meta;

    public String getStatus() { return status; }
    public String getCode() { return code; }
    public String getTitle() { return title; }
    public String getDetail() { return detail; }
    public HashMap<String, Object> getMeta() { return meta; }

    Error(String status, String code, String title, String detail, HashMap<String, Object> meta) {
        this.status = status;
        this.code = code;
        this.title = title;
        this.detail = detail;
        this.meta = meta;
    }
}
