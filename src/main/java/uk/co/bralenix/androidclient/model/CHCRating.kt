/*
 * One rating entry: a fixed property with a mutable label and value.
 */
package uk.co.bralenix.androidclient.model

data class CHCRating(val property: String?, var label: String?, var value: Float?)
