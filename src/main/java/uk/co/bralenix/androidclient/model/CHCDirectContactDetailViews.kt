/*
 * Two visibility flags; Gson fills telephoneNumbers from the telephone_numbers_only key.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCDirectContactDetailViews (
	val all: Boolean,
	@SerializedName("telephone_numbers_only") val telephoneNumbers: Boolean
	)
