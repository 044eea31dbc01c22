package uk.co.bralenix.androidclient.webservice;

import java.util.ArrayList;

import uk.co.bralenix.androidclient.model.CHCOpportunity;

/**
 * Receives a page of opportunities.
 * <p>
 * Written in Java, without nullability annotations, so that Kotlin implementations may declare
 * the parameters nullable or not.
 */
public interface CHCOpportunitiesCallback {
    /**
     * Called when the request succeeded, with the opportunities. Some implementations declare the
     * list non-null.
     */
    void onSuccess(ArrayList<CHCOpportunity> result);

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
