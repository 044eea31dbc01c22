/*
 * Holds the presenter that CHCWebinar links through its presenter relationship; every field is
 * nullable.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource

data class CHCWebinarPresenter(
    var title: String? = null,
    var name: String? = null,
    var company: String? = null,
    var bio: String? = null,
    var avatarUrl: String? = null
) : Resource()
