/*
 * Result of an email check, with existence, closed and locked flags and a nullable corporate
 * entitlement.
 */
package uk.co.bralenix.androidclient.model

data class CHCEmailCheckAttributes(var closed: Boolean, var corporateEntitlement: CHCCorporateEntitlement?, var exists: Boolean, var locked: Boolean)
