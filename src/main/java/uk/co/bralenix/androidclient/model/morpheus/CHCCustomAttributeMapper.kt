package uk.co.bralenix.androidclient.model.morpheus

import at.rags.morpheus.AttributeMapper
import at.rags.morpheus.Deserializer
import at.rags.morpheus.Logger
import at.rags.morpheus.Resource
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType

/**
 * CHCCustomAttributeMapper
 * Utility class to map attributes from the response to the appropriate property in
 * the model classes
 *
 * @see AttributeMapper
 */

class CHCCustomAttributeMapper: AttributeMapper() {
	
	private val deserializer: Deserializer = Deserializer()
	private val gson: Gson = Gson()
	
	
	/**
	 * mapAttributeToObject: Override base class function,
	 * Insert the parsed json attribute into the matching field in the model
	 * class
	 * @param jsonApiResource Resource: model class to pass to deserializer
	 * @param attributesJsonObject JSONObject: {@link JSONObject} jsonApi output
	 * @param field Field: Field to be overwritten
	 * @param jsonFieldName name of the field in the JSON attributes
	 */
	override fun mapAttributeToObject(jsonApiResource: Resource?,
	                                  attributesJsonObject: JSONObject,
	                                  field: Field,
	                                  jsonFieldName: String) {
		
		try {
			// get throws JSONException when the key is absent. The outer catch only logs it, so
			// the field is never set for missing attributes.
			val jsonObject = attributesJsonObject.get(jsonFieldName)
			
			// If reading the array fails, list stays null and the field is still set, to null.
			if (jsonObject is JSONArray) {
				var list: List<Any?>? = null
				try {
					val jsonArray = attributesJsonObject.getJSONArray(jsonFieldName)
					list = createListFromJSONArray(jsonArray, field)
				} catch (e: JSONException) {
					Logger.debug("$jsonFieldName is not an valid JSONArray.")
				}
				deserializer.setField(jsonApiResource, field.name, list)
			}
			else if(jsonObject.javaClass == JSONObject::class.java) {
				val finalObject: Any = gson.fromJson<Any>(
					jsonObject.toString(),
					field.type
				)
				deserializer.setField(jsonApiResource, field.name, finalObject)
			} else {
				// Scalars and JSONObject.NULL arrive here. A failure setting one field is
				// swallowed, so it never aborts mapping of the other fields.
				try
				{
					deserializer.setField(jsonApiResource, field.name, jsonObject)
				} catch (e: Exception) {
					// ignored
				}
			}
		} catch (e: JSONException) {
			Logger.debug("JSON attributes does not contain $jsonFieldName")
		}
	}
	
	
	/**
	 * Only a parameterized field type yields elements; a raw List gives an empty list. Each type
	 * argument must be a plain Class, because a wildcard or nested generic fails the cast below.
	 */
	private fun createListFromJSONArray(jsonArray: JSONArray, field: Field): List<Any?> {
		val token = field.genericType
		
		val list = ArrayList<Any?>()
		
		//check if it is an parameterized type eg a List with Type Integer like List<Integer>
		if (token is ParameterizedType) {
			val types = token.actualTypeArguments
			
			for (type in types) {
				val clazz = type as Class<*>
				
				//loop through all values within the jsonArray
				for (i in 0 until jsonArray.length()) {
					var tempObj: Any? = null
					
					
					val obj: Any
					try {
						obj = jsonArray.get(i) //check if we have a value at index i
					} catch (e: JSONException) {
						Logger.debug("JSONArray does not contain index $i.")
						continue
					}
					
					// String targets take toString, so [5, "a"] becomes ["5", "a"]. Other targets
					// are decoded by Gson.
					if (clazz == String::class.java) {
						tempObj = obj.toString()
					} else {
						//normally we have objects in the jsonArray -> parse it with gson
						try {
							tempObj = gson.fromJson<Any>(jsonArray.get(i).toString(), clazz)
						} catch (e: JSONException) {
							Logger.debug("JSONArray does not contain index $i.")
						}
					}
					// A null is added when decoding fails, so list positions match the array.
					list.add(tempObj)
				}
			}
		}
		
		return list
	}
	
	override fun createMapFromJSONObject(jsonObject: JSONObject): HashMap<String, Any> {
		//json object to map where every key and value is stored in the map
		val map = HashMap<String, Any>()
		
		val keyIterator = jsonObject.keys()
		
		while (keyIterator.hasNext()) {
			val key = keyIterator.next()
			
			val value: Any
			try {
				value = jsonObject.get(key)
				map[key] = value
			} catch (e: JSONException) {
				Logger.debug("JSON does not contain $key.")
			}
		}
		
		return map
	}
}
