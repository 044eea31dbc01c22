/* Stand-in for the JSON:API library at.rags.morpheus, which no registry serves: the members the app calls, written from its callers. */
package at.rags.morpheus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class Annotations {
    /** Marks a field filled from the JSON:API relationship of this name. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Relationship {
        String value();
    }
}
