package uk.co.bralenix.androidclient.webservice;

import java.util.ArrayList;

import uk.co.bralenix.androidclient.model.CHCProfileViewsHolder;

/**
 * Receives profile views (who viewed me, whom I viewed) and the total count.
 * <p>
 * Written in Java, without nullability annotations, so that Kotlin implementations may declare
 * the parameters nullable or not.
 */
public interface CHCProfileViewsCallback {
    /**
     * Called when the request succeeded, with the profile views and the total the webservice
     * reports, which need not equal the list size. Some implementations declare the list non-null.
     */
    void onSuccess(ArrayList<CHCProfileViewsHolder> result, Integer total);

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
