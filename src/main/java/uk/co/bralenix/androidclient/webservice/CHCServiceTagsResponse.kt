/*
 * Webservice response whose nullable rsp body is readable outside but settable only inside.
 */
package uk.co.bralenix.androidclient.webservice

class CHCServiceTagsResponse: CHCWebserviceResponse {
    var rsp: CHCServiceTagsResponseBody ?= null
        private set
}
