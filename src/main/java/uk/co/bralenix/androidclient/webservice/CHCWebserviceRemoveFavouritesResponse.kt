package uk.co.bralenix.androidclient.webservice

/**
 * Model used in handling a response from the Webservice when removing a favourite item. Implements [CHCWebserviceResponse].
 */
public class CHCWebserviceRemoveFavouritesResponse: CHCWebserviceResponse {
    /**
     * Contains the string returned as the response.
     */
    val rsp: String? = null
}
