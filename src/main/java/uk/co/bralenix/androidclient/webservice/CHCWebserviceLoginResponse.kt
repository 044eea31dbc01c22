/*
 * A login reply; the refresh_token key maps to refreshToken, which is null if absent.
 */
package uk.co.bralenix.androidclient.webservice

import com.google.gson.annotations.SerializedName

class CHCWebserviceLoginResponse: CHCWebserviceResponse {
    @SerializedName("refresh_token")
    var refreshToken: String? = null;
}
