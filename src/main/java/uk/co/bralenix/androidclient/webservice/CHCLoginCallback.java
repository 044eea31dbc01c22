package uk.co.bralenix.androidclient.webservice;

/**
 * Receives the answer to a login or a refresh-token login.
 * <p>
 * Written in Java, without nullability annotations, so that Kotlin implementations may declare
 * the parameters nullable or not.
 */
public interface CHCLoginCallback {
    /**
     * Called when the request succeeded, with the new refresh token. The token refresh declares
     * it, the throwable and the message non-null.
     */
    void onSuccess(String refreshToken);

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
