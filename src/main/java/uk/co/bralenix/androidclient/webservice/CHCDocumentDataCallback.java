package uk.co.bralenix.androidclient.webservice;

/**
 * Receives the bytes of a downloaded document, certificate or handout.
 * <p>
 * Written in Java, without nullability annotations, so that Kotlin implementations may declare
 * the parameters nullable or not.
 */
public interface CHCDocumentDataCallback {
    /**
     * Called when the request succeeded, with the file's bytes. Some implementations declare it
     * non-null.
     */
    void onSuccess(byte[] result);

    /**
     * Called when the request failed at a low level, with no answer from the webservice.
     */
    void onFailure(Throwable t);

    /**
     * Called when the webservice answered with an error; resolvableByUpgrade says whether a
     * membership upgrade would lift it.
     */
    void onError(int code, String message, boolean resolvableByUpgrade);
}
