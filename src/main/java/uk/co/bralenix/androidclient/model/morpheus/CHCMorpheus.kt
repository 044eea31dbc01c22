/*
 * Parses JSON:API response strings into a CHCJsonApiObject and turns resources back into JSON,
 * using one CHCMapper for both directions. The init block registers that mapper with Factory and
 * binds each server type name to a model class, all before any parse call. parse runs the base
 * parse, copies its results across, then reads the raw string again for the top-level "links"
 * object, which the base result does not carry as CHCLinks. createJson builds a plain map of
 * "data" and optional "included" and hands it to Gson.
 */
package uk.co.bralenix.androidclient.model.morpheus

import at.rags.morpheus.Deserializer
import at.rags.morpheus.Factory
import at.rags.morpheus.JsonApiObject
import at.rags.morpheus.Logger
import at.rags.morpheus.Morpheus
import at.rags.morpheus.Resource
import com.google.gson.GsonBuilder
import org.json.JSONException
import org.json.JSONObject
import uk.co.bralenix.androidclient.model.*

/**
 * CHCMorpheus: Extends {@link Morpheus}
 * Utility class that used to parse entire response
 *
 */

class CHCMorpheus: Morpheus() {
	
	private val mapper: CHCMapper = CHCMapper()
	
	init {
		// The same instance is used below for links and for createData and createIncluded, so any
		// state it holds is shared.
		Factory.setMapper(mapper)
		// The model class of each JSON:API type the server sends
		Deserializer.registerResourceClass("profiles", CHCMember::class.java)
		Deserializer.registerResourceClass("babysitterjobs", CHCBabysittingJob::class.java)
		Deserializer.registerResourceClass("babysitter-job-perks", CHCBabysittingJobPerk::class.java)
		Deserializer.registerResourceClass("lists", CHCList::class.java)
		Deserializer.registerResourceClass("opportunities", CHCOpportunity::class.java)
		Deserializer.registerResourceClass("webinars", CHCWebinar::class.java)
		Deserializer.registerResourceClass("presenters", CHCWebinarPresenter::class.java)
		Deserializer.registerResourceClass("files", CHCWebinarHandout::class.java)
		Deserializer.registerResourceClass("certificates", CHCCertificate::class.java)
		Deserializer.registerResourceClass("roadblocks", CHCRoadblock::class.java)
		Deserializer.registerResourceClass("document-access-requests", CHCDocumentAccessRequest::class.java)
		Deserializer.registerResourceClass("users", CHCDocumentAccessRequestMember::class.java)
	}
	
	// Forwards to the non-null overload; a null argument throws NullPointerException at the !!
	// before any JSON is built.
	override fun createJson(jsonApiObject: JsonApiObject?, addIncluded: Boolean?): String {
		return createJson(jsonApiObject!!, addIncluded!!)
	}
	
	@Throws(Exception::class)
	override fun parse(jsonString: String): CHCJsonApiObject {
		val chcJsonApiObject = CHCJsonApiObject()
		
		// Any failure in the base parse is only logged, so the returned object may have no
		// resource or errors, yet links are still read below.
		try {
			val jsonApiObject: JsonApiObject = super.parse(jsonString)
			
			//map values from super.parse(jsonString) to our chc object
			chcJsonApiObject.setResource(jsonApiObject.resource)
			chcJsonApiObject.setIncluded(jsonApiObject.included)
			chcJsonApiObject.setErrors(jsonApiObject.errors)
			chcJsonApiObject.setMeta(jsonApiObject.meta)
			chcJsonApiObject.setResources(jsonApiObject.resources)
			// getLinks on CHCJsonApiObject returns only the value set at the later setCHCLinks
			// call, not this one, and needs it non-null.
			chcJsonApiObject.setLinks(jsonApiObject.links)
		} catch (e: Exception) {
			Logger.debug("Error parsing jsonString (check included resources")
		}
		// Outside any try, so a string that is not valid JSON throws JSONException from parse.
		val originalJsonObj = JSONObject(jsonString)
		
		try {
			//parse extra links
			val linksObject = originalJsonObj.getJSONObject("links")
			chcJsonApiObject.setCHCLinks(this.mapper.mapLinks(linksObject))
		} catch (e: JSONException) {
			Logger.debug("JSON does not contain links object")
		}
		
		return chcJsonApiObject
	}
	
	fun createJson(jsonApiObject: JsonApiObject, addIncluded: Boolean): String {
		val root = HashMap<String, Any>()
		val included: MutableList<Any> = ArrayList()
		if (jsonApiObject.resource != null) {
			root["data"] = mapper.createData<Resource>(jsonApiObject.resource, true)!!
			if (addIncluded) {
				included.addAll(mapper.createIncluded(jsonApiObject.resource))
			}
		}
		// If both resource and resources are set, this overwrites the single resource under
		// "data", while included keeps entries from both.
		if (jsonApiObject.resources != null) {
			root["data"] = mapper.createData(jsonApiObject.resources, true)
			if (addIncluded) {
				for (r in jsonApiObject.resources) {
					included.addAll(mapper.createIncluded(r))
				}
			}
		}
		// The "included" key appears only when requested; with no related resources it is an empty
		// array.
		if (addIncluded) {
			root["included"] = included
		}
		return GsonBuilder().create().toJson(root)
	}
}
