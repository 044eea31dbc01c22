package uk.co.bralenix.androidclient.model.morpheus

import at.rags.morpheus.Annotations.Relationship
import at.rags.morpheus.Logger
import at.rags.morpheus.Mapper
import at.rags.morpheus.Resource
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

/**
 * CHCMapper: Implements {@link Mapper}
 * Utility class that should be used to map json response to model classes
 *
 * Purpose of this class is to intercept mapper process in order to catch some fields
 */
class CHCMapper: Mapper() {
	
	private val attributeMapper:CHCCustomAttributeMapper = CHCCustomAttributeMapper()
	
	
	/**
	 * Override {@link Mapper} (at.rags.morpheus.Mapper#mapAttributes(at.rags.morpheus.Resource, org.json.JSONObject))
	 * @override
	 */
	override fun mapAttributes(resource: Resource,
	                           attributesJsonObject: JSONObject?): Resource? {
		// Null attributes leave the resource as it was.
		if (attributesJsonObject == null) {
			return resource
		}
		
		// Loop through all fields of the given Resource class.
		val fields = resource.javaClass.declaredFields
		for (field in fields) {
			var rawJsonFieldName: String = field.name
			// Check if field has an SerializedName
			// If yes take the name specified there to get value from JSON object
			// If no use name from field
			val annotations = field.annotations
			var isRelationship = false
			for (annotation in annotations) {
				// SerializedName replaces the field name as the JSON key.
				if (annotation.annotationClass == SerializedName::class) {
					rawJsonFieldName = (annotation as SerializedName).value
				}
				if (annotation.annotationClass == Relationship::class) {
					isRelationship = true
				}
			}
			// Relationship fields are never read from attributes.
			if(!isRelationship) {
				attributeMapper.mapAttributeToObject(
					resource,
					attributesJsonObject,
					field,
					rawJsonFieldName
				)
			}
		}
		return resource
	}
	
	/**
	 * Override {@link Mapper} (at.rags.morpheus.Mapper#mapLinks(org.json.JSONObject))
	 * @override
	 */
	override fun mapLinks(linksJsonObject: JSONObject): CHCLinks {
		// The returned CHCLinks only carries avatarLink. A missing "avatar" key leaves it null.
		val chcLinks = CHCLinks()
		
		//map standards links (self, related)
		super.mapLinks(linksJsonObject)
		
		//parse avatar link
		try {
			chcLinks.avatarLink = linksJsonObject.getString("avatar")
		} catch (e: JSONException) {
			Logger.debug("JSON link does not contain self")
		}
		
		return chcLinks
	}
}
