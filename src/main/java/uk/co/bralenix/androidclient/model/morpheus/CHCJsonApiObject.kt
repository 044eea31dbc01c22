package uk.co.bralenix.androidclient.model.morpheus

import at.rags.morpheus.JsonApiObject

/**
 * CHCJsonApiObject
 * Custom JsonApiObject class used to parse the full json response
 *
 * @see JsonApiObject
 */


class CHCJsonApiObject: JsonApiObject(){
	private var chcLinks: CHCLinks? = null
	
	/**
	 * Throws NullPointerException unless setCHCLinks received non-null links.
	 */
	override fun getLinks(): CHCLinks {
		return chcLinks!!
	}
	
	fun setCHCLinks(links: CHCLinks?) {
		this.chcLinks = links
	}
}
