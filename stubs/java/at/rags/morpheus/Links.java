/* Stand-in for the JSON:API library at.rags.morpheus, which no registry serves: the members the app calls, written from its callers. */
package at.rags.morpheus;

/** The links object of a document or resource; subclasses add the keys they read. */
public class Links {
}
