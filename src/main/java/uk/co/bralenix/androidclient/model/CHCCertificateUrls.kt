/*
 * Holds optional JPG and PDF certificate link strings as a Morpheus Resource.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource

data class CHCCertificateUrls(
    var jpg: String? = null,
    var pdf: String? = null) : Resource()
