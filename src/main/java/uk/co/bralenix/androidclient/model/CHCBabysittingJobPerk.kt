/*
 * Holds one job perk as a JSON:API resource, and each field may stay null.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource

data class CHCBabysittingJobPerk(val perkId: String? = null,
                                 val title: String? = null,
                                 val isAvailable: Boolean? = null): Resource()
