/*
 * Groups a user's registration values, including the terms and marketing consent keys with their
 * versions.
 */
package uk.co.bralenix.androidclient.model

data class CHCUserRegistrationParameters(
  var screenName: String,
  val password: String?,
  val accountType: String,
  val postcode: String,
  val email: String,
  val serviceOfferings: String,
  val firstName: String,
  val lastName: String,
  val dob: String,
  val termsConsentKey: String,
  val termsConsentVersion: String,
  val marketingConsentKey: String,
  val marketingConsentVersion: String,
  val marketingConsent: Boolean
)
