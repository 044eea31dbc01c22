package uk.co.bralenix.androidclient.webservice

/**
 * Marks the classes Gson reads webservice answers into. It has no members of its own: each
 * response declares the key it reads (rsp, data or meta).
 */
interface CHCWebserviceResponse
