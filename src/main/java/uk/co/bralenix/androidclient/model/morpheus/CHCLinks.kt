package uk.co.bralenix.androidclient.model.morpheus

import at.rags.morpheus.Links

/**
 * CHCLinks
 * Custom Links class used to parse links attribute from the response
 *
 * @see Links
 */
class CHCLinks: Links(){
	
	/**
	 * Filled from the "avatar" key of the links object. Null when that key is absent.
	 */
	var avatarLink: String? = null
}
