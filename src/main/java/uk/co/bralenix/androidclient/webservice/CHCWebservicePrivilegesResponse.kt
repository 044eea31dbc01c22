package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCPrivilege

/**
 * Model used when reporting the response from checking privileges. Implements [CHCWebserviceResponse].
 */
public class CHCWebservicePrivilegesResponse: CHCWebserviceResponse {
    /**
     * Holds the [ArrayList] of privileges. Can be null.
     */
    val data: ArrayList<CHCPrivilege>? = null
}
