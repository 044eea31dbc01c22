/* Stand-in for the JSON:API library at.rags.morpheus, which no registry serves: the members the app calls, written from its callers. */
package at.rags.morpheus;

public class Logger {
    public static void debug(String message) {
        android.util.Log.d("Morpheus", message);
    }
}
