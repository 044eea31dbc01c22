package uk.co.bralenix.androidclient.webservice;

import java.util.ArrayList;

import uk.co.bralenix.androidclient.model.CHCTag;

/**
 * Receives the tags (keywords) of a service.
 * <p>
 * Written in Java, without nullability annotations, so that Kotlin implementations may declare
 * the parameters nullable or not.
 */
public interface CHCServiceTagsCallback {
    /**
     * Called when the request succeeded, with the tags, or null. Some implementations declare the
     * list non-null.
     */
    void onSuccess(ArrayList<CHCTag> result);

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

    /**
     * Called last, once the request has finished, whatever its outcome.
     */
    void onCompletion();
}
