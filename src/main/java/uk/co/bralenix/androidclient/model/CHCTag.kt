/*
 * Describes a tag read from JSON with Gson, where the annotations map keys such as service and
 * tooltip_type onto differently named properties.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCTag(val order: Float, val id: Int, @SerializedName("service") val serviceType: String,
                  val slug: String, val tag: String, val description: String,
                  val tooltip: String?, @SerializedName("tooltip_type") val tooltipType: String?,
                  @SerializedName("tooltip_offset_by_document_held") val tooltipOffsetByDocumentHeld: Boolean,
                  @SerializedName("tooltip_offset_by_document_held_satisfied")
                  val tooltipSatisfied: Boolean) {
  /**
   * Converting a tag to a string yields only its tag text, not its other fields.
   */
  override fun toString() = this.tag
}
