/*
 * Carries one service's average rates and ratings at local authority, regional and national level,
 * as a Morpheus resource.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource

/**
 * Every field is nullable with a null default, so the class can be built with no arguments.
 */
data class CHCServiceStats(
    val service: String? = null,
    val serviceTitle: String? = null,
    val localAuthorityAverageRate: Int? = null,
    val regionalAverageRate: Int? = null,
    val nationalAverageRate: Int? = null,
    val localAuthorityAverageRating: Double? = null,
    val regionalAverageRating: Double? = null,
    val nationalAverageRating: Double? = null,
): Resource()
