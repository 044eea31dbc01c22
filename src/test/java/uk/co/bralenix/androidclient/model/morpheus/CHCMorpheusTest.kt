/*
 * Checks CHCMorpheus, a JSON:API parser, in both directions. Parsing maps each resource to its
 * model type, fills relationships from the included resources, and keeps meta and links. Writing
 * turns a model back into a document. The second test covers error documents and types that have
 * no mapped model.
 */
package uk.co.bralenix.androidclient.model.morpheus

import at.rags.morpheus.JsonApiObject
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.bralenix.androidclient.model.CHCList
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCOpportunity

/**
 * Robolectric supplies working Android org.json classes, which both the parser and the test use.
 */
@RunWith(RobolectricTestRunner::class)
class CHCMorpheusTest {

    @Test
    fun parsesListsWithIncludedProfilesAndWritesAModelBack() {
        val document = """
            {"data": [{"type": "lists", "id": "3", "attributes": {"title": "Nannies", "createdAt": "2024-04-09T10:15:00Z"},
                       "relationships": {"profiles": {"data": [{"type": "profiles", "id": "12"}, {"type": "profiles", "id": "99"}]}}}],
             "included": [{"type": "profiles", "id": "12", "attributes": {"id": 12, "screen_name": "Jane S", "view_state": "new"},
                           "links": {"avatar": "http://127.0.0.1/a.png"}, "meta": {"tags": ["free-to-contact"]}}],
             "meta": {"total": 1}, "links": {"avatar": "http://127.0.0.1/me.png"}}
        """
        // Profile 12 is matched to its entry in included, so it gets full attributes, links and
        // meta.
        val parsed = CHCMorpheus().parse(document)

        val list = parsed.resources.single() as CHCList
        assertEquals("3", list.id)
        assertEquals("Nannies", list.title)
        // Profiles keep the order of the relationship data, so index 0 is 12 and index 1 is 99.
        val jane = list.profiles!![0]
        assertEquals(12, jane.remoteId)
        assertEquals("Jane S", jane.screenName)
        assertEquals("http://127.0.0.1/a.png", (jane.links as CHCLinks).avatarLink)
        // Arrays in meta come back as lists, and nested objects come back as maps.
        assertEquals(arrayListOf("free-to-contact"), jane.meta["tags"])
        // a related profile that is not included keeps only its id
        assertEquals("99", list.profiles!![1].id)
        assertNull(list.profiles!![1].screenName)
        // Numbers in document meta stay as parsed Integers, so they compare equal to 1.
        assertEquals(1, parsed.meta["total"])
        // Top-level links map to the same avatarLink field as resource links.
        assertEquals("http://127.0.0.1/me.png", parsed.links.avatarLink)

        val opportunity = CHCOpportunity(wasUseful = true, profile = jane)
        opportunity.id = "7"
        // With true passed, the written document also carries the related profile in included.
        val written = JSONObject(CHCMorpheus().createJson(JsonApiObject().apply { resource = opportunity }, true))
        val data = written.getJSONObject("data")
        assertEquals("opportunities", data.getString("type"))
        assertEquals("7", data.getString("id"))
        assertEquals(true, data.getJSONObject("attributes").getBoolean("wasUseful"))
        // The relationship holds only the profile's id as a string, while its attributes go to
        // included.
        assertEquals("12", data.getJSONObject("relationships").getJSONObject("profile").getJSONObject("data").getString("id"))
        assertEquals("Jane S", written.getJSONArray("included").getJSONObject(0).getJSONObject("attributes").getString("screen_name"))
    }

    @Test
    fun keepsErrorsAndDropsUnregisteredTypes() {
        val failed = CHCMorpheus().parse("""{"errors": [{"status": "403", "detail": "Upgrade to see this", "meta": {"resolvableByUpgrade": true}}]}""")
        assertEquals("Upgrade to see this", failed.errors.single().detail)
        // An error's meta keeps its boolean value as parsed.
        assertEquals(true, failed.errors.single().meta["resolvableByUpgrade"])

        // an unknown included type is left out; an unknown primary type leaves the document without resources
        val partial = CHCMorpheus().parse("""{"data": {"type": "profiles", "id": "5"}, "included": [{"type": "spaceships", "id": "1"}]}""")
        assertEquals("5", (partial.resource as CHCMember).id)
        assertTrue(partial.included.isEmpty())
        val unknown = CHCMorpheus().parse("""{"data": {"type": "spaceships", "id": "1"}, "links": {"avatar": "x"}}""")
        assertNull(unknown.resource)
        // Top-level links are still read when the primary resource is dropped.
        assertEquals("x", unknown.links.avatarLink)
    }
}
