/*
 * Bundles a file, its name, OkHttp media type and a metadata map for an upload.
 */
package uk.co.bralenix.androidclient.model

import java.io.File
import java.util.HashMap

import okhttp3.MediaType

data class CHCDocumentUploadParameters(
    var file: File,
    var fileName: String,
    var mimeType: MediaType,
    var metadata: HashMap<String, Any>
)
