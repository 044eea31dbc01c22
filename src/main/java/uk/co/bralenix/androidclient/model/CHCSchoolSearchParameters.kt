/*
 * Carries a school search query: a required postcode plus optional radius, limit, offset and sort,
 * each null when unset.
 */
package uk.co.bralenix.androidclient.model

data class CHCSchoolSearchParameters(val postcode: String,
                                     var radius: Int? = null,
                                     var limit: Int? = null,
                                     var offset: Int? = null,
                                     var sort: String? = null)
