package uk.co.bralenix.androidclient.webservice;

/**
 * Receives the answer to a request whose result is at most a message.
 * <p>
 * Written in Java, without nullability annotations, so that Kotlin implementations may declare
 * the parameters nullable or not.
 */
public interface CHCGenericCallback {
    /**
     * Called when the request succeeded, with the webservice's message, or null.
     * Some implementations declare it non-null (search, location, profile views): give them a
     * string.
     */
    void onSuccess(String result);

    /**
     * Called when the request failed at a low level, with no answer from the webservice.
     */
    void onFailure(Throwable t);

    /**
     * Called when the webservice answered with an error; resolvableByUpgrade says whether a
     * membership upgrade would lift it.
     */
    void onError(int code, String message, boolean resolvableByUpgrade);

    /**
     * {@link #onError(int, String, boolean)} for errors that no upgrade can lift.
     */
    default void onError(int code, String message) {
        onError(code, message, false);
    }
}
