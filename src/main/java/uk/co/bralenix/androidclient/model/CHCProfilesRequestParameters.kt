/*
 * Mutable holder of search filters and paging values; every field except radius starts as null,
 * and radius starts at 5.
 */
package uk.co.bralenix.androidclient.model

/**
 * As a data class, copy() can change single fields and equal values compare equal.
 */
data class CHCProfilesRequestParameters(
    var service: String? = null,
    var postcode: String? = null,
    var radius: Int = 5,
    var gender: String? = null,
    var ageFrom: Int? = null,
    var ageTo: Int? = null,
    var limit: Int? = null,
    var offset: Int? = null,
    var sort: String? = null,
    var smoker: String? = null,
    var availability: CHCDetailedAvailability? = null,
    var keywords: String? = null,
    var tags: String? = null
)
