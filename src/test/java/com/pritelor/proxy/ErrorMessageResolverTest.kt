/*
 * Checks ErrorMessageResolver.resolve against a mapping keyed by full URL, by path and by host,
 * with each key holding method entries and then status entries, and * as a wildcard. The cases
 * show that the full-URL key wins when it matches. They also show that a matching key with no
 * entry for the method or status gives an empty message instead of moving on to a wider key, and
 * that the path and host keys apply only when the full URL differs.
 */
package com.pritelor.proxy

import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorMessageResolverTest {

    /**
     * The mapping has three levels of rule: the exact URL, the path only and the host only.
     */
    private val mapping = JSONObject(
        """{
          "http://127.0.0.1:8765/proxy/favorites": {"POST": {"401": "Sign in to sync", "*": ""}},
          "/proxy/favorites": {"*": {"401": "path rule"}},
          "127.0.0.1": {"*": {"*": "Server trouble"}}
        }"""
    )

    @Test
    fun theMostSpecificUrlRuleWinsAndBlankMessagesFallBack() {
        val resolver = ErrorMessageResolver()
        val favorites = "http://127.0.0.1:8765/proxy/favorites".toHttpUrl()
        // POST with status 401 matches the exact URL's own entry.
        assertEquals("Sign in to sync", resolver.resolve(mapping, favorites, "POST", "401"))
        // the full-URL rule has no GET entry and no "*": nothing is found under it
        assertEquals("", resolver.resolve(mapping, favorites, "GET", "401"))
        // Status 500 falls to the exact URL's * status entry, which is empty, and that empty
        // string is returned.
        assertEquals("", resolver.resolve(mapping, favorites, "POST", "500"))
        // The host localhost differs from the host in the full-URL key and the host key, so only
        // the path key matches, under its * method.
        assertEquals("path rule", resolver.resolve(mapping, "http://localhost:8765/proxy/favorites".toHttpUrl(), "PUT", "401"))
        // A different path leaves only the host key, whose * method and * status catch 404.
        assertEquals("Server trouble", resolver.resolve(mapping, "http://127.0.0.1:8765/other".toHttpUrl(), "GET", "404"))
    }
}
